/*
 * View-side contract that NotificationManager drives to show or dismiss one notification.
 */
package com.ef.evc.classroom.notifications;

public interface NotificationControllerListener {
    /**
     * 显示消息通知
     *
     */
    void showNotification(Notification notification);

    void dismissNotification();
}
