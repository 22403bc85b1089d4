/*
 * Runs the pre-class tech check from a booking hub against local servers and follows its result
 * back. The test prepares the phone with permissions, a camera and WiFi, then calls
 * doTechCheckOnServer and builds RtcCheckActivity from the intent the hub started. It waits until
 * the check leaves None and every Checking state, and finally hands the activity's result intent
 * back to the hub. The assertions cover the result extras, the logged cause of the failure, the
 * value given to the hub's callback and the result TechCheckState keeps under the server code. A
 * second test checks that the activity finishes itself when started with a bare intent.
 */
package com.ef.evc.classroom.rtccheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.engage.classroom.app.PLGLBookingActivity;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.evc.classroom.base.ICallback;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.stub.backend.BackendServer;
import com.ef.stub.websync.WebSyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The pre-class tech check started from a booking hub runs against the media stand-ins up to the
 * media connection the media server offers, which the licence check refuses, fails there and hands
 * its result back to the hub, which keeps it for the class's server.
 */
@RunWith(RobolectricTestRunner.class)
public class TechCheckTest {

    /**
     * The same code goes into the config, comes back in the result extra and is the key under
     * which TechCheckState keeps the result.
     */
    private static final String SERVER_CODE = "US1";

    private BackendServer server;
    private WebSyncServer messaging;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        messaging = WebSyncServer.start();
    }

    @After
    public void stopBackend() {
        messaging.stop();
        server.stop();
    }

    @Test
    public void techCheckReportsItsResultToTheBookingHub() throws Exception {
        FragmentActivity classesTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, classesTab, null);
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        // The app starts the hub itself, so the hub is built from the intent recorded on the app's
        // shadow.
        app.launchEVCActivity(classesTab, ClassroomLessonSelection.GL);
        PLGLBookingActivity hub = Robolectric.buildActivity(PLGLBookingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // the learner allowed camera and microphone, as the hub's permission check asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the phone has a camera (Robolectric's has none)
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // and is on WiFi (the classroom is set to WiFi only by default; Robolectric's network is mobile)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is replaced with a connected WiFi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Both callbacks store into the same reference, so the test compares the reported value
        // whichever path the hub takes.
        AtomicReference<Integer> reported = new AtomicReference<>();
        hub.doTechCheckOnServer(new TechCheckConfig(SERVER_CODE, TechCheckConfig.CLASS_ID_NULL, null, null), new ICallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                reported.set(result);
            }

            @Override
            public void onFailure(Integer result) {
                reported.set(result);
            }
        });
        // The hub starts the check for a result, and receiveResult later matches the returned
        // result to this intent.
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(RtcCheckActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);

        ActivityController<RtcCheckActivity> controller = Robolectric.buildActivity(RtcCheckActivity.class, started.intent).setup();
        RtcCheckActivity techCheck = controller.get();
        // Keeps waiting while the state is null, None or any name starting with "Checking", so it
        // ends on the first final state; this depends on the enum's names.
        ClassroomTestSupport.waitFor("the tech check to finish", () -> techCheck.currentCheckState != null
                && techCheck.currentCheckState != RtcCheckActivity.CheckState.None
                && !techCheck.currentCheckState.name().startsWith("Checking"));
        // finish is what makes the shadow expose the result code and intent the activity set.
        techCheck.finish();

        // The result code is RESULT_OK even though the check failed; the failure travels in the
        // result extra.
        assertEquals(Activity.RESULT_OK, shadowOf(techCheck).getResultCode());
        Intent result = shadowOf(techCheck).getResultIntent();
        assertEquals(SERVER_CODE, result.getStringExtra(RtcCheckActivity.INTENT_EXTRA_EvcServerCode));
        // -1 is the value read if the extra is missing.
        int techCheckResult = result.getIntExtra(RtcCheckActivity.INTENT_EXTRA_TechCheckResult, -1);
        assertEquals(RtcCheckActivity.TECH_CHECK_RESULT_FAILED, techCheckResult);
        assertEquals(RtcCheckActivity.CheckState.ConnectionFailed, techCheck.currentCheckState);
        // what stopped it: the connection the media server offered, refused by the licence check (the
        // media engine logs the refusal; the check then reports that the offer was never taken up)
        assertTrue(ShadowLog.getLogsForTag("FM").stream().anyMatch(log -> log.throwable != null
                && "java.lang.Exception: The IceLink licence key is not valid.".equals(log.throwable.getMessage())));

        // Delivering the result to the hub as its activity result is what triggers its callback
        // and the stored result checked next.
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(Integer.valueOf(techCheckResult), reported.get());
        assertEquals(techCheckResult, TechCheckState.get(hub).getLastTechCheckResult(SERVER_CODE));
        controller.pause().stop().destroy();
    }

    @Test
    public void techCheckStartedWithoutItsConfigFinishes() {
        // neither a media state nor a config class with its payload
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtcCheckActivity.class);
        // Only create runs, because the activity already finishes during onCreate when the intent
        // has neither a media state nor a config.
        ActivityController<RtcCheckActivity> controller = Robolectric.buildActivity(RtcCheckActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
