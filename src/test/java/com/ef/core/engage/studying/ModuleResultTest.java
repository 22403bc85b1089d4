/*
 * Starts the app through StudySession, then opens ModuleCelebrationActivity directly with the
 * extras the module screen passes at its end: result text, star count and module, lesson and unit
 * ids. It checks that the text is shown and which star images are lit or grey.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.execution.constants.EngageConstants;
import com.ef.core.engage.ui.screens.activity.ModuleCelebrationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The module result, opened as ModuleActivity opens it when the last activity ends: it lights
 * the stars the score earns.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleResultTest {

    private final StudySession session = new StudySession();

    @After
    public void tearDown() {
        // JUnit runs this even when an assertion fails, so the session is always closed.
        session.close();
    }

    @Test
    public void theResultShowsTheStarsTheScoreEarns() throws Exception {
        int score = 75;
        int stars = EngageConstants.scoreToStars(score);
        // Pins the mapping first: a score of 75 earns 2 stars, so a change in scoreToStars fails
        // here before the screen is checked.
        assertEquals(2, stars);

        // the module result only ever opens in a started app
        session.startApp();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ModuleCelebrationActivity.class);
        // The extra keys are the text of these string resources, read through the application, not
        // the resource ids.
        intent.putExtra(app.getString(R.string.progress_text), "Good job");
        intent.putExtra(app.getString(R.string.progress_star_num), stars);
        intent.putExtra(app.getString(R.string.module_id), StudySession.MODULE_MULTIPLE_CHOICE);
        intent.putExtra(app.getString(R.string.lesson_id), StudySession.LESSON_1_1);
        intent.putExtra(app.getString(R.string.unit_id), StudySession.UNIT_1);
        Activity result = Robolectric.buildActivity(ModuleCelebrationActivity.class, intent).setup().get();

        assertEquals("Good job", ((TextView) result.findViewById(R.id.module_progress_result)).getText().toString());
        int[] starIds = {R.id.image_star_1, R.id.image_star_2, R.id.image_star_3};
        for (int i = 0; i < starIds.length; i++) {
            ImageView star = (ImageView) result.findViewById(starIds[i]);
            // With 2 stars, stars 1 and 2 expect the lit drawable and star 3 expects the grey one.
            int expected = i < stars ? R.drawable.ic_star_celebration : R.drawable.ic_star_celebration_gray;
            // getCreatedFromResId names the drawable resource the star's image was loaded from;
            // the message counts stars from 1.
            assertEquals("star " + (i + 1), expected, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }
}
