package com.ef.core.engage.studying;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.screens.ScreensSession;
import com.ef.core.engage.start.Phone;
import com.ef.core.engage.ui.screens.activity.EnglishTownCourseOverviewActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownLoginActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownModuleActivity;
import com.ef.core.engage.ui.screens.activity.SignUpActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.ef.stub.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * What the studying tests share: the back-end stand-in, a signed-in learner (anna, whose course
 * the stand-in builds with every template type) and a module opened the way the lesson screen
 * opens it, downloaded and started, so its activities play in ModuleActivity.
 * <p>
 * The stand-in's level 1 (ids are fixed by its course builder): module 5111 plays image and audio
 * multiple choice, 5212 reading, 5221 horizontal and vertical sequencing, 5222 writing.
 */
final class StudySession {

    /**
     * The credentials the sign-up result hands back to the login screen.
     */
    static final String USER_EMAIL = "anna@example.test";
    static final String USER_PASSWORD = "Passw0rd!";
    static final int UNIT_1 = 2011;
    static final int UNIT_2 = 2012;
    static final int LESSON_1_1 = 3111;
    static final int LESSON_2_1 = 3121;
    static final int LESSON_2_2 = 3122;
    static final int MODULE_MULTIPLE_CHOICE = 5111;
    static final int MODULE_READING = 5212;
    static final int MODULE_SEQUENCING = 5221;
    static final int MODULE_WRITING = 5222;

    private BackendServer backend;
    /**
     * Package-private so the tests can reach the module activity and its views.
     */
    ActivityController<EnglishTownModuleActivity> module;
    private ActivityController<EnglishTownSplashActivity> launcher;
    private Intent loginIntent;
    private ActivityController<EnglishTownLoginActivity> login;
    private ActivityController<EnglishTownCourseOverviewActivity> home;

    /**
     * Starts the stand-in (unless one already listens on its port) and the app from its launcher:
     * start-up loads the languages and the device's language, then (nobody being signed in) goes
     * on to the login screen.
     */
    void startApp() throws Exception {
        Phone.setUp();
        backend = startBackendIfNeeded();
        launcher = Robolectric.buildActivity(EnglishTownSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The launcher only starts the login screen; its intent is kept so signIn can build that
        // screen from it.
        loginIntent = ScreensSession.nextStartedScreen(EnglishTownLoginActivity.class);
    }

    /**
     * Starts the app and signs the learner in on the login screen (with the account name and
     * password, as after the sign-up page returned them), then opens the home screen the login
     * goes on to, which loads the learner's level and marks the app initialised.
     */
    void signIn() throws Exception {
        startApp();
        login = Robolectric.buildActivity(EnglishTownLoginActivity.class, loginIntent).setup();
        // The register button opens sign-up; its result is faked below with the credentials, as if
        // the page had returned them.
        login.get().findViewById(R.id.btnRegister).performClick();
        Intent signUp = ScreensSession.nextStartedScreen(SignUpActivity.class);
        shadowOf(login.get()).receiveResult(signUp, Activity.RESULT_OK,
                new Intent().putExtra("userName", USER_EMAIL).putExtra("password", USER_PASSWORD));
        Intent homeIntent = ScreensSession.nextStartedScreen(EnglishTownCourseOverviewActivity.class);
        home = Robolectric.buildActivity(EnglishTownCourseOverviewActivity.class, homeIntent).setup();
        AbstractDomainProvider domain = EFDroidApp.get().getDomainProvider();
        // Both conditions must hold: initialised alone does not mean the level is loaded yet.
        waitFor("the home screen to load the learner's level",
                () -> EFDroidApp.get().isInitialised() && domain.getActiveLevel() != null);
    }

    /** The stand-in this session started (null when one was already running). */
    BackendServer backend() {
        return backend;
    }

    void close() {
        if (module != null) {
            // The module goes first, then the other screens in the reverse of the order they were
            // opened.
            module.pause().stop().destroy();
        }
        for (ActivityController<?> screen : new ActivityController<?>[]{home, login, launcher}) {
            if (screen != null) {
                try {
                    // Destroying a screen the app has already finished throws, and that is
                    // ignored.
                    screen.pause().stop().destroy();
                } catch (RuntimeException alreadyFinished) {
                    // finished by the app
                }
            }
        }
        // Stops only a back end this session started itself.
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Opens the module as the lesson screen does, downloads it and presses start; returns once the
     * first activity's template shows.
     */
    Activity openModule(int unitId, int lessonId, int moduleId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, EnglishTownModuleActivity.class);
        intent.setAction("com.ef.core.engage.englishtown.ACTION_VIEW_MODULE");
        intent.putExtra(app.getString(R.string.unit_id), unitId);
        intent.putExtra(app.getString(R.string.lesson_id), lessonId);
        intent.putExtra(app.getString(R.string.module_id), moduleId);
        // Granted up front so templates that record do not stop to ask for permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        module = Robolectric.buildActivity(EnglishTownModuleActivity.class, intent).setup();
        final Activity activity = module.get();

        // Lets the screen load the module's state first, since the download button shows only when
        // the module still needs downloading.
        settle();
        View download = activity.findViewById(R.id.download_button);
        if (download.getVisibility() == View.VISIBLE) {
            download.performClick();
        }
        // Start is both visible and enabled only once the module is ready.
        waitFor("the module to download",
                () -> activity.findViewById(R.id.start_activity).getVisibility() == View.VISIBLE
                        && activity.findViewById(R.id.start_activity).isEnabled());
        activity.findViewById(R.id.start_activity).performClick();
        // The fragment can exist before its view does, so both are waited for.
        waitFor("the first activity to show", () -> currentTemplate() != null && currentTemplate().getView() != null);
        return activity;
    }

    Fragment currentTemplate() {
        return module.get().getFragmentManager().findFragmentById(R.id.activity_template);
    }

    /**
     * Closes the template's introduction page when it has one.
     */
    void passIntroduction() throws Exception {
        settle();
        View start = module.get().findViewById(R.id.startBtn);
        // Null or hidden when the template has no introduction page.
        if (start != null && start.isShown()) {
            start.performClick();
        }
        settle();
    }

    /** The module score in percent, as the header's bar shows it. */
    int headerScore() {
        return ((ProgressBar) module.get().findViewById(R.id.activity_progress_bar)).getProgress();
    }

    /** The view showing this text in the template's option or question area, or null. */
    View findText(String text) {
        return ScreensSession.findText(module.get().findViewById(R.id.activity_template), text);
    }

    /** The view shown with this text, the option row around it when the text is in one. */
    View clickable(String text) {
        View view = findText(text);
        assertNotNull("no \"" + text + "\" on the screen", view);
        // Climbs to the first clickable ancestor; at the root (whose parent is not a View) it
        // returns that view even if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Runs the main looper for the app's pending work and a little time. */
    static void settle() throws InterruptedException {
        ScreensSession.settle();
    }

    /** Lets app time pass on the main looper (delayed states, animations). */
    static void advance(long millis) {
        // Advances the main looper's clock and runs whatever falls due, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        ScreensSession.waitFor(what, condition);
    }

    static BackendServer startBackendIfNeeded() throws IOException {
        try {
            // A BindException means the port is taken, which is taken as a back end already
            // running; returning null keeps the callers from stopping it.
            return BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (BindException alreadyRunning) {
            return null;
        }
    }
}
