package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.settle;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.EnglishTownModuleActivity;
import com.ef.core.engage.ui.screens.activity.LessonActivity;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen shows the active level's units (one page each) and their lessons; a lesson opens
 * the lesson screen with its modules, and a module opens the module screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final ScreensSession session = new ScreensSession();

    @Before
    public void setUp() throws Exception {
        session.start();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private ViewPager pager;

    /** Signs in and waits until home shows the level's unit pages; returns the lessons of the unit on screen. */
    private RecyclerView homeWithUnits() throws Exception {
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();
        pager = home.findViewById(R.id.unit_viewpager);
        final Level level = EFDroidApp.get().getDomainProvider().getActiveLevel();
        waitFor("the unit pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && pager.getChildCount() > 0);
        assertEquals(level.getUnits().size(), pager.getAdapter().getCount());
        View shown = null; // the pager's children come in the order it made them; the page on screen is at its scroll
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        final RecyclerView lessons = shown.findViewById(R.id.unit_lessons_page);
        waitFor("the lessons of the first unit", () -> lessons.getAdapter().getItemCount() > 0 && lessons.getChildCount() > 0);
        return lessons;
    }

    @Test
    public void homeShowsTheLevelsUnitsAndLessons() throws Exception {
        RecyclerView lessons = homeWithUnits();

        Unit shownUnit = EFDroidApp.get().getDomainProvider().getActiveLevel().getUnits().get(pager.getCurrentItem());
        // the unit's lessons, then its private class (ben may book classes; the level's load fetches them first)
        assertEquals(shownUnit.getLessons().size() + 1, lessons.getAdapter().getItemCount());
    }

    @Test
    public void aLessonOpensItsModules() throws Exception {
        RecyclerView lessons = homeWithUnits();
        Unit shownUnit = EFDroidApp.get().getDomainProvider().getActiveLevel().getUnits().get(pager.getCurrentItem());
        Lesson firstLesson = shownUnit.getLessons().get(0);

        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lessonIntent = nextStartedScreen(LessonActivity.class);
        assertEquals(shownUnit.getUnitId(), lessonIntent.getIntExtra("unit_id", -1));
        assertEquals(firstLesson.getLessonId(), lessonIntent.getIntExtra("lesson_id", -1));

        ActivityController<LessonActivity> lesson = session.open(lessonIntent);
        final GridView modules = lesson.get().findViewById(R.id.template_menu);
        waitFor("the lesson's modules", () -> modules.getAdapter().getCount() == firstLesson.getModuleIds().size());

        modules.performItemClick(null, 0, 0);
        settle();
        Intent moduleIntent = nextStartedScreen(EnglishTownModuleActivity.class);
        assertEquals(firstLesson.getModuleIds().get(0).intValue(),
                moduleIntent.getIntExtra(lesson.get().getString(R.string.module_id), -1));
    }
}
