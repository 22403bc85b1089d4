/*
 * Runs the group class hub against a stub backend that is started before each test and stopped
 * after it. The first test bootstraps a bare activity against that server, opens the group class
 * hub, waits for the enter control and clicks it. It then confirms the dialog that appears and
 * expects the tech check screen to be started for a result. The second test checks the typeface of
 * a font text view built in code.
 */
package com.ef.evc2015.mybooking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.engage.classroom.app.PLGLBookingActivity;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.evc.classroom.rtccheck.RtcCheckActivity;
import com.ef.evc2015.R;
import com.ef.evc2015.view.FontTextView;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Entering the group class under way from the group class hub: with no passed tech check the app
 * asks for one, and starting it opens the tech check.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupClassTest {

    /**
     * Holds the stub backend for one test; set in startBackend and stopped in stopBackend.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Every test starts its server on the same fixed port, so the server from one test has to
        // be stopped before the next test starts its own.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void enteringAGroupClassAsksForATechCheckFirst() throws Exception {
        FragmentActivity classesTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The bare FragmentActivity only hosts the bootstrap; the hub is opened from it on the
        // next line.
        ClassroomTestSupport.bootstrap(server, classesTab, null);
        PLGLBookingActivity hub = ClassroomTestSupport.openHub(classesTab, ClassroomLessonSelection.GL);
        // No passed tech check time is recorded here, unlike the EnterClassTest cases, so entering
        // the class has to ask for a check first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View enter = hub.findViewById(R.id.layout_enter_class);
        // The enter control is not shown at once, so the click waits until isShown turns true.
        ClassroomTestSupport.waitFor("the group class", enter::isShown);

        enter.performClick();
        // The dialog opened by the click is the latest one shown; its positive button is the one
        // that starts the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive_button).performClick();

        // The check is launched from the hub for a result, so it is read from the hub's
        // started-for-result queue.
        Intent check = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(RtcCheckActivity.class.getName(), check.getComponent().getClassName());
    }

    /** The hub's title view made without a font name (in code) keeps a text view's plain typeface. */
    @Test
    public void aFontTextViewWithoutAFontNameKeepsThePlainTypeface() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertEquals(new TextView(screen).getTypeface(), new FontTextView(screen).getTypeface());
    }
}
