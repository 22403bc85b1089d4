/*
 * Signs in, opens the reading module and passes its introduction. It then searches the story line
 * for a tappable view that contains an ImageView and checks its zoom badge. After the tap it takes
 * the intent Robolectric recorded and builds that activity itself, to check that the full-screen
 * view is a TouchImageView.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.ZoomableImageViewActivity;
import com.ef.core.engage.ui.screens.widget.TouchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reading with questions (the stand-in's module 5212, first activity). A reading in the image
 * flavor (ReadingMaterialHelper.FLAVOR_TYPE_IMAGE) shows its image with a zoom badge, and a tap
 * opens it full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTemplateTest {

    private final StudySession session = new StudySession();

    @Before
    public void setUp() throws Exception {
        session.signIn();
        session.openModule(StudySession.UNIT_2, StudySession.LESSON_2_1, StudySession.MODULE_READING);
        session.passIntroduction();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aReadingImageOpensFullScreen() throws Exception {
        Activity module = session.module.get();
        // Searches depth-first from the story-line container for the first view that matches.
        View image = findImage(module.findViewById(R.id.storyLineContent));
        assertNotNull("the reading shows its image", image);
        ImageView zoom = image.findViewById(R.id.zoom_icon);
        // A positive intrinsic width shows the badge's drawable actually loaded, not just that the
        // view is visible.
        assertTrue("with its zoom badge", zoom.getVisibility() == View.VISIBLE && zoom.getDrawable() != null
                && zoom.getDrawable().getIntrinsicWidth() > 0);

        image.performClick();
        // Lets the work posted by the click run, so the activity start is recorded.
        StudySession.settle();

        // Robolectric only records started intents and does not create the activity, which is why
        // it is built by hand below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ZoomableImageViewActivity.class.getName(), started.getComponent().getClassName());
        // Building from the recorded intent passes the extras the reading screen put in it.
        Activity fullScreen = Robolectric.buildActivity(ZoomableImageViewActivity.class, started).setup().get();
        assertNotNull(fullScreen.findViewById(R.id.img));
        // Compares exact classes, so a subclass of TouchImageView would fail.
        assertEquals(TouchImageView.class, fullScreen.findViewById(R.id.img).getClass());
    }

    /** The image (or the frame around it) that answers taps. */
    private static View findImage(View root) {
        // View.findViewById also matches the view itself, so the match can be the ImageView or a
        // clickable frame holding one. Checks run in pre-order, parent before children.
        if (root.hasOnClickListeners() && root.findViewById(R.id.imageView) instanceof ImageView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are tried in order, and the first match in the subtree ends the search.
                View found = findImage(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches, which the caller's assertNotNull reports.
        return null;
    }
}
