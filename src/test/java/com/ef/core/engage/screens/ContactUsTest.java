/*
 * Checks where the settings drawer's Contact us entry leads for two kinds of learner. For ben,
 * signed in with a password, it opens the help and feedback screen, whose report a problem row
 * starts the feedback screen. For anna, signed in through the browser, it opens the help centre
 * page. Each test gets a fresh ScreensSession, started before and closed after.
 */
package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.ANNA;
import static com.ef.core.engage.screens.ScreensSession.ANNA_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ef.core.engage.R;
import com.ef.core.engage.start.Browser;
import com.ef.core.engage.ui.screens.activity.HelpAndFeedbackActivity;
import com.ef.core.engage.ui.screens.activity.NHHelpCenterActivity;
import com.ef.core.engage.ui.screens.activity.SendFeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * "Contact us" in the settings drawer opens the help and feedback screen, which leads on to
 * sending feedback; for an EF ID learner (anna) it opens the help centre's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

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
    public void contactUsOpensTheHelpScreen() throws Exception {
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();

        home.findViewById(R.id.layout_contact).performClick();
        ActivityController<HelpAndFeedbackActivity> help = session.open(nextStartedScreen(HelpAndFeedbackActivity.class));

        help.get().findViewById(R.id.textview_report_problem).performClick();
        Intent feedback = nextStartedScreen(SendFeedbackActivity.class);
        // Report a problem must start feedback in mode 1; the default 0 is what an absent extra
        // gives, so a missing extra fails.
        assertEquals(1, feedback.getIntExtra("feedback_mode", 0));
    }

    @Test
    public void contactUsShowsTheHelpCentreToAnEfIdLearner() throws Exception {
        Activity home = session.signInInTheBrowser(ANNA, ANNA_PASSWORD).get();

        home.findViewById(R.id.layout_contact).performClick();
        // For anna the same row leads to NHHelpCenterActivity instead of the help and feedback
        // screen.
        ActivityController<NHHelpCenterActivity> help = session.open(nextStartedScreen(NHHelpCenterActivity.class));

        WebView page = help.get().findViewById(R.id.webView);
        // Browser reads the page the WebView loaded, so the title comes from the served page.
        assertEquals("Help centre", new Browser().page(page).title());
    }
}
