/*
 * Follows anna, signed in through the browser, into her private classes after the stub back end
 * has expired her access tokens. Selecting the Classes tab runs the classroom bootstrap, the
 * private classes button opens the booking hub, and the hub's WebView must show her bookings page.
 * A fresh ScreensSession is started before and closed after the test.
 */
package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.ANNA;
import static com.ef.core.engage.screens.ScreensSession.ANNA_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.ef.core.engage.R;
import com.ef.core.engage.start.Browser;
import com.ef.engage.classroom.app.PLGLBookingActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An EF ID learner's private classes: once her sign-in token has expired, the classes tab's
 * bootstrap renews it, and the hub's page signs her in with the renewed token.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateClassesTest {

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
    public void theHubShowsHerBookingsAfterTheClassroomRenewedHerToken() throws Exception {
        Activity home = session.signInInTheBrowser(ANNA, ANNA_PASSWORD).get();
        // Expiring after sign-in means the token the app already holds is the stale one, so the
        // bootstrap has to renew it.
        session.backend().getData().expireAccessTokens("anna");

        ((TabLayout) home.findViewById(R.id.tabs_strip)).getTabAt(1).select();
        // Visible class kind buttons mark the end of the bootstrap, renewal included; clicking
        // sooner could find plCv not yet shown.
        waitFor("the classroom bootstrap's class kinds", () -> home.findViewById(R.id.plButtonHolder) != null
                && home.findViewById(R.id.plButtonHolder).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.plCv).performClick();

        Activity hub = session.open(nextStartedScreen(PLGLBookingActivity.class)).get();
        WebView bookings = hub.findViewById(R.id.webView_mybookings);
        // A page titled My bookings shows that the hub accepted the renewed token; Browser reads
        // the title from the page the WebView loaded.
        assertEquals("My bookings", new Browser().page(bookings).title());
    }
}
