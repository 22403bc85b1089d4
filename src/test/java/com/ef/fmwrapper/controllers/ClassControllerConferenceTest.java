/*
 * Drives ClassController end to end against a local WebSync server that is started before each
 * test and stopped after it, with one front-facing camera registered through Robolectric's camera
 * shadow. mediaState builds the connection and channel settings pointing at that server. waitUntil
 * polls conditions while idling the main looper, and connectedClient opens a second client that
 * plays the teacher. The first test checks the channel subscriptions, the bound user name,
 * delivery of a group message and a clean leave. The second test collects logged exceptions and
 * checks the innermost cause's message.
 */
package com.ef.fmwrapper.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ef.fmwrapper.model.MediaState;
import com.ef.stub.websync.WebSyncServer;

import fm.LogLevel;
import fm.LogProvider;
import fm.SingleAction;
import fm.websync.Client;
import fm.websync.ConnectArgs;
import fm.websync.PublishArgs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** ClassController joins and leaves a conference through the WebSync stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassControllerConferenceTest {
    private WebSyncServer server;
    /**
     * Captured when the test instance is built, before any test swaps the global fm.Log provider,
     * so tearDown can put it back and the collecting provider does not leak into later tests.
     */
    private final LogProvider appLog = fm.Log.getProvider();

    @Before
    public void setUp() throws Exception {
        // Started with port 0 here; the tests always read the port back through getPort instead of
        // assuming one.
        server = WebSyncServer.start(0);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // One front-facing camera at index 0; tearDown clears the list so every test starts with
        // the same camera set.
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void tearDown() {
        server.stop();
        ShadowCamera.clearCameraInfo();
        fm.Log.setProvider(appLog);
    }

    static MediaState mediaState(int port) {
        MediaState state = new MediaState();
        state.publicStateWebSyncServerScheme = "http";
        state.publicStateWebSyncServerAddress = "127.0.0.1";
        state.publicStateWebSyncServerPort = port;
        state.publicStateWebSyncServerPathWithPrefixedForwardSlash = "/websync.ashx";
        state.syncChannel = "/class/42/sync";
        state.userGroupChannel = "/class/42/group";
        state.conferenceChannel = "/class/42/conference";
        state.clientTypeKey = "clientType";
        state.userNameKey = "userName";
        state.userGroupNameKey = "groupName";
        state.tokenKey = "token";
        state.effectsKey = "effects";
        state.rolesKey = "roles";
        state.userName = "Student";
        state.groupName = "group-1";
        state.tokenValue = "t0ken";
        state.rolesValue = "student";
        state.videoClientWidth = 320;
        state.videoClientHeight = 240;
        state.videoClientRate = 15;
        state.webSyncTimeoutMs = 5000;
        // webSyncUrl is never assigned above, yet the first test reads it from the state
        // postProcess returns, so tests must use that return value and not the raw object.
        return MediaState.postProcess(state);
    }

    /** Idles the main looper (where the controllers post) until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; the assertion runs before each idle, so a condition that never holds
        // fails with "timed out" instead of hanging, and the 20 ms sleep gives the server's work
        // time between idles.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Client connectedClient(WebSyncServer server, String url) throws Exception {
        final AtomicBoolean connected = new AtomicBoolean();
        Client client = new Client(url);
        ConnectArgs args = new ConnectArgs();
        args.setOnSuccess(new SingleAction<fm.websync.ConnectSuccessArgs>() {
            public void invoke(fm.websync.ConnectSuccessArgs e) {
                connected.set(true);
            }
        });
        client.connect(args);
        // connect does not block, so the success flag is awaited to make sure the client is
        // connected before the caller publishes.
        waitUntil(connected::get);
        return client;
    }

    /**
     * Every callback except onUserGroupMediaMessage is ignored; the callers pass
     * CopyOnWriteArrayList instances, so the test can poll the list while callbacks add to it.
     */
    private static ClassController.IClassListener recorder(final List<Map<String, Object>> groupMessages) {
        return new ClassController.IClassListener() {
            public void onError(String conferenceId, String error) {
            }

            public void onLinkDown(String conferenceId, boolean reloadingStateRequired, String error) {
            }

            public void onLinkInit(String conferenceId) {
            }

            public void onLinkUp(String conferenceId) {
            }

            public void onUserGroupMediaMessage(String s, Map<String, Object> message) {
                groupMessages.add(message);
            }
        };
    }

    @Test
    public void joinsTheConferenceReceivesGroupMessagesAndLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Map<String, Object>> groupMessages = new CopyOnWriteArrayList<>();
        ClassController controller = new ClassController(new FrameLayout(app), new FrameLayout(app), new View(app), recorder(groupMessages));
        MediaState state = mediaState(server.getPort());

        controller.start(state);
        // The test waits for exactly one subscriber and takes that id as the controller's client,
        // which must also be subscribed to the sync and group channels.
        waitUntil(() -> server.getSubscriberIds(state.conferenceChannel).size() == 1);
        String clientId = server.getSubscriberIds(state.conferenceChannel).get(0);
        assertTrue(server.getSubscriberIds(state.syncChannel).contains(clientId));
        assertTrue(server.getSubscriberIds(state.userGroupChannel).contains(clientId));
        // Bound values come back as JSON text, so the user name appears with its quotes.
        assertEquals("\"Student\"", server.getBoundValueJson(clientId, state.userNameKey));

        Client teacher = connectedClient(server, state.webSyncUrl);
        // The payload is a JSON object; the assertion below shows it reaches the listener parsed
        // into a map keyed by field name.
        teacher.publish(new PublishArgs(state.userGroupChannel, "{\"messageCode\":2,\"text\":\"mute all\"}"));
        waitUntil(() -> !groupMessages.isEmpty());
        assertEquals("mute all", groupMessages.get(0).get("text"));

        AtomicBoolean stopped = new AtomicBoolean();
        controller.stop(() -> stopped.set(true));
        // Both conditions are needed: the stop callback firing, and the server no longer listing
        // the client id, which shows the controller actually disconnected.
        waitUntil(() -> stopped.get() && !server.getClientIds().contains(clientId));
        assertTrue(server.getSubscriberIds(state.conferenceChannel).isEmpty());
        teacher.disconnect();
    }

    @Test
    public void theMediaServersOfferMakesTheConferenceBuildAConnectionThatTheLicenceCheckRefuses() throws Exception {
        final List<Exception> errors = new CopyOnWriteArrayList<>();
        // Replaces the global provider at Error level and keeps only entries that carry an
        // exception; tearDown restores the original provider.
        fm.Log.setProvider(new LogProvider(LogLevel.Error) {
            protected void write(LogLevel level, String message, Exception ex) {
                if (ex != null) {
                    errors.add(ex);
                }
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ClassController controller = new ClassController(new FrameLayout(app), new FrameLayout(app), new View(app), recorder(new CopyOnWriteArrayList<>()));
        controller.start(mediaState(server.getPort()));
        waitUntil(() -> !errors.isEmpty());

        Throwable cause = errors.get(0);
        // Follows getCause to the innermost exception, because the licence error may be wrapped by
        // several layers.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertEquals("The IceLink licence key is not valid.", cause.getMessage());

        AtomicBoolean stopped = new AtomicBoolean();
        controller.stop(() -> stopped.set(true));
        // Stop must still report completion after the connection was refused.
        waitUntil(stopped::get);
    }
}
