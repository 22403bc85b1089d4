/*
 * Walks a signed-in learner through the change course screen: it opens from the home title, the
 * last of the enrolled course's levels is picked, the result is handed back to home, and the
 * learner logs out and in again to see the choice kept. A ScreensSession, started before and
 * closed after each test, owns the app and back end. Two helpers read the active level id from the
 * domain provider and search the view tree for the level list.
 */
package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.ChangeCourseActivity;
import com.ef.engage.domainlayer.model.EnrollableLevel;
import com.ef.engage.domainlayer.model.Level;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Change course (from the home screen's title) lists the course's levels; picking one returns it, home
 * moves to it and it is still the learner's level after logging out and in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCourseTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own session.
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

    @Test
    public void changeCourseReturnsTheChosenLevel() throws Exception {
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();
        home.findViewById(R.id.actionbar_parent).performClick();
        // Kept so the same request intent can be passed back when the result is handed to home.
        Intent asked = nextStartedScreen(ChangeCourseActivity.class);
        ActivityController<ChangeCourseActivity> changeCourse = session.open(asked);

        // The expected rows come from the domain provider's enrolled course, so the test follows
        // whatever levels the back end enrolls.
        List<EnrollableLevel> levels = EFDroidApp.get().getDomainProvider().getEnrolledCourse().getEnrollableLevels();
        final RecyclerView list = findLevelList(changeCourse.get().findViewById(R.id.pager_change_course));
        // The list fills asynchronously; waiting until it shows one child per level ensures the
        // last position has a view holder to click.
        waitFor("the course's levels", () -> list.getChildCount() == levels.size());

        EnrollableLevel last = levels.get(levels.size() - 1);
        // Index size - 1 is the last level; with 3 levels that is adapter position 2.
        list.findViewHolderForAdapterPosition(levels.size() - 1).itemView.performClick();

        assertTrue(changeCourse.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(changeCourse.get()).getResultCode());
        // -1 is the fallback when levelId is absent, so a missing extra fails the comparison
        // instead of matching.
        assertEquals(last.getLevelId(), shadowOf(changeCourse.get()).getResultIntent().getIntExtra("levelId", -1));

        // The result is delivered to home explicitly, with the original request and the list's own
        // result intent.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, shadowOf(changeCourse.get()).getResultIntent());
        waitFor("home to move to the level", () -> activeLevelId() == last.getLevelId());
        session.logOutAndSignInAgain(home, BEN, BEN_PASSWORD);
        // Signing in again reinitialises the app; waiting for isInitialised and for an id other
        // than -1 avoids reading the level before it has loaded.
        waitFor("home to load the level", () -> EFDroidApp.get().isInitialised() && activeLevelId() != -1);
        assertEquals(last.getLevelId(), activeLevelId());
    }

    /**
     * Returns -1 when the domain provider has no active level, for example while the app is still
     * loading after sign-in.
     */
    private static int activeLevelId() {
        Level level = EFDroidApp.get().getDomainProvider().getActiveLevel();
        return level == null ? -1 : level.getLevelId();
    }

    /**
     * Depth-first search, in child order, for the RecyclerView with id recycler_course_level
     * inside the pager's nested groups; the first match wins, and null comes back when there is
     * none.
     */
    private static RecyclerView findLevelList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_course_level) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findLevelList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
