/*
 * Exposes notification add and remove to the page's JavaScript; since such calls arrive off the UI
 * thread, each one is re-posted to the fragment's main handler before touching notification state.
 */
package com.ef.evc.classroom.main;

import static com.ef.evc.classroom.main.ClassroomMainWebFragmentBackup.TAG;

import android.webkit.JavascriptInterface;

import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.main.jsbridge.NotificationsBridge;
import com.ef.evc.classroom.notifications.Notification;

final class NotificationsBridgeImpl implements NotificationsBridge {

    final ClassroomMainWebFragmentBackup fragment;


    NotificationsBridgeImpl(ClassroomMainWebFragmentBackup fragment) {this.fragment = fragment;}


    @JavascriptInterface
    @Override
    public final void add(final Notification notification) {
        fragment.mainHandler.post(() -> {
            fragment.log.i(TAG, "notificationsBridge, add notification:" + notification.message + ", isInClassroom:" + fragment.isClassroomUrlLoaded);
            // A notification is shown only when a handler exists, the classroom URL has loaded and
            // the fragment is reloading; otherwise it is dropped after the log line above.
            if (fragment.notificationHandler != null && fragment.isClassroomUrlLoaded && fragment.isReloading) {
                // With audio focus handled, pendingRequestCount lets one notification through: the
                // first is shown and raises the count from 0 to 1, and every later one is aborted
                // until the count drops back to 0.
                if (fragment.isAudioFocusHandled.get()) {
                    if (fragment.pendingRequestCount.get() > 0) {
                        Logger.w(TAG, ">>> Abort the notification after invalid class");
                        return;
                    }
                    fragment.pendingRequestCount.incrementAndGet();
                }
                fragment.notificationHandler.showNotification(notification);
            }
        });
    }


    @JavascriptInterface
    @Override
    public final void remove(final String notificationId) {
        fragment.mainHandler.post(() -> {
            fragment.log.i(TAG, "notificationsBridge, remove " + notificationId);
            fragment.notificationManager.removeNotificationWithNotificationId(notificationId);
        });
    }
}
