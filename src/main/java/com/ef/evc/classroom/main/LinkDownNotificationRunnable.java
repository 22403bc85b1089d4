/*
 * Shows one blocking, non-dismissible error notification saying the local connection is down, and
 * keeps it on the fragment so that repeated runs do not stack a second popup.
 */
package com.ef.evc.classroom.main;

import static com.ef.evc.classroom.main.ClassroomMainWebFragmentBackup.TAG;

import android.util.Log;

import com.ef.evc.classroom.notifications.Notification;
import com.ef.evc.classroom.notifications.PopupNotifications;

import java.util.Date;

final class LinkDownNotificationRunnable implements Runnable {

    final ClassroomMainWebFragmentBackup fragment;


    LinkDownNotificationRunnable(ClassroomMainWebFragmentBackup fragment) {this.fragment = fragment;}


    @Override
    public final void run() {
        // The fragment's linkDownNotification field is the guard: while it is non-null, every
        // further run only logs, so only resetting it to null lets a later run build and show a
        // new notification.
        if (fragment.linkDownNotification == null) {
            fragment.linkDownNotification = new Notification();
            fragment.linkDownNotification.notificationType = Notification.NotificationType.NotificationTypeNativeNetWork;
            fragment.linkDownNotification.block = true;
            fragment.linkDownNotification.actions = PopupNotifications.getActions("RTC_LINKDOWN", "RTC_LINKDOWN");
            // Mobile actions share the same actions object built for the RTC_LINKDOWN key.
            fragment.linkDownNotification.mobileActions = fragment.linkDownNotification.actions;
            fragment.linkDownNotification.dismissible = false;
            fragment.linkDownNotification.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR;
            fragment.linkDownNotification.message = "Seems local connection linkdown, please wait or retry!";
            fragment.linkDownNotification.generationTime = new Date();

            fragment.notificationHandler.showNotification(fragment.linkDownNotification);
        } else {
            Log.d(TAG, "showLinkDownNotification ignored, already there!");
        }
    }
}
