package com.ef.engage.classroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import android.webkit.WebView;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.BookingActivity;
import com.ef.core.engage.start.Browser;
import com.ef.core.engage.start.Phone;
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity;
import com.ef.core.engage.ui.utils.ActivityHelper;
import com.ef.engage.classroom.app.PLGLBookingActivity;
import com.ef.engage.classroom.core.ClassroomLessonAvailabilityChange;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.ef.evc.classroom.ClassroomContext;
import com.ef.stub.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the classroom tests share: signing a member-id learner (the stand-in's ben) in through the
 * app's login and running the classroom bootstrap the way the classes tab starts it.
 */
public final class ClassroomTestSupport {

    /**
     * loggedInApp signs in with USER and PASSWORD.
     */
    public static final String USER = "ben";
    public static final String PASSWORD = "Secret123";
    public static final long MEMBER_ID = 10002L;

    private ClassroomTestSupport() {
    }

    /**
     * The app, logged in as after the login screen: it starts from its launcher, the learner signs
     * in through the app's own password login and, once that succeeded, the app is told so as the
     * login screen tells it, which sets up its classroom service from the signed-in user.
     */
    public static EFDroidApp loggedInApp() throws InterruptedException {
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        // The guard makes a second call in the same test a no-op, as when a test signs in itself
        // and then runs bootstrap.
        if (!app.isLoggedIn()) {
            // Launch comes first: start-up loads the languages and opens the login screen before
            // the password login runs.
            launch();
            AbstractDomainProvider domain = app.getDomainProvider();
            domain.getUserService().loginWithPassword(USER, PASSWORD);
            // A non-null enrolled level is taken as the sign-in having finished.
            waitFor("the learner to sign in", () -> domain.getEnrolledLevel() != null);
            app.setLoggedIn(true);
            // the screens start-up opened are not the tests'
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drained
            }
        }
        return app;
    }

    /** Starts the app from its launcher: start-up loads the languages, then, nobody being signed in, opens the login screen. */
    public static ActivityController<EnglishTownSplashActivity> launch() throws InterruptedException {
        Phone.setUp();
        ClassroomContext.setApplicationContext(RuntimeEnvironment.getApplication());
        ActivityController<EnglishTownSplashActivity> launcher = Robolectric.buildActivity(EnglishTownSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // getNextStartedActivity consumes each intent it returns, so intents that are not the
        // login screen are dropped while waiting.
        waitFor("start-up to open the login screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && ActivityHelper.ACTION_LOGIN.equals(next.getAction());
        });
        return launcher;
    }

    /**
     * Signs in, runs the classroom bootstrap and waits for its answer; returns the availability
     * the bootstrap reported.
     */
    public static ClassroomLessonAvailabilityChange.Availability bootstrap(BackendServer server, FragmentActivity owner,
                                                                          ClassroomLessonAvailabilityChange listener) throws Exception {
        EFDroidApp app = loggedInApp();
        AtomicReference<ClassroomLessonAvailabilityChange.Availability> result = new AtomicReference<>();
        app.launchEVCService(owner, availability -> {
            if (listener != null) {
                listener.onClassroomLessonAvailabilityChange(availability);
            }
            // LOADING still reaches the listener but does not end the wait; the first other answer
            // ends it.
            if (availability != ClassroomLessonAvailabilityChange.Availability.LOADING) {
                result.set(availability);
            }
        });
        waitFor("classroom bootstrap", () -> result.get() != null);
        return result.get();
    }

    /** Opens the booking hub of a class type as the classes tab does. */
    public static PLGLBookingActivity openHub(FragmentActivity from, ClassroomLessonSelection type) {
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        app.launchEVCActivity(from, type);
        // setup drives the hub through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(PLGLBookingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The private classes' hub after booking: the hub, its page of bookings and the addresses that page's links go to. */
    public static final class BookedHub {
        public PLGLBookingActivity hub;
        public WebView bookings;
        public List<String> links;
    }

    /**
     * Signs in, opens the private classes' hub as the classes tab does and books classes there in the phone's web
     * view: "Book a class now" opens the booking screen, whose page offers the units, a unit its free times (the
     * first in 2 minutes); each booking takes the next free time, and the page's end tells the booking screen.
     * Then reads the hub's page of bookings.
     */
    public static BookedHub bookedHub(BackendServer server, int count) throws Exception {
        FragmentActivity classesTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        bootstrap(server, classesTab, null);
        BookedHub booked = new BookedHub();
        booked.hub = openHub(classesTab, ClassroomLessonSelection.PL);
        Browser browser = new Browser();
        for (int i = 0; i < count; i++) {
            // The button starts the booking screen for a result; its intent is read from the hub's
            // started-for-result record.
            booked.hub.findViewById(R.id.bookPLBtn).performClick();
            BookingActivity screen = Robolectric.buildActivity(BookingActivity.class,
                    shadowOf(booked.hub).getNextStartedActivityForResult().intent).setup().get();
            // Runs pending main-looper tasks so the booking page is loaded before it is parsed.
            shadowOf(Looper.getMainLooper()).idle();
            WebView web = screen.findViewById(com.ef.core.engage.R.id.mainWebView);
            browser.tap(screen.getWindow().getDecorView(), browser.page(web).selectFirst("a[href*=unitid]").text());
            // The i-th time button, so each booking takes a different time from the ones before
            // it.
            browser.tap(screen.getWindow().getDecorView(), browser.page(web).select("form button").get(i).text());
        }
        booked.bookings = booked.hub.findViewById(R.id.webView_mybookings);
        // "abs:href" resolves relative links against the page's base address, so prefix checks see
        // full URLs.
        booked.links = browser.page(booked.bookings).select("a[href]").eachAttr("abs:href");
        return booked;
    }

    /**
     * Runs the main looper, its clock going on with the real time as a phone's does, until the condition holds;
     * network answers arrive on other threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The 30-second limit runs on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Advancing the looper by 50 ms runs the tasks that fall due; the sleep below gives
            // network threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // fail throws, so a timeout ends the calling test with the reason given.
        fail("timed out waiting for " + what);
    }
}
