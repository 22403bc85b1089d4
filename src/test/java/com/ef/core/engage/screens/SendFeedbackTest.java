package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.HelpAndFeedbackActivity;
import com.ef.core.engage.ui.screens.activity.SendFeedbackActivity;
import com.ef.core.engage.ui.screens.activity.SendFeedbackSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on the "Contact us" text of the settings drawer leads to the feedback form, which refuses
 * an empty description and sends a problem report; the back end takes it (it refuses one without
 * text) and the success screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SendFeedbackTest {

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
    public void reportAProblemFromTheDrawer() throws Exception {
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();

        // The text has no listener of its own; tap() hands the click to the first ancestor that
        // has one.
        tap(home.findViewById(R.id.textview_contact));
        Activity help = session.open(nextStartedScreen(HelpAndFeedbackActivity.class)).get();
        help.findViewById(R.id.textview_report_problem).performClick();
        Activity feedback = session.open(nextStartedScreen(SendFeedbackActivity.class)).get();

        View submit = feedback.findViewById(R.id.btn_submit);
        // Submit stays disabled while the description is empty.
        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.editTextDescription)).setText("The audio stops halfway");
        assertTrue(submit.isEnabled());
        submit.performClick();

        // The success screen starting is what shows the back end took the report.
        assertNotNull(nextStartedScreen(SendFeedbackSuccessActivity.class));
    }

    /** A tap lands on the view and goes to the first one up the tree that takes taps. */
    private static void tap(View view) {
        // Stops at the root; if nothing up the tree listens, performClick returns false and the
        // assertion fails.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue("nothing takes the tap", view.performClick());
    }
}
