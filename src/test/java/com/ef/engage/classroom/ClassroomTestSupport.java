package com.ef.engage.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ef.core.authentication.AuthenticationService;
import com.ef.core.basecomponent.ServiceManager;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.engage.classroom.core.ClassroomLessonAvailabilityChange;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.stub.backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the classroom tests share: signing a member-id learner in at the back-end stand-in the way
 * the app's login does (the authentication service posts the AuthenticatedEvent the classroom
 * module listens to) and running the classroom bootstrap the way the classes tab starts it.
 */
public final class ClassroomTestSupport {

    public static final String USER = "anna";
    public static final String PASSWORD = "Passw0rd!";
    public static final long MEMBER_ID = 10001L;

    private ClassroomTestSupport() {
    }

    /**
     * Signs the learner in at the stand-in and hands the session to the app's authentication
     * service; returns the certification the app builds from it.
     */
    public static Certification signIn(BackendServer server) throws Exception {
        JsonObject login = new JsonObject();
        JsonObject serviceRequest = new JsonObject();
        serviceRequest.addProperty("userName", USER);
        serviceRequest.addProperty("password", PASSWORD);
        login.add("serviceRequest", serviceRequest);
        Request request = new Request.Builder()
                .url(server.getBaseUrl() + "/services/api/mobile/service/login")
                .post(RequestBody.create(MediaType.parse("application/json"), login.toString()))
                .build();
        JsonObject session;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            session = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("serviceResponse");
        }
        assertEquals(0, session.get("errorCode").getAsInt());

        AuthenticationService authenticationService = new AuthenticationService();
        ServiceManager.INSTANCE.registerAuthService(authenticationService);
        authenticationService.setAuthInfo(session.get("token").getAsString(), session.get("sessionId").getAsString(),
                session.get("dataStore").getAsString(), session.get("memberId").getAsLong(),
                server.getBaseUrl(), server.getBaseUrl());

        Certification certification = new Certification();
        certification.setMemberId(MEMBER_ID);
        certification.setEfIdOrToken(session.get("token").getAsString());
        certification.setAccessTokenOrSession(session.get("sessionId").getAsString());
        certification.setDataStore(session.get("dataStore").getAsString());
        return certification;
    }

    /**
     * The app, logged in: its classroom service is set up as after a login.
     */
    public static EFDroidApp loggedInApp() {
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        app.setLoggedIn(true);
        return app;
    }

    /**
     * Signs in, runs the classroom bootstrap and waits for its answer; returns the availability
     * the bootstrap reported.
     */
    public static ClassroomLessonAvailabilityChange.Availability bootstrap(BackendServer server, FragmentActivity owner,
                                                                          ClassroomLessonAvailabilityChange listener) throws Exception {
        EFDroidApp app = loggedInApp();
        signIn(server);
        AtomicReference<ClassroomLessonAvailabilityChange.Availability> result = new AtomicReference<>();
        Handler main = new Handler(Looper.getMainLooper());
        // Retrofit answers on its own threads on the JVM (on a device, on the main thread), so the
        // screen gets the availability on the main thread as it would there.
        app.launchEVCService(owner, availability -> main.post(() -> {
            if (listener != null) {
                listener.onClassroomLessonAvailabilityChange(availability);
            }
            if (availability != ClassroomLessonAvailabilityChange.Availability.LOADING) {
                result.set(availability);
            }
        }));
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
