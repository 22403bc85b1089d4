/*
 * Checks the launcher's routing. The manifest's launch intent targets the splash screen, which
 * sends an app with nobody signed in to login and a signed-in app to the course overview.
 * ScreensSession supplies the launch intent and reads which screen an intent names.
 */
package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.launcher;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.ef.core.engage.ui.screens.activity.EnglishTownCourseOverviewActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownLoginActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher starts the app and goes on to the login screen, or home when a user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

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
    public void launcherIsTheSplashAndGoesToLoginWhenNobodyIsSignedIn() throws Exception {
        // screenOf yields the target screen's class name, so it is compared with getName().
        assertEquals(EnglishTownSplashActivity.class.getName(), screenOf(launcher()));
        session.open(launcher());

        // The next started screen is checked right after the splash is opened, with nobody signed
        // in.
        assertEquals(EnglishTownLoginActivity.class.getName(), screenOf(nextStartedScreen()));
    }

    @Test
    public void launcherGoesHomeWhenAUserIsSignedIn() throws Exception {
        // Signing in first leaves the signed-in state the launcher checks; the home screen this
        // opens is not used.
        session.signIn(BEN, BEN_PASSWORD);

        session.open(launcher());

        // Only the course overview's intent is checked, not its extras.
        assertNotNull(nextStartedScreen(EnglishTownCourseOverviewActivity.class));
    }
}
