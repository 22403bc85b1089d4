/*
 * Robolectric tests for DefaultTechCheckController and VideoChecker. Before each test a
 * WebSyncServer starts on a free port and ShadowCamera gets a front-facing camera at index 0.
 * mediaState points a MediaState at that server, and controller() attaches a listener that records
 * each callback's success flag under a fixed key. runUntil then advances the main looper and real
 * time together until the expected key appears. The assertions follow the controller's order:
 * local media first, then the conference subscription, then local audio and video, and last the
 * remote audio.
 */
package com.ef.fmwrapper.techcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ef.core.engage.start.Microphone;
import com.ef.fmwrapper.model.MediaState;
import com.ef.stub.websync.WebSyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The tech check runs its local media, audio, video and connection checks on the stand-ins and
 * the phone's microphone and camera, and reports each result: the connection comes up through the
 * WebSync stand-in, the microphone hears the learner speak and the camera sees them move; the
 * remote audio check reports when its time is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultTechCheckControllerTest {
    private WebSyncServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; tests read it back with getPort.
        server = WebSyncServer.start(0);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Without a registered camera the local video check has no device to open.
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the next test's addCameraInfo(0) starts from an empty camera list.
        ShadowCamera.clearCameraInfo();
    }

    private static MediaState mediaState(int port) {
        MediaState state = new MediaState();
        state.publicStateWebSyncServerScheme = "http";
        state.publicStateWebSyncServerAddress = "127.0.0.1";
        state.publicStateWebSyncServerPort = port;
        state.publicStateWebSyncServerPathWithPrefixedForwardSlash = "/websync.ashx";
        state.syncChannel = "/techcheck/sync";
        state.conferenceChannel = "/techcheck/conference";
        state.clientTypeKey = "clientType";
        state.userNameKey = "userName";
        state.userGroupNameKey = "groupName";
        state.tokenKey = "token";
        state.effectsKey = "effects";
        state.rolesKey = "roles";
        state.userName = "Student";
        // The connection timeout is 5000 ms of the checkers' clock.
        state.webSyncTimeoutMs = 5000;
        // The object returned by postProcess is used, not necessarily the one filled in above.
        return MediaState.postProcess(state);
    }

    /** Lets the clock run by the step (the checkers time out on it) until the result is there. */
    private static void runUntil(BooleanSupplier condition, Duration step) throws InterruptedException {
        // Each round advances the main looper's clock by the step, then sleeps 50 ms of real time
        // so other threads can deliver results. The wall-clock limit is 15 s; a ZERO step only
        // runs tasks that are already due.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(50);
        }
    }

    @Test
    public void runsEachCheckAndReportsItsResult() throws Exception {
        // the learner speaks when asked
        Microphone.saying("Hello, can you hear me?").connect();
        // runUntil reads the results on the test thread while the callbacks may write from other
        // threads, hence a concurrent map.
        final Map<String, Object> results = new ConcurrentHashMap<>();
        DefaultTechCheckController controller = controller(results);
        MediaState state = mediaState(server.getPort());

        controller.start(state);
        runUntil(() -> results.containsKey("localMedia"), Duration.ZERO);
        assertEquals(true, results.get("localMedia"));
        // Waits until exactly one subscriber is on the conference channel before stepping the
        // clock by seconds toward the conference result.
        runUntil(() -> server.getSubscriberIds(state.conferenceChannel).size() == 1, Duration.ZERO);
        runUntil(() -> results.containsKey("conference"), Duration.ofSeconds(1));
        assertEquals(true, results.get("conference"));
        runUntil(() -> results.containsKey("localAudio") && results.containsKey("localVideo"), Duration.ofMillis(100));
        assertEquals(true, results.get("localAudio"));
        assertEquals(true, results.get("localVideo"));

        // the remote audio check reports by the end of its time
        runUntil(() -> results.containsKey("remoteAudio"), Duration.ofSeconds(5));

        controller.stop();
        // The test ends only once the server has seen every client disconnect after stop.
        runUntil(() -> server.getClientIds().isEmpty(), Duration.ZERO);
    }

    @Test
    public void silentMicrophoneFailsTheAudioCheckAtItsTime() throws Exception {
        Microphone.silent().connect();
        final Map<String, Object> results = new ConcurrentHashMap<>();
        DefaultTechCheckController controller = controller(results);

        controller.start(mediaState(server.getPort()));
        // With no sound, the check reports only when its time runs out, so the clock advances 1 s
        // per round.
        runUntil(() -> results.containsKey("localAudio"), Duration.ofSeconds(1));

        assertEquals(false, results.get("localAudio"));
        controller.stop();
    }

    @Test
    public void stillPictureAroundMidGreyIsNoVideo() throws Exception {
        // the picture stands still; its pixel values only flicker by one step around the middle
        final byte[][] frames = {filled(127), filled(128)};
        final AtomicInteger grabs = new AtomicInteger();
        final Map<String, Object> results = new ConcurrentHashMap<>();
        // Each grab returns the next frame in turn: grab 0 gives 127, grab 1 gives 128, grab 2
        // gives 127 again.
        VideoChecker checker = new VideoChecker("videoChecker",
                callback -> callback.onSuccess(frames[grabs.getAndIncrement() % 2]),
                hasVideo -> results.put("video", hasVideo));

        checker.startCheck();
        runUntil(() -> results.containsKey("video"), Duration.ofSeconds(1));

        assertEquals(false, results.get("video"));
    }

    private static byte[] filled(int value) {
        // Every frame is 300 bytes of one value, so frames differ only by that one step.
        byte[] frame = new byte[300];
        Arrays.fill(frame, (byte) value);
        return frame;
    }

    private static DefaultTechCheckController controller(Map<String, Object> results) {
        Application app = RuntimeEnvironment.getApplication();
        DefaultTechCheckController controller = new DefaultTechCheckController(new FrameLayout(app), new FrameLayout(app));
        // Only success flags are stored; onAudioLevel and onLinkDown record nothing, and the
        // stored remoteVideo is never asserted.
        controller.setTechCheckListener(new DefaultTechCheckController.ITechCheckListener() {
            public void onLocalMediaStartComplete(boolean isSuccess, String errorMsg) {
                results.put("localMedia", isSuccess);
            }

            public void onLocalVideoCheckComplete(boolean isSuccess) {
                results.put("localVideo", isSuccess);
            }

            public void onLocalAudioCheckComplete(boolean isSuccess, double peakAudioLevel) {
                results.put("localAudio", isSuccess);
            }

            public void onAudioLevel(double level) {
            }

            public void onConferenceStartComplete(boolean isSuccess, String errorMsg) {
                results.put("conference", isSuccess);
            }

            public void onRemoteVideoCheckComplete(boolean isSuccess) {
                results.put("remoteVideo", isSuccess);
            }

            public void onRemoteAudioCheckComplete(boolean isSuccess, double peakAudioLevel) {
                results.put("remoteAudio", isSuccess);
            }

            public void onLinkDown(String errorMsg) {
            }
        });
        return controller;
    }
}
