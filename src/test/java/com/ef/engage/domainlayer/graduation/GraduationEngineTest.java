/*
 * Drives the application's own score engine and graduation engine over a tiny course of one level,
 * one unit, one lesson and two modules. finishModule starts a module with equal activity weights,
 * feeds in each activity's score and completes the module. The score listener keeps the percentage
 * the result screen would show. The graduation listener appends each notification's status and its
 * progress records to two lists that grow in step. The tests then check that percentage, its
 * stars, the sequence of statuses and the records for a pass, a fail, a full graduation and a
 * lower replay.
 */
package com.ef.engage.domainlayer.graduation;

import static org.junit.Assert.assertEquals;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.constants.EngageConstants;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress;
import com.ef.engage.domainlayer.graduation.interfaces.ScoreUpdateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The score engine of the domain graph turns a finished module's activity scores into a percentage;
 * the graduation engine (thresholds 50 and 100, set by EFDroidApp) decides from it whether the module
 * passes and what else graduates. The module result screen shows that percentage as stars.
 */
@RunWith(RobolectricTestRunner.class)
public class GraduationEngineTest {

    /**
     * The ids are all distinct, so a ProgressRecord's id alone tells whether it belongs to the
     * level, the unit, the lesson or a module.
     */
    private static final int LEVEL = 1;
    private static final int UNIT = 10;
    private static final int LESSON = 100;
    private static final int FIRST_MODULE = 1000;
    private static final int LAST_MODULE = 1001;

    private ScoreEngine scoreEngine;
    private GraduationEngine graduationEngine;
    /**
     * Index i of this list and of records both come from the i-th graduation notification.
     */
    private final List<ProgressUpdateStatus> graduations = new ArrayList<>();
    private final List<List<ProgressRecord>> records = new ArrayList<>();
    /**
     * -1 means no score update has reached the screen yet.
     */
    private int shownPercentage = -1;

    private final ScoreUpdateListener screen = new ScoreUpdateListener() {
        @Override
        public void onModuleProgressUpdated(ScoreRecord scoreRecord) {
        }

        @Override
        public void onModuleScoreUpdated(ScoreRecord scoreRecord) {
            shownPercentage = scoreRecord.getPercentageScore();
        }
    };

    @Before
    public void setUp() {
        // The casts give the test the concrete engines and their fields. Because the graduation
        // engine is the score engine's progress listener, completing a module flows from scoring
        // into graduation.
        scoreEngine = (ScoreEngine) ((EFDroidApp) RuntimeEnvironment.getApplication()).getDomainProvider().getScoreEngine();
        graduationEngine = (GraduationEngine) scoreEngine.progressUpdateListener;
        graduationEngine.registerGraduationListener(bundle -> {
            graduations.add(bundle.getGraduationStatus());
            records.add(bundle.getProgressItems());
        });
        // one level with one unit, whose one lesson has two modules, nothing passed yet
        Map<Integer, Integer> lessonsOfUnit = new HashMap<>();
        lessonsOfUnit.put(LESSON, UNIT);
        Map<Integer, List<Integer>> modulesOfLesson = new HashMap<>();
        modulesOfLesson.put(LESSON, new ArrayList<>(Arrays.asList(FIRST_MODULE, LAST_MODULE)));
        AbstractProgress progress = graduationEngine.progressEngine;
        // Progress is reset before every test, so no module starts out passed and earlier tests
        // leave no trace.
        progress.resetProgress(new ArrayList<>(Collections.singletonList(UNIT)), lessonsOfUnit, modulesOfLesson,
                new HashMap<Integer, Integer>());
    }

    /**
     * Every weight is 1, so the tests expect the mean of the scores times 100; for example, 0.6
     * and 0.4 average 0.5, which gives 50.
     */
    private void finishModule(int moduleId, float... activityScores) {
        int[] weights = new int[activityScores.length];
        Arrays.fill(weights, 1);
        scoreEngine.startModule(0L, moduleId, LESSON, UNIT, LEVEL, weights, screen);
        for (int i = 0; i < activityScores.length; i++) {
            scoreEngine.updateScore(moduleId, i, activityScores[i]);
        }
        scoreEngine.processModuleCompletion(moduleId, false);
    }

    /**
     * Reads a record from the newest notification only.
     */
    private ProgressRecord lastRecord(int index) {
        return records.get(records.size() - 1).get(index);
    }

    @Test
    public void moduleAtThePassingScorePassesWithOneStar() {
        finishModule(FIRST_MODULE, 0.6f, 0.4f);

        // 50 is exactly the lower threshold, so the module passes with one star and state 1.
        assertEquals(50, shownPercentage);
        assertEquals(1, EngageConstants.scoreToStars(shownPercentage));
        assertEquals(Collections.singletonList(ProgressUpdateStatus.UPDATE_MODULE), graduations);
        assertEquals(FIRST_MODULE, lastRecord(0).getId());
        assertEquals(50, lastRecord(0).getScore());
        assertEquals(1, lastRecord(0).getState());
    }

    @Test
    public void moduleJustBelowThePassingScoreIsRecordedButNotPassed() {
        // 0.49 gives 49, just under the threshold.
        finishModule(FIRST_MODULE, 0.49f);

        assertEquals(49, shownPercentage);
        assertEquals(0, EngageConstants.scoreToStars(shownPercentage));
        // The module is still recorded with its score, but its state stays 0.
        assertEquals(0, lastRecord(0).getState());

        // the lesson still waits for the first module
        finishModule(LAST_MODULE, 1.0f);
        // Only the module is updated, because the lesson also needs the first module, which has
        // not passed.
        assertEquals(ProgressUpdateStatus.UPDATE_MODULE, graduations.get(1));
        assertEquals(1, records.get(1).size());
    }

    @Test
    public void lastModuleAtFullScorePassesLessonUnitAndLevel() {
        // The first module passes at 50. The last one at 100 then completes the lesson, which
        // graduates the unit and, in turn, the level.
        finishModule(FIRST_MODULE, 0.5f);
        finishModule(LAST_MODULE, 1.0f, 1.0f);

        assertEquals(100, shownPercentage);
        assertEquals(3, EngageConstants.scoreToStars(shownPercentage));
        assertEquals(ProgressUpdateStatus.UPDATE_LEVEL, graduations.get(1));
        List<ProgressRecord> passed = records.get(1);
        assertEquals(4, passed.size());
        // Records come ordered from the narrowest to the widest item: module, lesson, unit, level.
        assertEquals(LAST_MODULE, passed.get(0).getId());
        assertEquals(LESSON, passed.get(1).getId());
        assertEquals(ProgressRecord.LESSON_PASSED, passed.get(1).getState());
        assertEquals(UNIT, passed.get(2).getId());
        assertEquals(LEVEL, passed.get(3).getId());
    }

    @Test
    public void replayBelowTheBestScoreGraduatesNothing() {
        finishModule(FIRST_MODULE, 1.0f);
        // The replay scores 50 against a best of 100, so no second notification arrives and the
        // stored score stays 100.
        finishModule(FIRST_MODULE, 0.5f);

        assertEquals(1, graduations.size());
        assertEquals(100, records.get(0).get(0).getScore());
    }
}
