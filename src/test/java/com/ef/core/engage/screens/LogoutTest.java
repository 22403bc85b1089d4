/*
 * Exercises signing out three ways. The first uses the drawer's logout row. The second logs out
 * and in again and checks that the Classes tab still loads. The third posts an
 * AuthInvalidatedEvent on the default EventBus, which starts the logout prompt, whose positive
 * button leads back to login. Each test gets a fresh ScreensSession, and showClassKinds waits for
 * the Classes tab's buttons to become visible.
 */
package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.settle;
import static com.ef.core.engage.screens.ScreensSession.shownDialog;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ef.core.basecomponent.event.AuthInvalidatedEvent;
import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.EnglishTownLoginActivity;
import com.ef.core.engage.ui.screens.activity.PromptLogoutActivity;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing out from the settings drawer returns to the login screen, and a new login sets up the
 * classes again; a sign-in invalidated elsewhere (the classroom's authentication) prompts the user
 * and signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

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
    public void logoutReturnsToLogin() throws Exception {
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();

        home.findViewById(R.id.logout_parent).performClick();

        Intent login = nextStartedScreen(EnglishTownLoginActivity.class);
        // CLEAR_TASK must be set so the signed-in screens do not stay behind login; the mask tests
        // only that bit.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The domain provider still returns a user after logout; only its initialised flag is
        // checked.
        assertFalse(EFDroidApp.get().getDomainProvider().getUser().isUserInitialized());
    }

    @Test
    public void aNewLoginAfterLogoutSetsUpTheClassesAgain() throws Exception {
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();
        showClassKinds(home); // the first login's classroom set-up has ended, as the learner sees
        // The tab check runs on the new home screen returned by logOutAndSignInAgain, not on the
        // old one.
        showClassKinds(session.logOutAndSignInAgain(home, BEN, BEN_PASSWORD).get());

        // and an expired sign-in prompts the learner again
        EventBus.getDefault().post(new AuthInvalidatedEvent());
        // Posting the event on the default bus is enough to start the prompt screen, and it must
        // be among the started activities.
        assertNotNull(nextStartedScreen(PromptLogoutActivity.class));
    }

    @Test
    public void forcedLogoutOpensThePrompt() throws Exception {
        session.signIn(BEN, BEN_PASSWORD);

        EventBus.getDefault().post(new AuthInvalidatedEvent());

        session.open(nextStartedScreen(PromptLogoutActivity.class));
        // settle lets queued main-thread work run, so the dialog exists before shownDialog reads
        // it.
        settle();
        AlertDialog prompt = (AlertDialog) shownDialog();
        assertNotNull(prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling again after the click gives the logout time to start the login screen.
        settle();
        assertNotNull(nextStartedScreen(EnglishTownLoginActivity.class));
    }

    /** Opens the Classes tab and waits for the classroom bootstrap's class kinds. */
    private static void showClassKinds(Activity home) throws Exception {
        ((TabLayout) home.findViewById(R.id.tabs_strip)).getTabAt(1).select();
        // The null check comes first because the holder may not exist yet when the tab is
        // selected; visibility then marks the bootstrap's end.
        waitFor("the classroom bootstrap's class kinds", () -> home.findViewById(R.id.plButtonHolder) != null
                && home.findViewById(R.id.plButtonHolder).getVisibility() == View.VISIBLE);
    }
}
