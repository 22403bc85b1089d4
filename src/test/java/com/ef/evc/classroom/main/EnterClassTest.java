package com.ef.evc.classroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.engage.classroom.app.PLGLBookingActivity;
import com.ef.evc.classroom.R;
import com.ef.evc.classroom.rtccheck.TechCheckState;
import com.ef.evc2015.web.RotateActivity;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Entering a booked private class from the hub's page: the class's link gets its attendance token,
 * the rotate prompt launches the live classroom, which loads its container page.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterClassTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void enteringABookedClassOpensTheClassroomPage() throws Exception {
        ClassroomTestSupport.BookedHub booked = ClassroomTestSupport.bookedHub(server, 1);
        PLGLBookingActivity hub = booked.hub;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // a tech check passed earlier on this phone (none passes here: the media licence is refused)
        TechCheckState.get(hub).setLastSuccessTechCheckTime("US1", System.currentTimeMillis());
        String enter = booked.links.stream().filter(l -> l.startsWith("engage://gotoapp?action=enterclass")).findFirst().get();

        booked.bookings.getWebViewClient().shouldOverrideUrlLoading(booked.bookings, enter);

        ClassroomTestSupport.waitFor("the attendance token", () -> shadowOf(hub).peekNextStartedActivityForResult() != null);
        Intent prompt = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(RotateActivity.class.getName(), prompt.getComponent().getClassName());
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, prompt).setup().get();
        Intent started = shadowOf(rotate).getNextStartedActivityForResult().intent;
        Uri classroomUrl = Uri.parse(started.getStringExtra("url"));
        assertEquals("30001", classroomUrl.getQueryParameter("classId"));
        ActivityController<ClassroomMainActivity> classroom = Robolectric.buildActivity(ClassroomMainActivity.class, started).setup();
        WebView page = classroom.get().findViewById(R.id.webView);
        ClassroomTestSupport.waitFor("the container page", () -> shadowOf(page).getLastLoadedUrl() != null);
        Uri container = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("file", container.getScheme());
        assertTrue(container.getPath(), container.getPath().endsWith("/WebContent/1.0.0/index.html"));
        classroom.pause().stop().destroy();
    }
}
