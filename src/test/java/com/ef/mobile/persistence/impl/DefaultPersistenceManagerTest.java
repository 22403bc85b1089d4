/*
 * Stores users, progress, course relations, activity templates and enrollments through
 * DefaultPersistenceManager, then reads them back. setUp gives each test a manager on the
 * application context. Most reads go through a newly built manager on the same context, so a value
 * only passes if the save reached the database and did not just stay in the first instance. The
 * relation rows saved first give the store each item's parent and level. Later lookups depend on
 * them: unsynced modules, per-level progress, and templates by module.
 */
package com.ef.mobile.persistence.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import com.ef.mobile.persistence.entity.ActivityTemplateEntity;
import com.ef.mobile.persistence.entity.CourseItemEntityType;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;
import com.ef.mobile.persistence.entity.ProgressEntity;
import com.ef.mobile.persistence.entity.RelationEntity;
import com.ef.mobile.persistence.entity.UserEntity;
import com.ef.mobile.persistence.util.EnrollmentBuilder;
import com.ef.mobile.persistence.util.ProgressBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The greenDAO store saves users, progress and enrollments and reads them back, also through a
 * newly opened manager on the same database file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultPersistenceManagerTest {

    /**
     * Owner id for every relation, progress row and enrollment whose test does not need two
     * different users.
     */
    private static final String USER_ID = "42";

    private Application context;
    private DefaultPersistenceManager store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a new store; its reads use separate instances built from this same
        // context.
        store = new DefaultPersistenceManager(context);
    }

    @Test
    public void savesAndReadsBackTheLoggedInUser() {
        UserEntity user = new UserEntity();
        user.setUserId(USER_ID);
        user.setUserName("anna");
        user.setIsNewHouse(Boolean.FALSE);
        user.setLocalLanguageType(3);
        user.setLogined(true);
        store.addOrUpdateUser(user);

        // getLoginUser finds the user saved with setLogined(true); the user is read through a new
        // manager.
        UserEntity stored = new DefaultPersistenceManager(context).getLoginUser();
        assertEquals(USER_ID, stored.getUserId());
        assertEquals("anna", stored.getUserName());
        assertEquals(Integer.valueOf(3), stored.getLocalLanguageType());
        assertTrue(stored.getLogined());

        store.removeLoginUser();
        // After removeLoginUser, looking the user up by name returns null rather than a stale row.
        assertNull(new DefaultPersistenceManager(context).getUserEntityByName("anna"));
    }

    @Test
    public void savesProgressAndFindsTheUnsyncedModules() {
        // module 7 sits in lesson 5 of level 1
        store.saveRelationEntityList(Arrays.asList(
                new RelationEntity(null, 5, 3, CourseItemEntityType.LESSON.ordinal(), "v", USER_ID, 1, "1.0"),
                new RelationEntity(null, 7, 5, CourseItemEntityType.MODULE.ordinal(), "v", USER_ID, 1, "1.0")),
                USER_ID);
        ProgressBuilder builder = new ProgressBuilder();
        // Module 7 is saved with score 80, completion 2000 and synced false. Lesson 5 is saved
        // with synced true (the seventh argument), so module 7 is the only entry the
        // unsynced-module query should return.
        store.saveProgress(Arrays.asList(
                builder.genProgressEntity(USER_ID, 7, 80, 1000L, 2000L, ProgressBuilder.STATE_PASSED, false, 0L),
                builder.genProgressEntity(USER_ID, 5, 0, 0L, 0L, 4, true, 0L)));

        DefaultPersistenceManager reopened = new DefaultPersistenceManager(context);
        ProgressEntity module = reopened.loadProgress(USER_ID, 7);
        assertEquals(Integer.valueOf(80), module.getScore());
        assertEquals(Long.valueOf(2000L), module.getCompletionDateTime());

        List<ProgressEntity> unsynced = reopened.getUnsyncedModuleProgresses(USER_ID);
        assertEquals(1, unsynced.size());
        assertEquals(Integer.valueOf(7), unsynced.get(0).getProgressId());
        assertFalse(unsynced.get(0).getIsSynced());

        // Both rows belong to level 1 through the relations saved above, so the flat list for
        // level 1 holds two entries.
        assertEquals(2, reopened.retrieveCurrentUserProgressesInList(USER_ID, 1).size());
        // The nested result is keyed first by the item type's ordinal, then by item id; MODULE
        // then 7 gives the score of 80.
        assertEquals(80, reopened.retrieveCurrentUserProgresses(USER_ID, 1)
                .get(CourseItemEntityType.MODULE.ordinal()).get(7).getScore());
    }

    @Test
    public void savingTheSameProgressTwiceIsRefusedButUpdatingWorks() {
        // Progress for item 9 with score 10, saved once before the duplicate insert is tried.
        ProgressEntity progress = new ProgressBuilder()
                .genProgressEntity(USER_ID, 9, 10, 0L, 0L, 0, false, 0L);
        store.saveProgress(Collections.singletonList(progress));
        try {
            // saveProgress inserts, so a second save of the same user and item key breaks the
            // table's unique constraint and throws SQLiteConstraintException.
            store.saveProgress(Collections.singletonList(progress));
            fail("a second insert of the same progress key must fail");
        } catch (SQLiteConstraintException expected) {
            // the key is taken
        }
        progress.setScore(90);
        // updateProgress writes over the existing row; the new score of 90 is then read back
        // through a new manager.
        store.updateProgress(Collections.singletonList(progress));
        assertEquals(Integer.valueOf(90), new DefaultPersistenceManager(context).loadProgress(USER_ID, 9).getScore());
    }

    @Test
    public void keepsTheProgressOfUsersWhoseIdsRunTogetherApart() {
        ProgressBuilder builder = new ProgressBuilder();
        // updateProgress also stores rows that did not exist yet. If the user id and item id were
        // joined without a separator, "1000" with 12011 and "10001" with 2011 would both give
        // "100012011". Each lookup must still return its own score (70 and 90).
        store.updateProgress(Arrays.asList(
                builder.genProgressEntity("1000", 12011, 70, 0L, 0L, 0, false, 0L),
                builder.genProgressEntity("10001", 2011, 90, 0L, 0L, 0, false, 0L)));

        assertEquals(Integer.valueOf(70), store.loadProgress("1000", 12011).getScore());
        assertEquals(Integer.valueOf(90), store.loadProgress("10001", 2011).getScore());
    }

    @Test
    public void readsTheTemplatesOfEveryActivityOfAModule() throws Exception {
        // module 7 holds activities 71 and 72
        store.saveRelationEntityList(Arrays.asList(
                new RelationEntity(null, 71, 7, CourseItemEntityType.ACTIVITY.ordinal(), "v", USER_ID, 1, "1.0"),
                new RelationEntity(null, 72, 7, CourseItemEntityType.ACTIVITY.ordinal(), "v", USER_ID, 1, "1.0")),
                USER_ID);
        // Templates are keyed by activity id. The lookup by module 7 reaches them through the two
        // ACTIVITY relations whose parent is 7.
        store.saveActivityTemplates(Arrays.asList(
                new ActivityTemplateEntity(71L, "{}"), new ActivityTemplateEntity(72L, "{}")));

        assertEquals(2, store.getActivityTemplateListByModuleId(7).size());
    }

    @Test
    public void savesEnrollmentsWithTheirLevels() {
        // Course 375 of type "GE" for the test user.
        store.saveEnrollableCourseListForUser(Collections.singletonList(
                EnrollmentBuilder.genEnrollmentCourseEntity(375, USER_ID, "GE", "1234")));
        // Levels 11 and 12 both carry 375 as their last argument, which ties them to the course
        // saved above; 11 is "InProgress" and 12 is "NotStarted".
        store.saveEnrollableLevelList(Arrays.asList(
                EnrollmentBuilder.genEnrollmentLevelEntity(11, true, 1, "100", "/img/1.png", "InProgress", 21, 375),
                EnrollmentBuilder.genEnrollmentLevelEntity(12, false, 2, "101", "/img/2.png", "NotStarted", 22, 375)));

        DefaultPersistenceManager reopened = new DefaultPersistenceManager(context);
        List<EnrollableCourseNewEntity> courses = reopened.getEnrollableCourseListByUser(USER_ID);
        assertEquals(1, courses.size());
        assertEquals("GE", courses.get(0).getCourseTypeCode());
        // The course read back exposes its levels through getEnrollableLevels, and both levels are
        // expected there.
        List<EnrollableLevelNewEntity> levels = courses.get(0).getEnrollableLevels();
        assertEquals(2, levels.size());
        // Level 12 leads back to course 375.
        assertEquals(Long.valueOf(375), reopened.getContainingEnrollableCourseByLevelId(12).getCourseId());
        assertEquals("InProgress", reopened.getEnrollableLevelsById(11).getState());

        reopened.removeEnrollableCourseListByUser(USER_ID);
        // After removal the user's course list is empty, not null.
        assertTrue(reopened.getEnrollableCourseListByUser(USER_ID).isEmpty());
    }
}
