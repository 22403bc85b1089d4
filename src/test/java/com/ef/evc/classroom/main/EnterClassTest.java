package com.ef.evc.classroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.evc2015.adapter.ClassroomAdapter;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Entering a class opens the live classroom with the classroom URL built from the class's access
 * key and attendance token.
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
    public void enteringAClassOpensTheClassroomWithItsUrl() throws Exception {
        FragmentActivity booking = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, booking, null);

        EnterClassParams params = new EnterClassParams(String.valueOf(ClassroomTestSupport.MEMBER_ID),
                "ACCESSKEY42", "ATTENDANCE42", "4711", "PL", "1", "US1");
        ClassroomAdapter.getInstance().launchClassroom(booking, params, 10000);

        ShadowActivity.IntentForResult started = shadowOf(booking).getNextStartedActivityForResult();
        assertEquals(ClassroomMainActivity.class.getName(), started.intent.getComponent().getClassName());
        Uri url = Uri.parse(started.intent.getStringExtra("url"));
        assertEquals("efclassroom", url.getScheme());
        assertEquals("classroom", url.getAuthority());
        assertEquals("ACCESSKEY42", url.getQueryParameter("accessKey"));
        assertEquals("ATTENDANCE42", url.getQueryParameter("attendanceToken"));
        assertEquals("4711", url.getQueryParameter("classId"));
        assertEquals("US1", url.getQueryParameter("serverCode"));
        assertTrue(url.getQueryParameter("bootstrapUrl").endsWith("/evc15/meeting/api/bootstrap"));

        ActivityController<ClassroomMainActivity> classroom =
                Robolectric.buildActivity(ClassroomMainActivity.class, started.intent).setup();
        assertNotNull(classroom.get().getSupportFragmentManager()
                .findFragmentByTag(ClassroomMainWebFragment.Companion.getTAG()));
        classroom.pause().stop().destroy();
    }
}
