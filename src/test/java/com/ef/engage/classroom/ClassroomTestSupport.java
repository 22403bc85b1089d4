package com.ef.engage.classroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.start.Phone;
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity;
import com.ef.core.engage.ui.utils.ActivityHelper;
import com.ef.engage.classroom.core.ClassroomLessonAvailabilityChange;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.ef.stub.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the classroom tests share: signing a member-id learner (the stand-in's ben) in through the
 * app's login and running the classroom bootstrap the way the classes tab starts it.
 */
public final class ClassroomTestSupport {

    public static final String USER = "ben";
    public static final String PASSWORD = "Secret123";
    public static final long MEMBER_ID = 10002L;

    private ClassroomTestSupport() {
    }

    /**
     * The app, logged in as after the login screen: it starts from its launcher (start-up loads
     * the languages, then, nobody being signed in, goes on to the login screen), the learner signs
     * in through the app's own password login and, once that succeeded, the app is told so as the
     * login screen tells it, which sets up its classroom service from the signed-in user.
     */
    public static EFDroidApp loggedInApp() throws InterruptedException {
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        if (!app.isLoggedIn()) {
            Phone.setUp();
            Robolectric.buildActivity(EnglishTownSplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
            waitFor("start-up to open the login screen", () -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                return next != null && ActivityHelper.ACTION_LOGIN.equals(next.getAction());
            });
            AbstractDomainProvider domain = app.getDomainProvider();
            domain.getUserService().loginWithPassword(USER, PASSWORD);
            waitFor("the learner to sign in", () -> domain.getEnrolledLevel() != null);
            app.setLoggedIn(true);
            // the screens start-up opened are not the tests'
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drained
            }
        }
        return app;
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
            if (availability != ClassroomLessonAvailabilityChange.Availability.LOADING) {
                result.set(availability);
            }
        });
        waitFor("classroom bootstrap", () -> result.get() != null);
        return result.get();
    }

    /**
     * Runs the main looper until the condition holds; network answers arrive on other threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
