/*
 * Drives push behaviour end to end under Robolectric. One test signs a learner in through the
 * browser sign-in against a local stub back end and watches the push endpoints that back end
 * stores. The other feeds a data message straight into the listener service and inspects the
 * notification it posts. The @Before hook clears PushNotificationManager's static push service
 * before each test, as in a fresh process. Only the first test calls Phone.setUp() and starts a
 * BackendServer, which it stops in finally.
 */
package com.ef.core.engage.pushnotification;

import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.EnglishTownLoginActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity;
import com.ef.core.engage.start.Browser;
import com.ef.core.engage.start.Phone;
import com.ef.stub.backend.BackendServer;
import com.google.firebase.messaging.RemoteMessage;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Push: signing in registers the device's push token with the back end, a new token replaces it, and a
 * message that FCM delivers becomes a notification whose tap opens the app's launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Before
    public void freshProcess() throws Exception {
        // FCM may start the app's process just to deliver a message: no push service has been
        // chosen yet (the manager is a process-wide object that outlives one test's application).
        Field service = PushNotificationManager.class.getDeclaredField("pushService");
        // setAccessible lets the reflective write through whatever access modifier the field has;
        // passing null as the target works because the field is static.
        service.setAccessible(true);
        service.set(null, null);
    }

    @Test
    public void signingInRegistersThePushTokenAndANewTokenReplacesIt() throws Exception {
        // Runs before the back end starts and before any activity is built.
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Started before any screen so the sign-in flow has a back end to reach; the finally block
        // stops it even when an assertion fails, so the default port is not left bound for later
        // tests.
        BackendServer backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            // anna (an EF ID account) signs in on the sign-in page in the browser
            Robolectric.buildActivity(EnglishTownSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            // The splash screen's next started intent must name the login screen, and the login
            // activity is built from exactly that intent.
            ActivityController<EnglishTownLoginActivity> login = Robolectric.buildActivity(EnglishTownLoginActivity.class,
                    nextStartedScreen(EnglishTownLoginActivity.class)).setup();
            Browser browser = new Browser();
            // Tapping login starts AuthorizationManagementActivity, which in turn starts the
            // browser intent that is read next.
            login.get().findViewById(R.id.btnLogin).performClick();
            Robolectric.buildActivity(AuthorizationManagementActivity.class,
                    nextStartedScreen(AuthorizationManagementActivity.class)).setup();
            // The intent the authorization activity started is the sign-in page; Browser opens it
            // so the form can be filled in.
            browser.opens(shadowOf(app).getNextStartedActivity());
            browser.type(null, "username", "anna@example.test");
            browser.type(null, "password", "Passw0rd!");
            browser.tap(null, "Sign in");
            // The sign-in result comes back as a new intent to the existing login activity, so it
            // is delivered with newIntent rather than by building another instance.
            login.newIntent(nextStartedScreen(EnglishTownLoginActivity.class));
            // Registration happens after sign-in and not at once, so the test polls until the back
            // end holds at least one endpoint.
            waitFor("anna's push endpoint", () -> !backend.getData().pushEndpoints().isEmpty());
            Map<String, Object> first = backend.getData().pushEndpoints().get(0);
            // The stored value is a Long, so the literal must be 10001L; an int 10001 would be
            // boxed as Integer and equals would fail.
            assertEquals(10001L, first.get("memberId"));
            assertEquals("FCM", first.get("pushPlatform"));
            assertNotNull(first.get("endpointId"));

            // FCM hands the app a new token: it replaces the first at the back end
            Robolectric.setupService(PushListenerService.class).onNewToken("second-token");
            // Only entry 0 is polled because the new token is expected to update the existing
            // endpoint in place, not to be appended.
            waitFor("the new token", () -> "second-token".equals(backend.getData().pushEndpoints().get(0).get("pushToken")));
            // Replacement rather than a second registration: there is still one endpoint, and it
            // keeps the endpointId it got at sign-in.
            assertEquals(1, backend.getData().pushEndpoints().size());
            assertEquals(first.get("endpointId"), backend.getData().pushEndpoints().get(0).get("endpointId"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This test neither signs in nor starts the stub back end; the notification has to come
        // from the message alone.
        PushListenerService service = Robolectric.setupService(PushListenerService.class);

        // The builder's argument is the message's destination; only the title and alert data
        // entries matter to the assertions below.
        RemoteMessage message = new RemoteMessage.Builder("engage-offline")
                .addData("title", "Your class starts soon")
                .addData("alert", "Join the group lesson at 18:00")
                .build();
        service.onMessageReceived(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Exactly one notification is expected, so a duplicate post would fail here.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // posted on the channel the application made at start
        assertEquals("engage-default", notification.getChannelId());
        // The channel must exist on the manager, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel("engage-default"));
        assertEquals("Your class starts soon", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Join the group lesson at 18:00", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapping it opens the screen the launcher opens, in a fresh task
        PendingIntent tap = notification.contentIntent;
        // Rules out a broadcast or service PendingIntent before it is sent.
        assertTrue(shadowOf(tap).isActivityIntent());
        tap.send();
        // Idling the main looper lets the queued activity start run, so getNextStartedActivity can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Compared against whatever the manifest declares as the launcher, so the check still
        // holds if the launcher activity changes.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        assertEquals(launcher.getComponent(), started.getComponent());
        // Each flag is masked separately, so a missing NEW_TASK or a missing CLEAR_TASK fails on
        // its own.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
