/*
 * Implements the app's local storage behind PersistenceManager by combining a greenDAO-backed
 * SQLite database with several SharedPreferences files. The constructor opens the database,
 * creates any missing tables and takes one DAO per entity from a single DaoSession. Every query
 * method then shares that session, which also caches loaded entities, so the user-removal methods
 * clear it after deleting rows. The key-value helpers send a null or empty file name to a default
 * preferences file, while blurb ids and classroom info live in their own files. Two read paths
 * migrate older data on first use: blurb ids move out of per-user files, and enrollable courses
 * move out of the legacy course table into the new course and level tables.
 */
package com.ef.mobile.persistence.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ef.mobile.persistence.ContentUpdateHelper;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.ActivityTemplateEntity;
import com.ef.mobile.persistence.entity.ActivityTemplateEntityDao;
import com.ef.mobile.persistence.entity.BlurbEntity;
import com.ef.mobile.persistence.entity.BlurbEntityDao;
import com.ef.mobile.persistence.entity.CourseItemEntity;
import com.ef.mobile.persistence.entity.CourseItemEntityDao;
import com.ef.mobile.persistence.entity.CourseItemEntityType;
import com.ef.mobile.persistence.entity.CultureCodeEntity;
import com.ef.mobile.persistence.entity.CultureCodeEntityDao;
import com.ef.mobile.persistence.entity.DaoMaster;
import com.ef.mobile.persistence.entity.DaoSession;
import com.ef.mobile.persistence.entity.DevOpenHelper;
import com.ef.mobile.persistence.entity.EnrollableCourseEntity;
import com.ef.mobile.persistence.entity.EnrollableCourseEntityDao;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntityDao;
import com.ef.mobile.persistence.entity.EnrollableLevelEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntityDao;
import com.ef.mobile.persistence.entity.ProgressEntity;
import com.ef.mobile.persistence.entity.ProgressEntityDao;
import com.ef.mobile.persistence.entity.RelationEntity;
import com.ef.mobile.persistence.entity.RelationEntityDao;
import com.ef.mobile.persistence.entity.UserEntity;
import com.ef.mobile.persistence.entity.UserEntityDao;
import com.ef.mobile.persistence.exception.PersistenceException;
import com.ef.mobile.persistence.util.ProgressBuilder;
import com.ef.mobile.persistence.vo.ProgressItem;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.Callable;

public class DefaultPersistenceManager implements PersistenceManager {

    /**
     * Name of the preferences file that holds classroom key/value strings. It is opened once in
     * the constructor and kept in classroomInfoPreferences.
     */
    public static final String CLASSROOM_INFO_SHARED_PREFRENCES = "classroom_info_shared_preferences";

    /**
     * Key under which the cookie string is stored inside the default KV_FILE preferences;
     * getCookie, saveCookie and removeCookie all go through it.
     */
    private static final String COOKIE_KEY = "Cookie";

    /**
     * Built in the constructor on the same database helper; the passed-lesson and content-upgrade
     * calls delegate to it.
     */
    private final ContentUpdateHelper contentUpdateHelper;

    /**
     * Used both as the name of the common blurb id preferences file and as the key inside the
     * older per-user files that migrateBlurbIds reads.
     */
    private static final String BLURB_ID_KEY = "blurbIds";

    /**
     * Default preferences file for the *SP helpers when they get a null or empty file name; the
     * cookie is stored here too.
     */
    private static final String KV_FILE = "kv_file";

    /**
     * Single session created in the constructor: it supplies every DAO below and runs the
     * transactions of callInTx and runInTx, and its entity cache is cleared after user deletions.
     */
    private DaoSession daoSession;

    private DaoMaster daoMaster;

    private UserEntityDao userEntityDao;

    private EnrollableCourseEntityDao enrollableCourseEntityDao;

    private EnrollableCourseNewEntityDao enrollableCourseNewEntityDao;

    private final EnrollableLevelNewEntityDao enrollableLevelNewEntityDao;

    private ActivityTemplateEntityDao activityTemplateEntityDao;

    private CourseItemEntityDao courseItemEntityDao;

    private BlurbEntityDao blurbEntityDao;

    private ProgressEntityDao progressEntityDao;

    private final RelationEntityDao relationEntityDao;

    private CultureCodeEntityDao cultureCodeEntityDao;

    private Context context;

    private SQLiteDatabase database;

    private SharedPreferences classroomInfoPreferences;

    /**
     * @param ctx application context
     */
    public DefaultPersistenceManager(Context ctx) {
        SQLiteOpenHelper devOpenHelper = new DevOpenHelper(ctx, "mobile-db", null);

        this.contentUpdateHelper = new ContentUpdateHelper(ctx,
                devOpenHelper.getWritableDatabase());

        this.context = ctx;

        // The database is opened before the tables are created. The true flag makes
        // createAllTables create only the tables that are missing, so existing data survives each
        // start.
        database = devOpenHelper.getWritableDatabase();
        //in case if tables have not been created yet
        DaoMaster.createAllTables(database, true);
        // DaoMaster wraps the open database, and every DAO below comes from the one session, so
        // they share its identity cache and its transactions.
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();

        userEntityDao = daoSession.getUserEntityDao();
        enrollableCourseEntityDao = daoSession.getEnrollableCourseEntityDao();
        enrollableCourseNewEntityDao = daoSession.getEnrollableCourseNewEntityDao();
        enrollableLevelNewEntityDao = daoSession.getEnrollableLevelNewEntityDao();
        activityTemplateEntityDao = daoSession.getActivityTemplateEntityDao();
        courseItemEntityDao = daoSession.getCourseItemEntityDao();
        blurbEntityDao = daoSession.getBlurbEntityDao();
        progressEntityDao = daoSession.getProgressEntityDao();
        relationEntityDao = daoSession.getRelationEntityDao();
        cultureCodeEntityDao = daoSession.getCultureCodeEntityDao();

        // Opened once and reused by the classroom info methods, which all commit synchronously.
        classroomInfoPreferences = ctx.getSharedPreferences(CLASSROOM_INFO_SHARED_PREFRENCES, Context.MODE_PRIVATE);
    }

    /**
     * Get decent shared preference file name by passed in parameter
     *
     * @param name
     * @return unmodified name if not empty or default {@link #KV_FILE} otherwise
     */
    private String resolvePreferenceName(String name) {
        // TextUtils.isEmpty treats null as empty, so both null and "" resolve to KV_FILE.
        return TextUtils.isEmpty(name) ? KV_FILE : name;
    }

    /**
     * Move the user's blurb ids from the per-user shared preferences file
     * into the common blurb id shared preferences file
     * @param userId
     */
    private void migrateBlurbIds(int userId) {
        // Legacy layout: one file per user named "ids_<userId>" holding the set under
        // BLURB_ID_KEY. The current layout swaps the two, using one file named BLURB_ID_KEY with
        // the key "ids_<userId>".
        final String KEY = "ids_" + String.valueOf(userId);
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Only a stored set is copied. saveBlurbIds unions it with the ids already in the common
        // file, so nothing saved there is lost.
        if (sp != null && sp.getStringSet(BLURB_ID_KEY, null) != null) {
            saveBlurbIds(userId, sp.getStringSet(BLURB_ID_KEY, null));
        }

        // remove all the blurbs in the per-user shared preferences
        sp.edit().clear().commit();
    }

    /**
     * Copies a user's rows from the legacy enrollable course table into the new course and level
     * tables, then deletes the legacy rows. Real work therefore happens only on the first call for
     * a user who still has legacy data.
     */
    private void migrateEnrollableCourses(String userName) {
        QueryBuilder<EnrollableCourseEntity> qbEnrolledCourse1 = enrollableCourseEntityDao.queryBuilder();
        qbEnrolledCourse1.where(EnrollableCourseEntityDao.Properties.UserId.eq(userName));
        List<EnrollableCourseEntity> enrollableCourseEntities = qbEnrolledCourse1.list();
        if (enrollableCourseEntities.size() > 0) {
            List<EnrollableCourseNewEntity> enrollableCourseNewEntities = new ArrayList<>();
            List<EnrollableLevelNewEntity> enrollableLevelNewEntities = new ArrayList<>();

            for (EnrollableCourseEntity enrollableCourseEntity : enrollableCourseEntities) {
                for (EnrollableLevelEntity enrollableLevelEntity : enrollableCourseEntity.getEnrollableLevels()) {
                    // Each legacy level becomes a new level row tied to its course id, with level
                    // and course ids parsed through Long.valueOf. The values "GE" and "NotStarted"
                    // are the same fixed values for every migrated level.
                    enrollableLevelNewEntities.add(new EnrollableLevelNewEntity(Long.valueOf(enrollableLevelEntity.getLevelId()),
                                                                                enrollableLevelEntity.getIsCurrent(),
                                                                                enrollableLevelEntity.getOrderId(),
                                                                                enrollableLevelEntity.getLevelDisplayName(),
                                                                                "GE",
                                                                                "NotStarted",
                                                                                enrollableLevelEntity.getUnitId(),
                                                                                Long.valueOf(enrollableCourseEntity.getCourseId())));
                }

                // The new course row keeps the legacy user id, and the fixed "GE" and an empty
                // string fill the other two fields.
                enrollableCourseNewEntities.add(new EnrollableCourseNewEntity(Long.valueOf(enrollableCourseEntity.getCourseId()),enrollableCourseEntity.getUserId(), "GE", ""));
            }

            // Courses are inserted before levels, and each insertInTx call runs in its own
            // transaction.
            enrollableCourseNewEntityDao.insertInTx(enrollableCourseNewEntities);
            enrollableLevelNewEntityDao.insertInTx(enrollableLevelNewEntities);

            QueryBuilder<EnrollableCourseEntity> entityQueryBuilder = enrollableCourseEntityDao.queryBuilder()
                                                                                               .where(EnrollableCourseEntityDao.Properties.UserId.eq(userName));

            // The legacy rows are removed with a single SQL delete for this user. Entities already
            // loaded into the session cache are not detached.
            entityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }

    }


    /**
     * Joins each progress row to its relation on user id and item id, keeping rows whose relation
     * container is moduleId. Rows are sorted by relation type so that rows of one type come
     * together, which retrieveCurrentUserProgresses relies on. The int is bound as a string
     * through moduleId + "".
     */
    private Cursor queryRelationProgress(String userId, int moduleId) {
        Cursor cursor = daoSession.getDatabase().rawQuery(
                "SELECT PROGRESS_ID, TYPE, SCORE, STATE FROM RELATION_ENTITY R, PROGRESS_ENTITY T WHERE T.USER_ID=? AND T.USER_ID=R.USER_ID AND T.PROGRESS_ID=R.ITEM_ID AND R.CONTAINER_ID=? ORDER BY R.TYPE ASC",
                new String[] { userId, moduleId + "" }
        );
        return cursor;
    }

    private Cursor queryUnsyncedModuleProgress(String userId) {
        // Module relations are matched by the enum ordinal stored in R.TYPE, so reordering
        // CourseItemEntityType changes which rows this query returns.
        int moduleTypeId = CourseItemEntityType.MODULE.ordinal();
        // The IS_SYNCED argument is always "0", because the condition is a constant false;
        // getUnsyncedModuleProgresses reads 1 in that column as synced.
        Cursor cursor = daoSession.getDatabase().rawQuery(
                "SELECT T.USER_ID, PROGRESS_ID, USER_PROGRESS_KEY, SCORE, START_DATE_TIME, COMPLETION_DATE_TIME, STATE, IS_SYNCED, UPDATE_TIME_STAMP FROM RELATION_ENTITY R, PROGRESS_ENTITY T WHERE T.USER_ID=? AND T.USER_ID=R.USER_ID AND T.PROGRESS_ID=R.ITEM_ID AND IS_SYNCED = ? AND R.TYPE=?",
                new String[] { userId, (false) ? 1 + "" : 0 + "", moduleTypeId + "" }
        );
        return cursor;
    }

    @Override
    public void addOrUpdateUser(UserEntity userEntity) {
        // insertOrReplace overwrites any row with the same primary key, so this works for both new
        // and existing users.
        userEntityDao.insertOrReplace(userEntity);
    }

    @Override
    public void addUser(UserEntity userEntity) {
        // Plain insert, so a user whose key is already stored makes the insert fail, unlike
        // addOrUpdateUser.
        userEntityDao.insert(userEntity);
    }

    @Override
    public void clearClassroomInfo() {
        // Removes every classroom key at once; commit writes synchronously before returning.
        classroomInfoPreferences.edit().clear().commit();
    }

    /**
     * create blurb primary key through convert blurbId and languageType into
     * indicated 64bit long result
     * @param blurbId Blurb
     */
    @Override
    public long createBlurbPrimaryKey(int blurbId, int languageType) {
        // The language type goes into the high 32 bits and the blurb id is added to the low bits.
        // Example: languageType 3, blurbId 100 gives 3 × 4294967296 + 100 = 12884901988. Because
        // blurbId is sign-extended when added, a negative id borrows from the high part:
        // languageType 1, blurbId -1 gives 4294967295. A negative languageType gives a negative
        // key, which getBlurb rejects.
        return ((long) languageType << 32) + blurbId;
    }

    @Override
    public void createSP(String file) {
        // Null or empty names are ignored. Opening the file through getSharedPreferences is the
        // whole effect; no key is written.
        if (TextUtils.isEmpty(file)) return;

        context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @Override
    public void deleteLocalPassedLessons(int moduleID) {
        this.contentUpdateHelper.deleteLocalPassedLessons(moduleID);
    }

    @Override
    public void deleteSP(String fileName) {
        if(TextUtils.isEmpty(fileName)) return;
        // Clearing empties every key in the file but leaves the file itself in place.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
    }


    @Override
    public boolean findActivityTemplateById(int activityId) {
        QueryBuilder<ActivityTemplateEntity> qb = activityTemplateEntityDao.queryBuilder();
        qb.where(ActivityTemplateEntityDao.Properties.ActivityId.eq(activityId));
        // Runs a count query instead of loading rows; it is true when at least one template has
        // this activity id.
        return qb.count() != 0;
    }

    @Override
    public ActivityTemplateEntity getActivityTemplateById(int activityId) {
        // greenDAO's unique() returns null when no row matches and throws when more than one row
        // does.
        ActivityTemplateEntity result = activityTemplateEntityDao.queryBuilder()
                .where(ActivityTemplateEntityDao.Properties.ActivityId.eq(activityId))
                .unique();

        return result;
    }

    @Override
    public List<ActivityTemplateEntity> getActivityTemplateListByActivityId(
            List<Integer> activityIds) {
        QueryBuilder<ActivityTemplateEntity> qb = activityTemplateEntityDao.queryBuilder();
        // The ids become one SQL IN clause. Ids without a template are simply missing from the
        // result, and rows come back in database order, not in the order of activityIds.
        qb.where(ActivityTemplateEntityDao.Properties.ActivityId.in(activityIds));
        List<ActivityTemplateEntity> activityTemplateEntityList = qb.list();
        return activityTemplateEntityList;
    }

    @Override
    public List<ActivityTemplateEntity> getActivityTemplateListByModuleId(
            final int moduleId) throws PersistenceException {
        try {
            // Relations are selected by ParentId alone, with no user or version filter, and every
            // query runs inside one transaction. Any exception thrown inside is wrapped in
            // PersistenceException with its message.
            return daoSession.callInTx(new Callable<List<ActivityTemplateEntity>>() {
                @Override
                public List<ActivityTemplateEntity> call() throws Exception {
                    QueryBuilder<RelationEntity> relationEntityQueryBuilder =
                            relationEntityDao.queryBuilder();
                    relationEntityQueryBuilder.where(
                            RelationEntityDao.Properties.ParentId.eq(moduleId)
                    );
                    List<RelationEntity> entities = relationEntityQueryBuilder.list();

                    List<ActivityTemplateEntity> activityTemplateEntities =
                            new ArrayList<ActivityTemplateEntity>();
                    for (RelationEntity relationEntity : entities) {
                        // A new builder per relation: a reused one would AND each where call
                        // with the earlier ones.
                        QueryBuilder<ActivityTemplateEntity> bQueryBuilder =
                                activityTemplateEntityDao.queryBuilder();
                        List<ActivityTemplateEntity> localEntities =
                                bQueryBuilder
                                        .where(ActivityTemplateEntityDao.Properties
                                                .ActivityId.eq(relationEntity.getItemId()))
                                        .list();

                        activityTemplateEntities.addAll(localEntities);
                    }
                    return activityTemplateEntities;
                }
            });
        } catch (Exception e) {
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    @Override
    public BlurbEntity getBlurb(int blurbId, int languageType) {
        QueryBuilder<BlurbEntity> queryBuilder = blurbEntityDao.queryBuilder();

        // The key is computed before any query, so a negative key returns null without touching
        // the database.
        final long key = createBlurbPrimaryKey(blurbId, languageType);

        // invalid key
        if (key < 0) {
            return null;
        }

        // Id is the blurb's primary key, so at most one row can match, and the first element is
        // returned.
        queryBuilder.where(BlurbEntityDao.Properties.Id.eq(key));
        List<BlurbEntity> list = queryBuilder.list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Get current user all the blurb ids
     */
    @Override
    public Set<String> getBlurbIds(int userId) {
        // move any ids left in the per-user shared preferences into the common file first
        migrateBlurbIds(userId);

        final String KEY = "ids_" + String.valueOf(userId);
        SharedPreferences sp =
                context.getSharedPreferences(BLURB_ID_KEY, Context.MODE_PRIVATE);

        // Returns null when the user has never saved any ids.
        return sp.getStringSet(KEY, null);
    }

    @Override
    public List<BlurbEntity> getBlurbs(final List<Integer> blurbIds,
                                       final int languageType) throws PersistenceException {
        try {
            // Each id is looked up through getBlurb inside one transaction. Missing blurbs and ids
            // that produce a negative key are skipped, so the result can be shorter than blurbIds
            // but keeps its order.
            return daoSession.callInTx(new Callable<List<BlurbEntity>>() {
                @Override
                public List<BlurbEntity> call() throws Exception {
                    List<BlurbEntity> en = new ArrayList<BlurbEntity>();
                    for (Integer blurId : blurbIds) {
                        BlurbEntity blurbEntity = getBlurb(blurId, languageType);
                        if (null != blurbEntity) {
                            en.add(blurbEntity);
                        }
                    }
                    return en;
                }
            });
        } catch (Exception e) {
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    @Override
    public String getClassroomInfo(String key) {
        // A null or empty key returns null without a read; null is also returned when the key is
        // absent.
        if (key == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return classroomInfoPreferences.getString(key, null);
    }

    @Override
    public EnrollableCourseNewEntity getContainingEnrollableCourseByLevelId(int levelId) {
        // Looks up level rows by level id. If several rows carry this level, only the first row's
        // course id is used.
        QueryBuilder<EnrollableLevelNewEntity> qbEnrolledCourses =
                enrollableLevelNewEntityDao.queryBuilder();
        qbEnrolledCourses.where(EnrollableLevelNewEntityDao.Properties.LevelId.eq(levelId));

        EnrollableCourseNewEntity enrollableCourseEntity = null;

        List<EnrollableLevelNewEntity> enrollableLevelEntities = qbEnrolledCourses.list();

        // An unknown level returns null.
        if (enrollableLevelEntities.isEmpty()) {
            return enrollableCourseEntity;
        }

        long courseId = enrollableLevelEntities.get(0).getCourseId();

        QueryBuilder<EnrollableCourseNewEntity> qb = enrollableCourseNewEntityDao.queryBuilder();
        qb.where(EnrollableCourseNewEntityDao.Properties.CourseId.eq(courseId));

        // Takes the first course row with that course id; a course row is expected to exist for
        // every stored level.
        enrollableCourseEntity = qb.list().get(0);
        return enrollableCourseEntity;
    }

    @Override
    public String getCookie() {
        // Returns an empty string when no cookie is stored, because that is getStringSP's default.
        return getStringSP(KV_FILE, COOKIE_KEY);
    }

    @Override
    public CourseItemEntity getCourseEntityByItemId(int itemId, String courseVerion) {
        QueryBuilder<CourseItemEntity> courseItemEntityQueryBuilder =
                courseItemEntityDao.queryBuilder();

        // Matches both item id and course version, since one item id can be stored under several
        // versions. The first match is returned, or null when there is none.
        courseItemEntityQueryBuilder.where(
                courseItemEntityQueryBuilder.and(
                      CourseItemEntityDao.Properties.ItemId.eq(itemId),
                      CourseItemEntityDao.Properties.CourseVersion.eq(courseVerion))
        );
        List<CourseItemEntity> courseItemEntities = courseItemEntityQueryBuilder.list();
        if (courseItemEntities.size() > 0) {
            return courseItemEntities.get(0);
        }
        return null;
    }

    @Override
    public List<CourseItemEntity> getCourseEntityByParentId(final int parentId, final String courseVersion) throws PersistenceException {
        try {
            return daoSession.callInTx(new Callable<List<CourseItemEntity>>() {
                @Override
                public List<CourseItemEntity> call() throws Exception {

                    // Relations come from getRelationItemsByParentId in primary key order. For
                    // each relation, the course items matching its item id and its own course
                    // version are appended, so the output follows relation order.
                    List<RelationEntity> entities = getRelationItemsByParentId(parentId, courseVersion);
                    List<CourseItemEntity> courseItemEntities = new LinkedList<>();
                    if (entities.size() > 0) {
                        for (RelationEntity relationEntity : entities) {
                            QueryBuilder<CourseItemEntity>  queryBuilder = courseItemEntityDao.queryBuilder();
                            queryBuilder.where(queryBuilder.and(CourseItemEntityDao.Properties.ItemId
                                    .eq(relationEntity.getItemId()),
                                    CourseItemEntityDao.Properties.CourseVersion.eq(relationEntity.getCourseVersion())));
                            courseItemEntities.addAll(queryBuilder.list());
                        }
                    }

                    return courseItemEntities;
                }
            });
        } catch (Exception e) {
            // The stack trace is printed and the exception is then wrapped, so callers always see
            // PersistenceException.
            e.printStackTrace();
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    @Override
    public List<CourseItemEntity> getCourseItemEntityListById(List<Integer> courseItemIds) {
        List<CourseItemEntity> courseItemEntities = new ArrayList<CourseItemEntity>();
        QueryBuilder<CourseItemEntity> queryBuilder = null;

        for (Integer itemId : courseItemIds) {
            // A new builder is used for each id because where conditions on one builder
            // accumulate. Ids with no row are skipped, and a repeated id in the input adds the
            // same item twice.
            queryBuilder = courseItemEntityDao.queryBuilder();
            queryBuilder.where(CourseItemEntityDao.Properties.ItemId.eq(itemId));
            List<CourseItemEntity> temporaryResultList = queryBuilder.list();
            if (temporaryResultList.size() > 0) {
                courseItemEntities.add(temporaryResultList.get(0));
            }
        }
        return courseItemEntities;
    }

    @Override
    public CultureCodeEntity getCultureCode(int cultureId) {
        Log.d("Download Info", "Try to getSP the culture code from database");
        QueryBuilder<CultureCodeEntity> queryBuilder = cultureCodeEntityDao.queryBuilder();

        // The int is cast to long because the primary key property holds a Long.
        queryBuilder.where(CultureCodeEntityDao.Properties.Id.eq((long)cultureId));

        List<CultureCodeEntity> list = queryBuilder.list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Query id of specified culture code
     * @param cultureCode
     * @return the id of culture code if it is present int DB, -1 otherwise
     */
    @Override
    public int getCultureCodeIntegerId(String cultureCode) {
        // construct new query to locate the culture code by text value
        QueryBuilder<CultureCodeEntity> queryBuilder = cultureCodeEntityDao.queryBuilder();
        queryBuilder.where(CultureCodeEntityDao.Properties.CultureCode.eq(cultureCode));
        List<CultureCodeEntity> codes = queryBuilder.list();

        // The first match's id is narrowed to int only when it fits. Example: id 7 returns 7,
        // while id 3000000000, like a missing code, returns -1.
        if (codes.size() > 0) {
            Long idl = codes.get(0).getId();
            if (idl <= Integer.MAX_VALUE) {
                return Integer.valueOf(idl.intValue());
            }
        }
        return -1;
    }

    @Override
    public List<CultureCodeEntity> getCultureCodes() {
        // Every stored culture code, with no filter or ordering.
        return cultureCodeEntityDao.queryBuilder().list();
    }

    @Override
    public List<EnrollableCourseNewEntity> getEnrollableCourseListByUser(String userName) {
        // Migration runs first, so any legacy rows for this user are already in the new table when
        // the query below runs.
        migrateEnrollableCourses(userName);

        QueryBuilder<EnrollableCourseNewEntity> queryBuilder = enrollableCourseNewEntityDao.queryBuilder();
        queryBuilder.where(EnrollableCourseNewEntityDao.Properties.UserId.eq(userName));
        List<EnrollableCourseNewEntity> list = queryBuilder.list();
        if(list.size() > 0) {
            for (EnrollableCourseNewEntity entity:list) {
                // resetEnrollableLevels drops the cached to-many list, so the next
                // getEnrollableLevels call reloads levels from the database instead of returning
                // an earlier snapshot.
                entity.resetEnrollableLevels();
            }
            return list;
        }
        // A new empty list is returned when the user has no courses.
        return new ArrayList<>();
    }

    @Override
    public EnrollableLevelNewEntity getEnrollableLevelsById(int levelId) {
        QueryBuilder<EnrollableLevelNewEntity> queryBuilder =
                enrollableLevelNewEntityDao.queryBuilder();

        // Takes the first row for this level id directly, so callers should pass only level ids
        // that are stored.
        queryBuilder.where(EnrollableLevelNewEntityDao.Properties.LevelId.eq(levelId));
        return queryBuilder.list().get(0);
    }

    @Override
    public List<ProgressEntity> getProgressById(List<Integer> progressIds, String userId) {
        QueryBuilder<ProgressEntity> queryBuilder = progressEntityDao.queryBuilder();

        // Progress ids go into an IN clause ANDed with the user id, so rows of other users with
        // the same progress id are excluded.
        queryBuilder.where(
                queryBuilder.and(ProgressEntityDao.Properties.ProgressId.in(progressIds),
                        ProgressEntityDao.Properties.UserId.eq(userId))
        );

        return queryBuilder.list();
    }

    @Override
    public int getIntegerSP(String file, String key) {
        // -1 is returned when the key is absent, so a stored -1 cannot be told apart from a
        // missing value; hasIntegerSP uses the same rule.
        return context.getSharedPreferences(resolvePreferenceName(file),
                Context.MODE_PRIVATE).getInt(key, -1);
    }

    @Override
    public UserEntity getLoginUser() {
        QueryBuilder<UserEntity> qb = userEntityDao.queryBuilder();

        // No filter is applied: the first user row the query returns is treated as the logged-in
        // user, and null is returned when the table is empty.
        List<UserEntity> users = qb.list();
        if (users.size() > 0) {
            return users.get(0);
        }

        return null;
    }

    @Override
    public RelationEntity getRelationById(int itemId, String userId) {
        QueryBuilder<RelationEntity> qb = relationEntityDao.queryBuilder();
        // Returns the first relation matching both item id and user id, or null.
        qb.where(qb.and(RelationEntityDao.Properties.ItemId.eq(itemId),
                RelationEntityDao.Properties.UserId.eq(userId)));
        List<RelationEntity> entities = qb.list();
        if (entities.size() > 0) {
            return entities.get(0);
        }
        return null;
    }

    @Override
    public List<RelationEntity> getRelationItemsByParentId(int parentId, String userId) {
        QueryBuilder<RelationEntity> qb1 = relationEntityDao.queryBuilder();
        // Both conditions are ANDed, and rows are ordered by the relation's primary key.
        qb1.where(qb1.and(RelationEntityDao.Properties.ParentId.eq(parentId),
                RelationEntityDao.Properties.UserId.eq(userId)))
                .orderAsc(RelationEntityDao.Properties.Id);
        return qb1.list();
    }

    @Override
    public Set<String> getSetsSP(String file, String key) {
        // Defaults to an immutable empty set; hasSetsSP checks for a missing key instead.
        return context.getSharedPreferences(
                resolvePreferenceName(file),
                Context.MODE_PRIVATE
        ).getStringSet(key, Collections.<String>emptySet());
    }

    @Override
    public String getStringSP(String file, String key) {
        // Defaults to an empty string; hasStringSP tells a missing key from a stored "".
        return context.getSharedPreferences(
                resolvePreferenceName(file),
                Context.MODE_PRIVATE
        ).getString(key, "");
    }

    @Override
    public List<ProgressEntity> getUnsyncedModuleProgresses(String userId) {
        Cursor cursor = null;
        ProgressEntity progressEntity;
        List<ProgressEntity> progresses = new ArrayList<>();

        cursor = queryUnsyncedModuleProgress(userId);
        if (cursor != null) {
            try {
                // The cursor is moved to the first row before the loop. The loop runs on the row
                // count and advances one row after each entity.
                cursor.moveToFirst();
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    // Columns are found by greenDAO column names, which must match the names
                    // selected in queryUnsyncedModuleProgress. A missing column throws
                    // IllegalArgumentException, caught below, and the list then holds only the
                    // rows read before the failure.
                    progressEntity = new ProgressEntity(
                            cursor.getString(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.UserId.columnName)
                            ),
                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.ProgressId.columnName)
                            ),
                            cursor.getString(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.UserProgressKey.columnName)
                            ),
                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.Score.columnName)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.StartDateTime.columnName)
                            ),
                            cursor.getLong(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.CompletionDateTime.columnName)
                            ),
                            cursor.getInt(
                                    cursor.getColumnIndexOrThrow(
                                            ProgressEntityDao.Properties.State.columnName)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.IsSynced.columnName)) == 1,
                            cursor.getLong(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.UpdateTimeStamp.columnName)));
                    progresses.add(progressEntity);
                    cursor.moveToNext();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor whether or not reading failed.
                cursor.close();
            }

        }

        return progresses;
    }

    @Override
    public List<ProgressEntity> getUnsyncedProgresses(String userId) {
        QueryBuilder<ProgressEntity> progressDb = progressEntityDao.queryBuilder();
        // Both conditions passed to where are ANDed: unsynced rows of this user only.
        progressDb.where(ProgressEntityDao.Properties.IsSynced.eq(false),
                ProgressEntityDao.Properties.UserId.eq(userId));
        return progressDb.list();
    }

    @Override
    public UserEntity getUserBy(String userId) {
        // Loads by primary key, which is the user id; the session may answer from its cache.
        return userEntityDao.load(userId);
    }

    @Override
    public UserEntity getUserEntityByName(String userName) {
        UserEntity userEntity = null;

        // A null or empty name returns null without a query.
        if (!TextUtils.isEmpty(userName)) {
            QueryBuilder<UserEntity> qb = userEntityDao.queryBuilder();
            qb.where(UserEntityDao.Properties.UserName.eq(userName));

            List<UserEntity> entityList = qb.list();
            if(entityList.size()>0) {
                userEntity = qb.list().get(0);
            }

        }

        return userEntity;
    }

    @Override
    public List<UserEntity> getUserList() {
        return userEntityDao.queryBuilder().list();
    }

    @Override
    public void handleContentChange() {
        contentUpdateHelper.upgradeContent();
    }

    @Override
    public boolean hasIntegerSP(String file, String key) {
        // True only when the stored int is not -1, so a stored -1 counts as absent.
        return context.getSharedPreferences(resolvePreferenceName(file),
                Context.MODE_PRIVATE).getInt(key, -1) != -1;
    }

    @Override
    public boolean hasSetsSP(String file, String key) {
        // Uses a null default, so a stored empty set still counts as present.
        return context.getSharedPreferences(
                resolvePreferenceName(file),
                Context.MODE_PRIVATE
        ).getStringSet(key, null) != null;
    }

    @Override
    public boolean hasStringSP(String file, String key) {
        // Uses a null default, so a stored empty string still counts as present.
        return context.getSharedPreferences(
                resolvePreferenceName(file),
                Context.MODE_PRIVATE
        ).getString(key, null) != null;
    }

    @Override
    public ProgressEntity loadProgress(String userId, int progressId) {
        // The primary key is built by ProgressBuilder.getKeyFrom from both the user id and the
        // progress id; null is returned when no row has that key.
        return progressEntityDao.load(
                new ProgressBuilder().getKeyFrom(userId, progressId)
        );
    }

    @Override
    public void removeActivityById(List<Integer> activityIds) {
        QueryBuilder<ActivityTemplateEntity> activityTemplateEntityQueryBuilder = activityTemplateEntityDao.queryBuilder();

        // greenDAO's whereOr needs two conditions plus varargs, so one and two ids are handled
        // separately, and three or more pass the first two ids plus an array of the rest. Example:
        // ids [5, 8, 9, 12] give 5 and 8 as the fixed conditions and [9, 12] as the array,
        // producing one delete with four OR terms. An empty list returns without deleting.
        int totalActivityIds = activityIds.size();
        if (totalActivityIds == 0) {
            return;
        } else if (totalActivityIds == 1) {
            activityTemplateEntityQueryBuilder.where(ActivityTemplateEntityDao.Properties.ActivityId.eq(activityIds.get(0)));
        } else if (totalActivityIds == 2) {
            activityTemplateEntityQueryBuilder.whereOr(ActivityTemplateEntityDao.Properties.ActivityId.eq(activityIds.get(0)),
                    ActivityTemplateEntityDao.Properties.ActivityId.eq(activityIds.get(1))
            );
        } else {
            ArrayList whereConditions = new ArrayList<WhereCondition>();
            for (int i = 2; i < totalActivityIds; i++) {
                whereConditions.add(ActivityTemplateEntityDao.Properties.ActivityId.eq(activityIds.get(i)));
            }
            activityTemplateEntityQueryBuilder.whereOr(ActivityTemplateEntityDao.Properties.ActivityId.eq(activityIds.get(0)),
                    ActivityTemplateEntityDao.Properties.ActivityId.eq(activityIds.get(1)),
                    (WhereCondition[]) whereConditions.toArray(new WhereCondition[whereConditions.size()])
            );
        }

        // One SQL delete covers every listed id; cached entities are not detached from the
        // session.
        activityTemplateEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void removeAllActivityTemplates() {
        activityTemplateEntityDao.deleteAll();
    }

    @Override
    public void removeAllBlurbs() {
        // Besides the blurb rows, the common blurb id preferences are removed as well.
        blurbEntityDao.deleteAll();

        // clear all the shared preference
        if (Build.VERSION.SDK_INT >= 24) {
            context.deleteSharedPreferences(BLURB_ID_KEY);
        } else {
            SharedPreferences sp = context.getSharedPreferences(BLURB_ID_KEY, Context.MODE_PRIVATE);
            sp.edit().clear().commit();
        }
    }

    @Override
    public void removeAllCourseItemEntities() {
        // Relations are removed along with course items, since they are the rows that link items
        // to their parents.
        courseItemEntityDao.deleteAll();
        relationEntityDao.deleteAll();
    }

    @Override
    public void removeAllCultureCodes() {
        cultureCodeEntityDao.deleteAll();
    }

    @Override
    public void removeAllEnrollableCourses() {
        // Both the course and the level tables are emptied.
        enrollableCourseNewEntityDao.deleteAll();
        enrollableLevelNewEntityDao.deleteAll();
    }

    @Override
    public void removeAllProgresses() {
        progressEntityDao.deleteAll();
    }

    @Override
    public void removeAllUsers() {
        userEntityDao.deleteAll();
    }

    @Override
    public void removeCookie() {
        removeSP(KV_FILE, COOKIE_KEY);
    }

    @Override
    public void removeEnrollableCourseListByUser(final String userName) {
        // Inside one transaction, the levels of each of the user's courses are deleted first and
        // then the course rows themselves, so a failure rolls both back.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                List<EnrollableCourseNewEntity> list =
                        enrollableCourseNewEntityDao.queryBuilder()
                                                    .where(EnrollableCourseNewEntityDao.Properties.UserId.eq(userName))
                                                    .list();
                for (EnrollableCourseNewEntity entity : list) {
                    enrollableLevelNewEntityDao.queryBuilder()
                                               .where(EnrollableLevelNewEntityDao.Properties.CourseId.eq(entity.getCourseId()))
                                               .buildDelete()
                                               .executeDeleteWithoutDetachingEntities();
                }

                enrollableCourseNewEntityDao.queryBuilder()
                                            .where(EnrollableCourseNewEntityDao.Properties.UserId.eq(userName))
                                            .buildDelete()
                                            .executeDeleteWithoutDetachingEntities();

            }
        });
    }

    @Override
    public void removeEnrollableCoursesById(List<Integer> courseIds) {
        // Issues one delete per course id, with no shared transaction. Level rows of these courses
        // are not touched.
        for (Integer id : courseIds) {
            QueryBuilder<EnrollableCourseNewEntity> qb = enrollableCourseNewEntityDao.queryBuilder();
            qb.where(EnrollableCourseNewEntityDao.Properties.CourseId.eq(id));
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    @Override
    public void removeEnrollableLevelList(List<EnrollableLevelNewEntity> enrollableLevelEntities) {
        // deleteInTx deletes by each entity's key within a single transaction.
        enrollableLevelNewEntityDao.deleteInTx(enrollableLevelEntities);
    }

    @Override
    public void removeLocalProgressByUserId(String userId) {
        QueryBuilder<ProgressEntity> progressDb = progressEntityDao.queryBuilder();
        // Only unsynced rows of the user are deleted; synced progress stays.
        progressDb.where(ProgressEntityDao.Properties.UserId.eq(userId),
                ProgressEntityDao.Properties.IsSynced.eq(false)).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    @Override
    public void removeLoginUser() {
        QueryBuilder<UserEntity> qb = userEntityDao.queryBuilder();
        // Deletes the rows whose Logined column equals 1. The session is then cleared, so later
        // loads do not return cached instances of the deleted users.
        qb.where(UserEntityDao.Properties.Logined.eq(1))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        daoSession.clear();
    }

    @Override
    public void removeProgressByUserId(String userId) {
        // Deletes all of the user's progress, synced or not, without detaching cached entities.
        progressEntityDao.queryBuilder()
                .where(ProgressEntityDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void removeProgressByUserIdAndLevelList(final String userId, final List<Integer> containerIds) {
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Finds the user's relations whose container is one of containerIds. Their item
                // ids are the progress ids deleted next, and both steps run in one transaction.
                List<RelationEntity> entities = relationEntityDao.queryBuilder()
                        .where(RelationEntityDao.Properties.UserId.eq(userId),
                                RelationEntityDao.Properties.ContainerId.in(containerIds))
                        .list();
                List<Integer> itemIds = new ArrayList<Integer>();
                for (RelationEntity entity : entities) {
                    itemIds.add(entity.getItemId());
                }

                progressEntityDao
                        .queryBuilder()
                        .where(ProgressEntityDao.Properties.UserId.eq(userId),
                                ProgressEntityDao.Properties.ProgressId.in(itemIds))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        });
    }

    @Override
    public void removeRelationEntities(Iterable<RelationEntity> t) {
        // deleteInTx deletes the given relations by key in one transaction.
        relationEntityDao.deleteInTx(t);
    }

    @Override
    public void removeRelationEntities(String userId) {
        QueryBuilder<RelationEntity> qb1 = relationEntityDao.queryBuilder();
        // Deletes every relation of the user in one SQL statement.
        qb1.where(RelationEntityDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void removeSP(String file, String key) {
        // Removes one key from the resolved file and commits synchronously.
        context.getSharedPreferences(resolvePreferenceName(file),
                Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    @Override
    public void removeUser(UserEntity userEntity) {
        userEntityDao.delete(userEntity);
        // The session cache is cleared so a stale UserEntity is not returned by later loads.
        daoSession.clear();
    }

    @Override
    public void removeUserByName(String userName) {
        // A null or empty name does nothing, not even clearing the session.
        if (!TextUtils.isEmpty(userName)) {
            QueryBuilder<UserEntity> qb = userEntityDao.queryBuilder();
            qb.where(UserEntityDao.Properties.UserName.eq(userName)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            daoSession.clear();
        }
    }

    @Override
    public String retrieveCourseVersionFor(int childId, String userId) {
        RelationEntity relationEntity = getRelationById(childId, userId);
        // Null when the child has no relation for this user; otherwise the course version stored
        // on that relation.
        return relationEntity == null ? null : relationEntity.getCourseVersion();
    }

    @Override
    public HashMap<Integer, HashMap<Integer, ProgressItem>> retrieveCurrentUserProgresses(
            String userId, int moduleId) {
        HashMap<Integer, HashMap<Integer, ProgressItem>> progresses;
        Cursor cursor = null;
        int count;
        ProgressItem progressItem;
        HashMap<Integer, ProgressItem> itemsInSameType;
        int type, currentType;

        // Groups rows into a map from relation type to a map from progress id to item, relying on
        // the query's ascending type order.
        cursor = queryRelationProgress(userId, moduleId);
        if (cursor != null) {
            count = cursor.getCount();
            // When there are no rows, the cursor is closed and an empty map is returned.
            if (count <= 0){
                cursor.close();
                return new HashMap<>();
            }
            progresses = new HashMap<>();
            cursor.moveToFirst();
            // -1 marks that no group has started yet.
            currentType = -1;
            type = 0;
            itemsInSameType = new HashMap<>();
            try {
                for (int i = 0; i < count; i++) {
                    progressItem = new ProgressItem(
                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.ProgressId.columnName)),

                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    RelationEntityDao.Properties.Type.columnName)),

                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.Score.columnName)),

                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.State.columnName))
                    );
                    // The cursor advances right after a row is read, so the checks below work only
                    // on progressItem.
                    cursor.moveToNext();
                    if (currentType < 0) {
                        currentType = progressItem.getType();
                    }
                    // When the type changes, the finished group is stored under its type and a new
                    // map begins. This happens only when the current group's type ordinal is at
                    // least COURSE's; otherwise the group keeps taking rows of later types.
                    // Example, with COURSE's ordinal at most 3: types 3, 3, 4 fill the map for 3,
                    // then row three stores it and starts a new map.
                    if (currentType != progressItem.getType() && currentType >= CourseItemEntityType.COURSE.ordinal()) {
                        progresses.put(currentType, itemsInSameType);
                        currentType = progressItem.getType();
                        itemsInSameType = new HashMap<>();
                    }
                    // A repeated progress id within one group overwrites the earlier item.
                    itemsInSameType.put(progressItem.getProgressId(), progressItem);
                    if (i == count - 1) {
                        type = progressItem.getType();
                    }
                }
                // The last row's type is the key for the final group. In the example it is 4. If a
                // column lookup fails, this put is skipped and only the groups already stored are
                // returned.
                progresses.put(type, itemsInSameType);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            // A null cursor also gives an empty map.
            progresses = new HashMap<Integer, HashMap<Integer, ProgressItem>>();
        }
        return progresses;
    }

    @Override
    public List<ProgressItem> retrieveCurrentUserProgressesInList(String userId, int containerId) {
        // Stays an immutable empty list when the cursor is null.
        List<ProgressItem> progresses = Collections.emptyList();
        Cursor cursor = null;
        int count;
        ProgressItem progressItem;

        cursor = queryRelationProgress(userId, containerId);
        if (cursor != null) {
            count = cursor.getCount();
            // Presized to the row count; items come out in the query's type order, without
            // grouping.
            progresses = new ArrayList<>(count);
            cursor.moveToFirst();
            try {
                for (int i = 0; i < count; i++) {
                    progressItem = new ProgressItem(
                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.ProgressId.columnName)),

                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    RelationEntityDao.Properties.Type.columnName)),

                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.Score.columnName)),

                            cursor.getInt(cursor.getColumnIndexOrThrow(
                                    ProgressEntityDao.Properties.State.columnName))
                    );
                    cursor.moveToNext();
                    progresses.add(progressItem);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return progresses;
    }

    @Override
    public List<Integer> retrieveLocalPassedLessons(int moduleID) {
        return this.contentUpdateHelper.retrieveLocalPassedLessons(moduleID);
    }

    @Override
    public void saveActivityTemplates(Iterable<ActivityTemplateEntity> templateEntities) {
        // insertOrReplace in one transaction overwrites templates that share a primary key.
        activityTemplateEntityDao.insertOrReplaceInTx(templateEntities);
    }

    /**
     * Save the blurb ids of the given user, merged with the ids already stored
     * @param userId
     * @param blurbIds
     */
    @Override
    public void saveBlurbIds(int userId, Set<String> blurbIds) {
        // Uses the same "ids_<userId>" key that getBlurbIds reads from the common file.
        final String KEY = "ids_" + String.valueOf(userId);
        SharedPreferences sp =
                context.getSharedPreferences(BLURB_ID_KEY, Context.MODE_PRIVATE);

        Set<String> oldBlurbList = null;
        // The existing set is read and its key removed before the merged set is written. The
        // result is a union: stored {"1","2"} plus {"2","3"} becomes {"1","2","3"}.
        if (sp.contains(KEY)) {
            oldBlurbList = sp.getStringSet(KEY, null);
            sp.edit().remove(KEY).commit();
        }

        if (oldBlurbList == null) {
            oldBlurbList = new HashSet<>();
        }
        oldBlurbList.addAll(blurbIds);

        sp.edit().putStringSet(KEY, oldBlurbList).commit();
    }

    @Override
    public void saveBlurbs(List<BlurbEntity> blurbEntities) {
        // insertOrReplace in one transaction, so blurbs with an existing primary key are
        // overwritten.
        blurbEntityDao.insertOrReplaceInTx(blurbEntities);
    }

    @Override
    public void saveClassroomInfo(String key, String value) {
        classroomInfoPreferences.edit().putString(key, value).commit();
    }

    @Override
    public void saveCookie(String cookie) {
        saveStringSP(KV_FILE, COOKIE_KEY, cookie);
    }

    @Override
    public void saveCourseItemEntityList(final List<CourseItemEntity> entities) {
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Works on a copy so the caller's list is not changed. Entries whose item id and
                // version are already stored are dropped and the rest are inserted. Only stored
                // rows are checked, so two equal entries in the input are both inserted.
                LinkedList<CourseItemEntity> entityList = new LinkedList<>(entities);
                ListIterator<CourseItemEntity> iterator = entityList.listIterator();
                while (iterator.hasNext()) {
                    CourseItemEntity courseItemEntity = iterator.next();
                    QueryBuilder<CourseItemEntity> queryBuilder1 = courseItemEntityDao.queryBuilder();
                    queryBuilder1.where(queryBuilder1.and(
                            CourseItemEntityDao.Properties.ItemId.eq(courseItemEntity.getItemId()),
                            CourseItemEntityDao.Properties.CourseVersion.eq(courseItemEntity.getCourseVersion()))
                    );

                    if (queryBuilder1.list().size() > 0) {
                        iterator.remove();
                    }
                }

                courseItemEntityDao.insertInTx(entityList);
            }
        });
    }

    @Override
    public void saveCultureCodes(final List<CultureCodeEntity> cultureCodes) throws PersistenceException {
        try {
            daoSession.callInTx(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Upserts by culture code text. When the code exists, its stored id is copied
                    // onto the incoming entity and the row is updated; otherwise the entity is
                    // inserted with its own id. Any failure rolls back the whole list and is
                    // wrapped in PersistenceException.
                    for (CultureCodeEntity cultureCode : cultureCodes) {
                        QueryBuilder<CultureCodeEntity> query = cultureCodeEntityDao.queryBuilder();
                        query.where(CultureCodeEntityDao.Properties.CultureCode.eq(cultureCode.getCultureCode()));
                        List<CultureCodeEntity> list = query.list();
                        if (!list.isEmpty()) {
                            cultureCode.setId(list.get(0).getId());
                            cultureCodeEntityDao.update(cultureCode);
                        } else {
                            cultureCodeEntityDao.insert(cultureCode);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    @Override
    public void saveEnrollableCourseListForUser(List<EnrollableCourseNewEntity> enrollableCourseNewEntities) {
        // Replaces course rows by primary key; level rows are saved separately through
        // saveEnrollableLevelList.
        enrollableCourseNewEntityDao.insertOrReplaceInTx(enrollableCourseNewEntities);
    }

    @Override
    public void saveEnrollableLevelList(List<EnrollableLevelNewEntity> enrollableLevelNewEntities) {
        // Replaces level rows by primary key in one transaction.
        enrollableLevelNewEntityDao.insertOrReplaceInTx(enrollableLevelNewEntities);
    }

    @Override
    public void saveIntegerSP(String file, String key, int value) {
        context.getSharedPreferences(resolvePreferenceName(file),
                Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    @Override
    public void saveProgress(List<ProgressEntity> entityList) {
        // Plain insert in one transaction, whereas updateProgress replaces rows that have the same
        // key.
        progressEntityDao.insertInTx(entityList);
    }

    @Override
    public void saveRelationEntityList(List<RelationEntity> entities, String userId) {

        // A null user id is rejected before any query.
        if (userId == null) throw new IllegalArgumentException("UserId inside the parameter can't be null");

        List<Integer> itemIds = new LinkedList<Integer>();
        for(RelationEntity relationEntity: entities) {
            itemIds.add(relationEntity.getItemId());
        }

        // Maps each item id to the primary key of the user's stored relation for it.
        HashMap<Integer, Long> oldEntityIds = new HashMap<>();

        if (itemIds.size() > 0) {
            QueryBuilder<RelationEntity> queryBuilder = relationEntityDao.queryBuilder();
            queryBuilder.where(RelationEntityDao.Properties.ItemId.in(itemIds), RelationEntityDao.Properties.UserId.eq(userId));
            for (RelationEntity relationEntity:queryBuilder.list()) {
                oldEntityIds.put(relationEntity.getItemId(), relationEntity.getId());
            }

            // Incoming relations that match a stored item take that row's key, so insertOrReplace
            // overwrites the old row instead of adding a second one. Example: the stored relation
            // for item 42 has id 7, so an incoming item 42 gets id 7 and replaces it. If two
            // stored rows share an item id, the later one listed wins.
            for (RelationEntity relationEntity: entities) {
                if(oldEntityIds.containsKey(relationEntity.getItemId())) {
                    relationEntity.setId(oldEntityIds.get(relationEntity.getItemId()));
                }
            }
        }

        relationEntityDao.insertOrReplaceInTx(entities);
    }

    @Override
    public void saveSetsSP(String file, String key, Set<String> value) {
        // Stores the set under the key in the resolved file, committing synchronously.
        context.getSharedPreferences(
                resolvePreferenceName(file),
                Context.MODE_PRIVATE
        ).edit().putStringSet(key, value).commit();
    }

    @Override
    public void saveStringSP(String file, String key, String value) {
        // Stores the string under the key in the resolved file, committing synchronously.
        context.getSharedPreferences(
                resolvePreferenceName(file),
                Context.MODE_PRIVATE
        ).edit().putString(key, value).commit();
    }

    @Override
    public void updateEnrollableLevelList(List<EnrollableLevelNewEntity> enrollableLevelNewEntities) {
        // updateInTx updates existing level rows by their keys in one transaction.
        enrollableLevelNewEntityDao.updateInTx(enrollableLevelNewEntities);
    }

    @Override
    public void updateProgress(List<ProgressEntity> entities) {
        // Uses insertOrReplace, so progress rows not yet stored are added rather than skipped.
        progressEntityDao.insertOrReplaceInTx(entities);
    }

    @Override
    public void updateUser(UserEntity userEntity) {
        // Updates the stored row that has this entity's primary key.
        userEntityDao.update(userEntity);
    }


}
