/*
 * A single BackendServer is started once for the class and shared by every test, so server-side
 * changes from one test remain for the next. Each test launches the app fresh and registers a
 * Logins subscriber on the domain bus. Login results arrive later as events: logins() notes how
 * many have ended, starts the flow, waits for a new one and returns it. Data-layer calls go
 * through inBackground, which waits on them with waitFor. dataProvider() reaches the provider
 * through a private field by reflection.
 */
package com.ef.core.datalayer;

import static com.ef.engage.classroom.ClassroomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ef.authwrapper.implement.AuthWrapper;
import com.ef.authwrapper.interfaces.ITokenRequestListener;
import com.ef.authwrapper.model.SendAuthEmailRequestBody;
import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.LevelData;
import com.ef.core.datalayer.repository.data.progress.ModuleProgress;
import com.ef.core.datalayer.repository.data.progress.ProgressRequestData;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;
import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity;
import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.engage.common.RetrofitConfig;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.ef.stub.backend.BackendData;
import com.ef.stub.backend.BackendServer;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's data layer against the back-end stand-in: its password login, loading a course level,
 * saving progress and reading it back, and the refresh of a sign-in token the server refuses as
 * expired. The calls run on a worker thread, as the app's tasks run them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendClientTest {

    /**
     * These ids must exist in the backend's data; the level test expects its units to be UNIT_1
     * and 2012, in that order.
     */
    private static final int LEVEL_1 = 1001;
    private static final int UNIT_1 = 2011;
    private static final int MODULE_1 = 5211; // of ben's unit 2 (he has passed unit 1)

    /**
     * Static and shared, so saved scores and expired tokens from one test are still there in later
     * ones.
     */
    private static BackendServer backend;

    private final Logins logins = new Logins();
    private AbstractDomainProvider domain;
    private ActivityController<EnglishTownSplashActivity> launcher;

    /** The results of the login flow, as the login screen hears them. */
    public static final class Logins {
        /**
         * A copy-on-write list lets events be appended while the test thread reads its size and
         * elements.
         */
        final List<NotificationEvent> ended = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onNotification(NotificationEvent event) {
            // Only login-flow events with a final SUCCESS or FAILURE status are kept; other
            // statuses are dropped, so each entry marks a finished login.
            if (Integer.valueOf(FlowConstants.LOGIN.getFlowId()).equals(event.getTag())
                    && (event.getStatus() == BaseEvent.SUCCESS || event.getStatus() == BaseEvent.FAILURE)) {
                ended.add(event);
            }
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The app starts from its launcher: start-up loads the languages, then (nobody being signed in)
     * goes on to the login screen.
     */
    @Before
    public void startApp() throws Exception {
        launcher = ClassroomTestSupport.launch();
        domain = EFDroidApp.get().getDomainProvider();
        // Registering before any login starts means no ending event is missed.
        domain.registerBusSubscriber(logins);
    }

    @After
    public void tearDown() {
        // Unregistering before destroying the activity keeps this test's subscriber from
        // collecting events from later tests.
        domain.unregisterBusSubscriber(logins);
        launcher.pause().stop().destroy();
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
        // A wrong password must end the flow as a failure with this exact error code.
        NotificationEvent refused = login("ben", "not-the-password");
        assertEquals(BaseEvent.FAILURE, refused.getStatus());
        assertEquals(20013, refused.getErrorCode());

        // The refused event is still in the list, but logins() returns the first event after the
        // count it noted, so this gets the new one.
        NotificationEvent signedIn = login("ben", "Secret123");
        assertEquals(BaseEvent.SUCCESS, signedIn.getStatus());
        assertEquals("10002", dataProvider().getUserId());
    }

    @Test
    public void loadsACourseLevelWithItsUnits() throws Exception {
        assertEquals(BaseEvent.SUCCESS, login("ben", "Secret123").getStatus());

        LevelData level = inBackground(() -> dataProvider().loadLevelsById(LEVEL_1));

        assertEquals(LEVEL_1, level.getLevelId());
        // List equality is ordered, so the units must come back in this order.
        assertEquals(Arrays.asList(UNIT_1, 2012), level.getUnits());
        assertNotNull(level.getVersion());
    }

    @Test
    public void savedProgressReachesTheServerAndSyncsBack() throws Exception {
        assertEquals(BaseEvent.SUCCESS, login("ben", "Secret123").getStatus());
        DataProvider data = dataProvider();
        // The level is loaded before any progress is saved; the returned data is not used.
        inBackground(() -> data.loadLevelsById(LEVEL_1));

        long now = System.currentTimeMillis();
        // The two timestamps span one minute ending now; the score 80 is what both the server and
        // the synced copy are checked against.
        data.persistProgresses(Collections.singletonList(
                new ProgressRequestData(MODULE_1, 80, now - 60000, now, 1)));
        // submitProgress returns nothing, so the lambda returns null to fit Callable.
        inBackground(() -> {
            data.submitProgress();
            return null;
        });
        // Reads the score straight from the server's account record, not through the app.
        assertEquals(80, backend.getData().findAccount("ben").moduleScore(MODULE_1));

        // the local copy goes; the server's comes back
        data.deleteProgressByUserId(data.getUserId());
        ProgressRangeToPull level = new ProgressRangeToPull();
        level.setLevel(LEVEL_1);
        ProgressResponseData synced = inBackground(() -> data.syncProgress(level, 0));

        // Returns null rather than throwing when the module is missing, so the assertion below can
        // report it by id.
        ModuleProgress module = synced.getModuleProgresses().stream()
                .filter(m -> m.getModuleId() == MODULE_1).findFirst().orElse(null);
        assertNotNull("module " + MODULE_1 + " not synced back", module);
        assertEquals(80, module.getScore());
    }

    @Test
    public void anExpiredSignInTokenIsRefreshedAndTheCallRetried() throws Exception {
        String accessToken = signInWithEfId("anna@example.test");
        // The token from the emailed sign-in is passed as a Bearer token for the configured
        // school.
        assertEquals(BaseEvent.SUCCESS, logins(() -> domain.getUserService()
                .login("Bearer", accessToken, ApplicationConfig.getInstance().getSchoolId())).getStatus());
        // The Authorization header sent before expiry, kept for comparison after the refresh.
        String sentBefore = RetrofitConfig.getInstance().getHeaders().get("Authorization");

        // From here the server refuses the account's current tokens, so the next call has to
        // refresh its token and retry.
        backend.getData().expireAccessTokens("anna");
        ProgressRangeToPull level = new ProgressRangeToPull();
        level.setLevel(LEVEL_1);
        ProgressResponseData progress = inBackground(() -> dataProvider().syncProgress(level, 0));

        assertNotNull(progress);
        String sentAfter = RetrofitConfig.getInstance().getHeaders().get("Authorization");
        // A different header after a successful sync shows the token was replaced and the call
        // retried with it.
        assertNotEquals(sentBefore, sentAfter);
        assertTrue(sentAfter, sentAfter.toLowerCase().startsWith("bearer "));
    }

    /** Logs in through the app's login flow and returns how it ended. */
    private NotificationEvent login(String user, String password) throws Exception {
        return logins(() -> domain.getUserService().loginWithPassword(user, password));
    }

    private NotificationEvent logins(Runnable start) throws Exception {
        // New events are appended, so index before is the first event to end after this call.
        int before = logins.ended.size();
        start.run();
        // start only begins the flow; the event arrives later.
        waitFor("the login to end", () -> logins.ended.size() > before);
        return logins.ended.get(before);
    }

    /**
     * The passwordless EF ID sign-in the login screen offers: the sign-in service mails a link, the
     * link opens the app, and the app exchanges its code for tokens. Returns the access token.
     */
    private String signInWithEfId(String email) throws Exception {
        EFDroidApp app = EFDroidApp.get();
        IDomainURLService domains = app.getApplicationDependencyContainer().getDomainURLService();
        AuthWrapper.getAuthInterface().makeEmailAuthorizationRequest(domains.getMobileProxyDomain(),
                domains.getAuthenticationDomain(), "email-sign-in", new SendAuthEmailRequestBody(email, "ENGAGE", "en"),
                null);
        BackendData mails = backend.getData();
        waitFor("the sign-in e-mail", () -> mails.latestMail(email) != null);

        AtomicReference<String> token = new AtomicReference<>();
        // The mailed link is delivered as a VIEW intent, as if the user had tapped it.
        AuthWrapper.getAuthInterface().handleAuthorizationResponse(app,
                new Intent(Intent.ACTION_VIEW, Uri.parse(mails.latestMail(email).link)), new ITokenRequestListener() {
                    @Override
                    public void onSuccess(String accessToken, String idToken, String refreshToken) {
                        token.set(accessToken);
                    }

                    @Override
                    public void onFailure(int errorCode, int correctedErrorCode, String errorMessage) {
                        // A failure also sets a value so the wait below ends, and the "failed"
                        // prefix makes the assertion show the message.
                        token.set("failed: " + errorMessage);
                    }
                });
        waitFor("the tokens", () -> token.get() != null);
        assertTrue(token.get(), !token.get().startsWith("failed"));
        return token.get();
    }

    /** The data provider the app's domain layer works with. */
    private DataProvider dataProvider() throws Exception {
        // Depends on the private field named dataProvider in BaseProvider; if it is renamed, this
        // throws NoSuchFieldException.
        Field field = BaseProvider.class.getDeclaredField("dataProvider");
        field.setAccessible(true);
        return (DataProvider) field.get(domain);
    }

    /** Runs the call on a worker thread while the main looper runs; returns its result. */
    private static <T> T inBackground(Callable<T> call) throws Exception {
        // FutureTask keeps the result or the thrown exception; get() returns the result or
        // rethrows the failure wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "data-call").start();
        // The call runs on its own thread while the test thread polls for completion.
        waitFor("the data call", task::isDone);
        return task.get();
    }
}
