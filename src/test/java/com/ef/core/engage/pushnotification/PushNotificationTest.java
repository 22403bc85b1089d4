package com.ef.core.engage.pushnotification;

import static org.junit.Assert.assertEquals;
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

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

/**
 * A message that FCM delivers to the app's messaging service becomes a notification whose tap opens
 * the app's launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Before
    public void freshProcess() throws Exception {
        // FCM may start the app's process just to deliver a message: no push service has been
        // chosen yet (the manager is a process-wide object that outlives one test's application).
        Field service = PushNotificationManager.class.getDeclaredField("pushService");
        service.setAccessible(true);
        service.set(null, null);
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushListenerService service = Robolectric.setupService(PushListenerService.class);

        RemoteMessage message = new RemoteMessage.Builder("engage-offline")
                .addData("title", "Your class starts soon")
                .addData("alert", "Join the group lesson at 18:00")
                .build();
        service.onMessageReceived(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // posted on the channel the application made at start
        assertEquals("engage-default", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("engage-default"));
        assertEquals("Your class starts soon", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Join the group lesson at 18:00", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapping it opens the screen the launcher opens, in a fresh task
        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        assertEquals(launcher.getComponent(), started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
