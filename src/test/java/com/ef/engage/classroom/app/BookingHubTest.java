/*
 * Robolectric tests of the classroom booking hub, each against a local BackendServer that is
 * started before each test and stopped after it. openHub asks the app to launch the class screen
 * for a type, checks the intent it started, and builds that activity. Tests that list or cancel
 * bookings get a ready hub from ClassroomTestSupport.bookedHub and read its page's links through
 * Browser. The cancel test passes the details screen's result back to the hub by hand, then checks
 * the hub's page again.
 */
package com.ef.engage.classroom.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.start.Browser;
import com.ef.core.engage.ui.screens.widget.webview.EngageWebView;
import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.engage.classroom.R;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.evc2015.mybooking.GLFragment;
import com.ef.evc2015.mybooking.PLFragment;
import com.ef.evc2015.view.TapToRefreshView;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Choosing a class type on the classes tab opens the booking hub of that type; a class cancelled on
 * its details page leaves the hub at once.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingHubTest {

    /**
     * Started before each test and stopped after it, so no test sees another test's bookings.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Started on the default port, which the app's requests expect.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        // As an @After method, this runs even when a test fails, freeing the port for the next
        // test.
        server.stop();
    }

    private PLGLBookingActivity openHub(FragmentActivity from, ClassroomLessonSelection type) {
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        // The app picks the screen to start; the started intent is then read back from the
        // application's shadow.
        app.launchEVCActivity(from, type);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PLGLBookingActivity.class.getName(), started.getComponent().getClassName());
        // The chosen class type must travel in the intent as a serializable extra.
        assertEquals(type, started.getSerializableExtra(PLGLBookingActivity.CLASSROOM_SELECTION_KEY));
        // Builds the hub through its full create, start and resume lifecycle with that intent.
        return Robolectric.buildActivity(PLGLBookingActivity.class, started).setup().get();
    }

    @Test
    public void twoBookedPrivateClassesAreListedOnTheHub() throws Exception {
        // A hub with two booked private classes; links holds the page's link targets.
        List<String> links = ClassroomTestSupport.bookedHub(server, 2).links;

        // The hub's load sets the web view refresh flag to "true" in the cache.
        assertEquals("true", CacheDataManager.getInstance().getCacheValue(EngageWebView.REFRESH_TAG));
        // Each booked class gives one enter-class link and one info link, so two of each.
        assertEquals(2, links.stream().filter(l -> l.startsWith("engage://gotoapp?action=enterclass")).count());
        assertEquals(2, links.stream().filter(l -> l.startsWith("engage://gotoapp?action=info")).count());
    }

    @Test
    public void cancellingABookedClassOnItsDetailsPageTakesItOffTheHub() throws Exception {
        ClassroomTestSupport.BookedHub booked = ClassroomTestSupport.bookedHub(server, 2);
        // The first info link; its class is the one cancelled.
        String info = booked.links.stream().filter(l -> l.startsWith("engage://gotoapp?action=info")).findFirst().get();
        Browser browser = new Browser();
        browser.page(booked.bookings);

        // Follows the link as the web view would, which makes the hub start the details screen for
        // a result.
        booked.bookings.getWebViewClient().shouldOverrideUrlLoading(booked.bookings, info);

        Intent view = shadowOf(booked.hub).getNextStartedActivityForResult().intent;
        // Resolves the intent's target through the package manager, so the check holds for
        // implicit intents too.
        ActivityInfo target = booked.hub.getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(PLBookingDetailsActivity.class.getName(), target.name);
        PLBookingDetailsActivity details = Robolectric.buildActivity(PLBookingDetailsActivity.class, new Intent(view)).setup().get();
        WebView page = details.findViewById(R.id.classDetailsWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The details page loads the bookings URL for class 30001, with more query after it.
        assertTrue(url, url.startsWith("https://127.0.0.1/evc/mybookingsmobile?classid=30001&"));
        assertNotNull(browser.page(page).getElementById("details"));

        browser.tap(details.getWindow().getDecorView(), "Cancel this lesson");

        // Tapping cancel finishes the details screen.
        assertTrue(details.isFinishing());
        // Hands the details result back to the hub, which reloads its page.
        shadowOf(booked.hub).receiveResult(view, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        List<String> left = browser.page(booked.bookings).select("a[href]").eachAttr("abs:href");
        assertEquals(1, left.stream().filter(l -> l.startsWith("engage://gotoapp?action=info")).count());
        // One info link remains, and it is not the cancelled class's link.
        assertFalse(left.contains(info));
    }

    @Test
    public void bookingOpensTheHubOfTheChosenClassType() throws Exception {
        // A bare FragmentActivity stands for the classes tab that launches the hub.
        FragmentActivity classesTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, classesTab, null);

        PLGLBookingActivity privateClasses = openHub(classesTab, ClassroomLessonSelection.PL);
        Fragment content = privateClasses.getSupportFragmentManager().findFragmentById(R.id.plglContent);
        // The private-class hub holds PLFragment and shows the book button.
        assertTrue(content instanceof PLFragment);
        assertEquals(View.VISIBLE, privateClasses.findViewById(R.id.bookPLBtn).getVisibility());

        PLGLBookingActivity groupClasses = openHub(classesTab, ClassroomLessonSelection.GL);
        content = groupClasses.getSupportFragmentManager().findFragmentById(R.id.plglContent);
        // The group-class hub holds GLFragment and hides the book button.
        assertTrue(content instanceof GLFragment);
        assertEquals(View.GONE, groupClasses.findViewById(R.id.bookPLBtn).getVisibility());
    }

    /** The hub's tap-to-refresh, hidden with its fade, is shown again (without one): it shows, opaque. */
    @Test
    public void tapToRefreshShownAgainAfterItsFadeOutIsOpaque() throws Exception {
        FragmentActivity classesTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, classesTab, null);
        TapToRefreshView refresh = openHub(classesTab, ClassroomLessonSelection.PL).findViewById(R.id.layout_tap_to_refresh);

        // Starts a fade-out; 300 ms of main-looper time below let it run its course.
        refresh.animateShow(false, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Shows it again without animation, after the fade has left it transparent.
        refresh.show(true);

        assertEquals(View.VISIBLE, refresh.getVisibility());
        // Alpha is exactly 1, so the show restored full opacity.
        assertEquals(1f, refresh.getAlpha(), 0f);
    }
}
