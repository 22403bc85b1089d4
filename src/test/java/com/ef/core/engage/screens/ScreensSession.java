package com.ef.core.engage.screens;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.start.Browser;
import com.ef.core.engage.start.Phone;
import com.ef.core.engage.ui.screens.activity.EnglishTownCourseOverviewActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownLoginActivity;
import com.ef.core.engage.ui.screens.activity.SignUpActivity;
import com.ef.stub.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the screen tests share: the back-end stand-in, a signed-in learner, screens opened from the
 * intents the app itself starts (resolved through the manifest, as the system would) and waiting
 * for the app's background work.
 * <p>
 * Accounts of the stand-in: anna (EF ID account, enrolled at level 1) and ben (member-id account,
 * enrolled at level 1).
 */
public final class ScreensSession {

    static final String ANNA = "anna@example.test";
    static final String ANNA_PASSWORD = "Passw0rd!";
    static final String BEN = "ben";
    static final String BEN_PASSWORD = "Secret123";

    /**
     * Upper bound of every waitFor, in real time; work that takes longer fails the test with
     * "Timed out waiting for ...".
     */
    private static final long TIMEOUT_MS = 30000;

    private BackendServer backend;
    /**
     * Every controller open() built, in opening order, so close() can tear them down newest first.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Starts the stand-in. The device gets what a phone gives the app.
     */
    void start() throws IOException {
        Phone.setUp();
        try {
            backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (BindException alreadyRunning) {
            // A server already bound to the port is used as it is; null keeps close() from
            // stopping a server this session did not start.
            backend = null;
        }
    }

    /** The stand-in this session started (null when one was already running). */
    BackendServer backend() {
        return backend;
    }

    void close() {
        // Newest first, so each screen goes before the screens under it, as a back stack unwinds.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Signs the learner in on the login screen with an account name and password, as after the
     * sign-up page returned them, and returns the home screen the login opens.
     */
    ActivityController<? extends Activity> signIn(String user, String password) throws Exception {
        ActivityController<EnglishTownLoginActivity> login = openLogin();
        enterPassword(login.get(), user, password);
        return open(nextStartedScreen(EnglishTownCourseOverviewActivity.class));
    }

    /**
     * Logs out from the home screen's drawer and signs the learner in again on the login screen that opens,
     * and returns the home screen the login opens.
     */
    ActivityController<? extends Activity> logOutAndSignInAgain(Activity home, String user, String password) throws Exception {
        // The click alone starts the login screen; nextStartedScreen picks it out of whatever else
        // was started.
        home.findViewById(R.id.logout_parent).performClick();
        ActivityController<EnglishTownLoginActivity> login = open(nextStartedScreen(EnglishTownLoginActivity.class));
        enterPassword(login.get(), user, password);
        return open(nextStartedScreen(EnglishTownCourseOverviewActivity.class));
    }

    /**
     * Signs an EF ID learner in on the sign-in page, which the login screen opens in the phone's
     * browser, and returns the home screen the login opens.
     */
    ActivityController<? extends Activity> signInInTheBrowser(String user, String password) throws Exception {
        ActivityController<EnglishTownLoginActivity> login = openLogin();
        Browser browser = new Browser();
        login.get().findViewById(R.id.btnLogin).performClick();
        // AppAuth's screen opens the sign-in page in the browser; the user signs in there
        open(nextStartedScreen());
        // The intent must be one the browser takes; otherwise the flow never left the app.
        assertTrue(browser.opens(nextStartedScreen()));
        browser.type(null, "username", user);
        browser.type(null, "password", password);
        browser.tap(null, "Sign in");
        // the browser hands the redirect to the app: the login screen takes the answer
        login.newIntent(nextStartedScreen(EnglishTownLoginActivity.class));
        return open(nextStartedScreen(EnglishTownCourseOverviewActivity.class));
    }

    /**
     * Starts the app from its launcher, which (nobody being signed in) goes on to the login screen,
     * and opens that.
     */
    ActivityController<EnglishTownLoginActivity> openLogin() throws Exception {
        open(launcher());
        // Screens the launcher starts on the way are skipped until the login screen's intent turns
        // up.
        return open(nextStartedScreen(EnglishTownLoginActivity.class));
    }

    static Intent launcher() {
        // setPackage limits resolution to this app's own launcher activity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Taps "register" on the login screen and answers for the sign-up page with these credentials.
     */
    static void enterPassword(EnglishTownLoginActivity login, String user, String password) throws Exception {
        // The sign-up screen is never opened; its request is answered directly below.
        login.findViewById(R.id.btnRegister).performClick();
        Intent signUp = nextStartedScreen(SignUpActivity.class);
        Intent credentials = new Intent().putExtra("userName", user).putExtra("password", password);
        // The very intent the login screen started, so Robolectric matches it to the request code
        // onActivityResult gets.
        shadowOf(login).receiveResult(signUp, Activity.RESULT_OK, credentials);
        // Lets the login act on the result before the caller waits for the next screen.
        settle();
    }

    /** Opens the screen the intent resolves to, as the system would start it. */
    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        String name;
        // An explicit intent names its class; an implicit one is resolved through the manifest, as
        // the system would.
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no screen handles " + intent, info);
            name = info.activityInfo.name;
        }
        // Unchecked: a T other than the resolved class fails only where the caller uses the
        // result.
        Class<T> type = (Class<T>) Class.forName(name);
        // setup() runs create, start, resume and makes the window visible, so the screen is in
        // front when returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The class of the screen the intent resolves to. */
    static String screenOf(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Null when nothing in the manifest handles the intent; nextStartedScreen(Class) then
        // skips it.
        return info == null ? null : info.activityInfo.name;
    }

    /** Waits for the app to start a screen and returns its intent. */
    static Intent nextStartedScreen() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        waitFor("a screen to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a screen of this class to be started and returns its intent. */
    public static Intent nextStartedScreen(Class<? extends Activity> type) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent next;
            // Drains started intents; any of another class is discarded for good, so a later wait
            // will not see it.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (type.getName().equals(screenOf(next))) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text the screen shows in its snack bar, or null. */
    static String snackBarText(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // The snackbar's text view can stay in the hierarchy once hidden; isShown keeps that from
        // counting.
        return text instanceof TextView && text.isShown() ? ((TextView) text).getText().toString() : null;
    }

    /** The dialog on screen, or null. */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first view under root that shows this text, or null. */
    public static View findText(View root, String text) {
        // contentEquals compares characters, so styled text matches too; children are searched
        // depth first, in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void settle() throws InterruptedException {
        // Five rounds of idling with 20 ms sleeps give background threads about 100 ms to post
        // back to the main thread.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            // Idled before every check, so work posted to the main thread counts toward the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
            // A null answer counts as false.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("Timed out waiting for " + what);
    }
}
