/*
 * Covers three login outcomes using the shared ScreensSession helpers. A correct password for ben
 * reaches home. A wrong one leaves the login screen open with an error shown. Anna's EF ID sign-in
 * through the browser reaches home. The session is started before and closed after each test.
 */
package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.ANNA;
import static com.ef.core.engage.screens.ScreensSession.ANNA_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.enterPassword;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.shownDialog;
import static com.ef.core.engage.screens.ScreensSession.snackBarText;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.EnglishTownLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Logging in: with a member name and password (a wrong password shows the error and stays on the
 * login screen), and with the EF ID sign-in in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void rightPasswordOpensHome() throws Exception {
        // The session helper does the navigation and returns the home screen's controller, so a
        // non-null result is the whole check.
        assertNotNull(session.signIn(BEN, BEN_PASSWORD));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnLogin() throws Exception {
        ActivityController<EnglishTownLoginActivity> login = session.openLogin();

        enterPassword(login.get(), BEN, "not-the-password");

        // The error may appear as a snackbar or as a dialog, so either one ends the wait.
        waitFor("the login error", () -> snackBarText(login.get()) != null || shownDialog() != null);
        // Both checks run only after the error appears, by which time any navigation would have
        // started: the login screen is not finishing and no activity was started.
        assertFalse(login.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void efIdSignInInTheBrowserOpensHome() throws Exception {
        assertNotNull(session.signInInTheBrowser(ANNA, ANNA_PASSWORD));
    }
}
