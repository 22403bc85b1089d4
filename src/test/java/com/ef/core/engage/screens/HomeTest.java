/*
 * Robolectric tests of the home screen and the screens beyond it, run against the domain objects
 * that EFDroidApp exposes. Each test signs a learner in through a fresh ScreensSession, then waits
 * with waitFor until the views or the active Level hold the expected state. homeWithUnits opens
 * home and returns the first laid-out unit page's lesson list. pass submits modules as passed and
 * waits until the re-synced active level shows every one of them passed. modelOf reads the pager
 * adapter's private model, so a test can compare the model shown before a sync with the one shown
 * after it.
 */
package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.ANNA;
import static com.ef.core.engage.screens.ScreensSession.ANNA_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.settle;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.EnglishTownModuleActivity;
import com.ef.core.engage.ui.screens.activity.LessonActivity;
import com.ef.core.engage.ui.screens.adapter.UnitPagerAdapter;
import com.ef.core.engage.ui.screens.widget.LessonOverviewForegroundLayout;
import com.ef.core.engage.ui.viewmodels.LessonViewModel;
import com.ef.core.engage.ui.viewmodels.LevelViewModel;
import com.ef.core.engage.ui.viewmodels.UnitViewModel;
import com.ef.engage.domainlayer.graduation.ProgressRecord;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Module;
import com.ef.engage.domainlayer.model.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen shows the active level's units (one page each) and their lessons; a lesson opens
 * the lesson screen with its modules, and a module opens the module screen. The units after the
 * learner's unit are locked until every module of that unit is passed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A new session per test instance; started in setUp and closed in tearDown.
     */
    private final ScreensSession session = new ScreensSession();

    @Before
    public void setUp() throws Exception {
        session.start();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Signs in and waits until home shows the level's unit pages; returns the lessons of its first page. */
    private RecyclerView homeWithUnits() throws Exception {
        // Signs ben in and takes the home screen the sign-in leads to.
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();
        final ViewPager pager = home.findViewById(R.id.unit_viewpager);
        // The adapter, a nonzero page count and at least one laid-out page are all needed before a
        // page can be read.
        waitFor("the unit pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && pager.getChildCount() > 0);
        final Level level = EFDroidApp.get().getDomainProvider().getActiveLevel();
        // One pager page per unit of the active level.
        assertEquals(level.getUnits().size(), pager.getAdapter().getCount());
        // Child 0 is the first page the pager laid out; aLessonOpensItsModules finds its unit from
        // the lesson intent instead of assuming the first unit.
        final RecyclerView lessons = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.unit_lessons_page);
        // The page's lesson list fills asynchronously, so it is polled until it has items and
        // laid-out rows.
        waitFor("the lessons of the first unit", () -> lessons.getAdapter().getItemCount() > 0 && lessons.getChildCount() > 0);
        return lessons;
    }

    @Test
    public void homeShowsTheLevelsUnitsAndLessons() throws Exception {
        RecyclerView lessons = homeWithUnits();

        // The first unit of the active level, whose lessons the first page is expected to list.
        Unit firstUnit = EFDroidApp.get().getDomainProvider().getActiveLevel().getUnits().get(0);
        // the unit's lessons, then its private class (ben may book classes; the level's load fetches them first)
        assertEquals(firstUnit.getLessons().size() + 1, lessons.getAdapter().getItemCount());
    }

    @Test
    public void aLessonOpensItsModules() throws Exception {
        RecyclerView lessons = homeWithUnits();

        // Clicks the first row, which should start LessonActivity with unit_id and lesson_id
        // extras.
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lessonIntent = nextStartedScreen(LessonActivity.class);
        // the page's unit: the pager makes ben's own unit's page first once his unit is known, else the first unit's
        Unit pageUnit = null;
        // Finds the unit whose id matches the intent's unit_id; -1 is the default if the extra is
        // missing.
        for (Unit unit : EFDroidApp.get().getDomainProvider().getActiveLevel().getUnits()) {
            if (unit.getUnitId() == lessonIntent.getIntExtra("unit_id", -1)) pageUnit = unit;
        }
        assertNotNull(pageUnit);
        Lesson firstLesson = pageUnit.getLessons().get(0);
        // The clicked row is the first lesson of that unit.
        assertEquals(firstLesson.getLessonId(), lessonIntent.getIntExtra("lesson_id", -1));

        ActivityController<LessonActivity> lesson = session.open(lessonIntent);
        final GridView modules = lesson.get().findViewById(R.id.template_menu);
        // The lesson's grid must list exactly one item per module id of the lesson.
        waitFor("the lesson's modules", () -> modules.getAdapter().getCount() == firstLesson.getModuleIds().size());

        // Clicks grid position 0 with no view and id 0; only the position is used to pick the
        // module.
        modules.performItemClick(null, 0, 0);
        settle();
        Intent moduleIntent = nextStartedScreen(EnglishTownModuleActivity.class);
        // The module id extra is keyed by the module_id string resource, and must be the lesson's
        // first module.
        assertEquals(firstLesson.getModuleIds().get(0).intValue(),
                moduleIntent.getIntExtra(lesson.get().getString(R.string.module_id), -1));
    }

    @Test
    public void aRefreshPostedAsTheLessonScreenClosesIsDropped() throws Exception {
        RecyclerView lessons = homeWithUnits();
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<LessonActivity> lesson = session.open(nextStartedScreen(LessonActivity.class));
        final GridView modules = lesson.get().findViewById(R.id.template_menu);
        waitFor("the lesson's modules", () -> modules.getAdapter().getCount() > 0);

        // a download's progress refreshes the module grid from a background thread; the learner
        // leaves the lesson before the refresh reaches the screen
        Thread download = new Thread(() -> lesson.get().refreshView());
        download.start();
        // join makes sure the refresh has been posted before the screen is destroyed.
        download.join();
        lesson.pause().stop().destroy();
        // Running the main looper after destroy delivers the posted refresh to a gone screen; the
        // test passes if nothing throws.
        settle();
    }

    @Test
    public void aFlingOnTheLessonOverlayWithInteractionDisabledLeavesItShown() throws Exception {
        homeWithUnits().findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<LessonActivity> lesson = session.open(nextStartedScreen(LessonActivity.class));
        LessonOverviewForegroundLayout overlay = lesson.get().findViewById(R.id.lesson_foreground_layout);
        waitFor("the lesson's overlay", () -> overlay.getVisibility() == View.VISIBLE);

        // With interaction disabled, the fling below must not collapse the overlay.
        overlay.disableInteraction();
        // the upward fling that collapses the overlay
        long down = SystemClock.uptimeMillis();
        // A finger goes down at y 400, moves to 250 and lifts at 100 within 20 ms, a fast upward
        // fling.
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 400, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        // Two seconds of main-looper time let any collapse animation run to its end before the
        // visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void passingEveryModuleOfTheUnitUnlocksTheNext() throws Exception {
        session.signIn(ANNA, ANNA_PASSWORD);
        // The level is read only after the app reports it is initialised and has an active level.
        waitFor("the learner's level", () -> EFDroidApp.get().isInitialised() && activeLevel() != null);
        // Needs at least two units; the second unit is the one expected to unlock.
        int next = activeLevel().getUnits().get(1).getUnitId();
        List<Integer> modules = new ArrayList<>();
        // Gathers every module id of the first unit, across all of its lessons.
        for (Lesson lesson : activeLevel().getUnits().get(0).getLessons()) {
            modules.addAll(lesson.getModuleIds());
        }
        assertFalse(activeLevel().getUnitById(next).isUnlocked());

        // All modules but the last are passed, which must leave the next unit locked.
        pass(modules.subList(0, modules.size() - 1));
        assertFalse("one module is still to pass", activeLevel().getUnitById(next).isUnlocked());

        // Passing the last one, a one-element sublist, completes the unit.
        pass(modules.subList(modules.size() - 1, modules.size()));
        assertTrue(activeLevel().getUnitById(next).isUnlocked());
    }

    @Test
    public void passingTheLevelsLastUnitPassesTheLevel() throws Exception {
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();
        waitFor("the learner's level", () -> EFDroidApp.get().isInitialised() && activeLevel() != null);
        // Gathers every module of every unit of the level.
        List<Integer> modules = new ArrayList<>();
        for (Unit unit : activeLevel().getUnits()) {
            for (Lesson lesson : unit.getLessons()) {
                modules.addAll(lesson.getModuleIds());
            }
        }

        pass(modules);
        // The enrolled level's state reads "HasPassed" after all its modules pass.
        assertEquals("HasPassed", EFDroidApp.get().getDomainProvider().getEnrolledLevel().getState());
        // Home then shows the move-on button.
        waitFor("home to offer the next level", () -> home.findViewById(R.id.btn_move_on) != null);
    }

    @Test
    public void aSyncHandsHomeANewModelAndLeavesTheOneOnScreen() throws Exception {
        // the sync's result comes on a pool thread while the main thread lays the rows out from the model on screen
        ViewPager pager = homeWithUnits().getRootView().findViewById(R.id.unit_viewpager);
        // The model the adapter holds before the sync.
        LevelViewModel shown = modelOf(pager);
        // Copies each unit's lesson list now, so the later comparison is against the rows as they
        // were before the sync.
        List<List<LessonViewModel>> rows = new ArrayList<>();
        for (UnitViewModel unit : shown.getUnitViewModels()) {
            rows.add(new ArrayList<>(unit.getLessonViewModels()));
        }
        UnitViewModel unit = shown.getUnitViewModels().get(0);
        // The first lesson's status before its modules are passed.
        LessonViewModel.LessonStatus before = unit.getLessonViewModels().get(0).getLessonStatus();

        pass(activeLevel().getUnitById(unit.getId()).getLessons().get(0).getModuleIds());
        // Polls the adapter's current model until the first lesson shows MASTERED.
        waitFor("home to show the passed lesson", () -> modelOf(pager).getUnitViewModel(unit.getId())
                .getLessonViewModels().get(0).getLessonStatus() == LessonViewModel.LessonStatus.MASTERED);
        settle();
        // The old model's lesson still has its earlier status, so the sync gave home a new model
        // instead of changing this one.
        assertEquals(before, unit.getLessonViewModels().get(0).getLessonStatus());
        for (int i = 0; i < rows.size(); i++) {
            // Every unit of the old model still holds the same lesson rows as before the sync.
            assertEquals(rows.get(i), shown.getUnitViewModels().get(i).getLessonViewModels());
        }
    }

    private static LevelViewModel modelOf(ViewPager pager) throws Exception {
        // Reads the adapter's private field by name; renaming that field makes getDeclaredField
        // throw NoSuchFieldException.
        Field model = UnitPagerAdapter.class.getDeclaredField("levelViewModel");
        model.setAccessible(true);
        return (LevelViewModel) model.get(pager.getAdapter());
    }

    private static Level activeLevel() {
        return EFDroidApp.get().getDomainProvider().getActiveLevel();
    }

    /** Sends the modules' results as passed (as the lesson list's pass does), then the app syncs. */
    private static void pass(List<Integer> moduleIds) throws Exception {
        List<ProgressRecord> records = new ArrayList<>();
        // One timestamp in seconds is shared by all the records.
        long now = System.currentTimeMillis() / 1000;
        for (int id : moduleIds) {
            // Each module gets the same record values, with only the id changing.
            records.add(new ProgressRecord(id, 100, 1, now, now));
        }
        // Submits the records and starts a sync through the user service.
        EFDroidApp.get().getEngageProvider().getEngageUserService().submitAndSyncProgress(records);
        // Polls the active level, which the sync replaces, until every sent id is among its passed
        // modules.
        waitFor("the modules' results to come back", () -> {
            List<Integer> passed = new ArrayList<>();
            for (Unit unit : activeLevel().getUnits()) {
                for (Lesson lesson : unit.getLessons()) {
                    for (Module module : lesson.getModules()) {
                        if (module.isPassed()) {
                            passed.add(module.getModuleId());
                        }
                    }
                }
            }
            return passed.containsAll(moduleIds);
        });
        // Runs the main-thread work the sync posted before the caller checks the screens.
        settle();
    }
}
