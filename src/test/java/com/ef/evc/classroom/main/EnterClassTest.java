package com.ef.evc.classroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ef.core.engage.start.Browser;
import com.ef.core.engage.start.Phone;
import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.engage.classroom.app.PLGLBookingActivity;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.evc.classroom.R;
import com.ef.evc.classroom.main.viewdata.ClassroomFmLayoutViewData;
import com.ef.evc.classroom.main.views.ClassroomFmView;
import com.ef.evc.classroom.notifications.Notification;
import com.ef.evc.classroom.notifications.PopupNotifications;
import com.ef.evc.classroom.rtccheck.TechCheckState;
import com.ef.evc2015.gl.GLEntryActivity;
import com.ef.evc2015.web.RotateActivity;
import com.ef.fmwrapper.controllers.ClassController;
import com.ef.stub.backend.BackendServer;
import com.ef.stub.backend.MediaFiles;
import com.ef.stub.websync.WebSyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import kotlin.Pair;

/**
 * Entering a booked private class from the hub's page: the class's link gets its attendance token,
 * the rotate prompt launches the live classroom, which loads its container page. Then the group class
 * live, from its page to leaving it. Both begin with a tech check recorded as passed on this phone (none
 * passes here: the media licence is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class EnterClassTest {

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
        assertTrue(container.getPath(), container.getPath().endsWith("/WebContent/" + MediaFiles.CONTAINER_VERSION + "/index.html"));
        classroom.pause().stop().destroy();
    }

    /**
     * The group class under way, entered from its hub: the class's page (the stand-in's container, fetched as newer
     * than the bundled one) is ready, bootstrapped and joins the learner, which hides the loading tips; its media
     * state starts the class controller, which joins the class's conference. A headset and a phone call reach the
     * class's audio routing; the page's "Leave class" closes the classroom and tells the server.
     */
    @Test
    public void theGroupClassPageRunsTheClassUntilTheLearnerLeaves() throws Exception {
        FragmentActivity classesTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, classesTab, null);
        PLGLBookingActivity hub = ClassroomTestSupport.openHub(classesTab, ClassroomLessonSelection.GL);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TechCheckState.get(hub).setLastSuccessTechCheckTime("US1", System.currentTimeMillis());
        View enter = hub.findViewById(R.id.layout_enter_class);
        ClassroomTestSupport.waitFor("the group class", enter::isShown);
        enter.performClick();
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        GLEntryActivity seat = Robolectric.buildActivity(GLEntryActivity.class, shadowOf(rotate).getNextStartedActivity()).setup().get();
        ClassroomTestSupport.waitFor("a seat in the class", () -> shadowOf(seat).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(seat).getNextStartedActivityForResult().intent;
        int classId = Integer.parseInt(Uri.parse(started.getStringExtra("url")).getQueryParameter("classId"));
        ActivityController<ClassroomMainActivity> classroom = Robolectric.buildActivity(ClassroomMainActivity.class, started).setup();
        WebView page = classroom.get().findViewById(R.id.webView);
        ClassroomTestSupport.waitFor("the stand-in's container", () -> String.valueOf(shadowOf(page).getLastLoadedUrl())
                .contains("/WebContent/" + MediaFiles.CONTAINER_VERSION + "/index.html"));
        View tips = classroom.get().findViewById(R.id.tips_layout);
        assertEquals(View.VISIBLE, tips.getVisibility());

        Browser browser = new Browser();
        browser.page(page); // the page's script runs
        ClassroomTestSupport.waitFor("the class's conference", () -> messaging.getSubscriberIds("/conference/" + classId).size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, tips.getVisibility());

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        ClassController controller = ReflectionHelpers.getField(classroom.get().findViewById(R.id.fmView), "classController");
        assertTrue(audio.isSpeakerphoneOn());
        Phone.headset(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isSpeakerphoneOn());
        Phone.call(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isMicGainDamped());
        Phone.call(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isMicGainDamped());
        Phone.headset(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isSpeakerphoneOn());

        assertFalse(classroom.get().isFinishing());
        browser.tap(classroom.get().getWindow().getDecorView(), "Leave class");
        ClassroomTestSupport.waitFor("the exit call", () -> server.getData().classExits().contains(classId));
        assertTrue(classroom.get().isFinishing());
        classroom.pause().stop().destroy();
    }

    /**
     * The class's page sets the video's width, expands it to full screen (across the whole screen) and narrows it
     * again: it goes back to the width the page set.
     */
    @Test
    public void narrowingTheFullScreenVideoRestoresItsWidth() throws Exception {
        FragmentActivity classesTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, classesTab, null);
        ClassroomFmView video = LayoutInflater.from(classesTab).inflate(R.layout.evc_classroom_main_fragment, null).findViewById(R.id.fmView);
        View remote = video.findViewById(R.id.fm_view_remote);
        video.render(new ClassroomFmLayoutViewData(new Pair<>(400, 300), null, null, null, null, null, null, null, null, null, null));

        video.render(new ClassroomFmLayoutViewData(null, null, null, null, null, null, null, true, null, null, null));
        assertEquals(0, (int) remote.getX());
        video.render(new ClassroomFmLayoutViewData(null, null, null, null, null, null, null, false, null, null, null));
        assertEquals(400, remote.getLayoutParams().width);
    }

    /**
     * A classroom notification drawn in its own pop-up window (created for the screen, then shown under its
     * anchor) shows its message there.
     */
    @Test
    public void aNotificationInItsOwnPopupWindowShowsItsMessage() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Notification notification = new Notification();
        notification.notificationType = Notification.NotificationType.NotificationTypeNative;
        notification.message = "Your connection is unstable.";

        new PopupNotifications().create(screen).setAnchor(screen.getWindow().getDecorView()).showNotification(notification);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(notification.message, ((TextView) popup.getContentView().findViewById(R.id.notificationText)).getText().toString());
    }
}
