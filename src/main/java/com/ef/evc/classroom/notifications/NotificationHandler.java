/*
 * Lets callers show a notification and reach the manager that queues it.
 */
package com.ef.evc.classroom.notifications;

public interface NotificationHandler {
    void showNotification(Notification notification);
    NotificationManager getNotificationManager();
}
