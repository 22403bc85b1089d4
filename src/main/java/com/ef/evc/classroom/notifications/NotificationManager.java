/*
 * Keeps a list of pending notifications and shows one at a time through a
 * NotificationControllerListener: the highest level, and on equal level the newest. A shown
 * notification stays in the pending list, so removing the current one by id lets the next best one
 * appear. An exclusive notification clears everything before it is queued and keeps non-exclusive
 * ones out while it is on screen. Each show reports a tracking state, switching to the exit state
 * when the first action exits the app.
 */
package com.ef.evc.classroom.notifications;

import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.tracking.AdobeTrackManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 消息通知管理器
 */
public class NotificationManager{

    private static final String TAG = NotificationManager.class.getSimpleName();
    /**
     * May be null, in which case the manager only tracks its state without drawing anything.
     */
    NotificationControllerListener controllerListener;
    /**
     * The notification on screen; it also remains in pendingNotifications until it is removed.
     */
    Notification currentNotification;
    private ArrayList<Notification> pendingNotifications = new ArrayList<>();

    /**
     * Chooses again from the whole pending list, so calling it while a notification is shown
     * dismisses it and shows the winner, which may be the same notification.
     */
    private void showNextNotification() {
        Notification notification = findHighestPriorityNotification();
        if(notification != null) {
            showNotificationInternal(notification);
        }
    }

    private void showNotificationInternal(Notification notification) {
        if(notification == null) {return;}

        // Dismisses first so the listener's single view is cleared before it is reused.
        if(currentNotification != null) {
            dismissCurrentNotification();
        }

        Logger.i(TAG, "showNotification " + notification.notificationId);
        if(controllerListener != null) {
            controllerListener.showNotification(notification);
        }
        currentNotification = notification;
        // The exit state is reported only when the first action is EXIT_APP; for example, a reload
        // action still reports state.notification.
        String state = "state.notification";
        if(currentNotification.actions != null && currentNotification.actions.size() > 0) {
            Notification.NotificationAction action = (Notification.NotificationAction)currentNotification.actions.get(0);
            if(action.isExitApp()){
                state = "state.exitnotification";
            }
        }
        AdobeTrackManager.getInstance().trackState(state);
    }

    /**
     * Clears only the view and currentNotification; the notification itself stays in the pending
     * list.
     */
    private void dismissCurrentNotification() {
        if (currentNotification != null) {
            Logger.i(TAG, "dismissCurrentNotificationView " + currentNotification.notificationId);
            if (controllerListener != null) {
                controllerListener.dismissNotification();
            }
            currentNotification = null;
        }
    }

    /**
     * Sorts a copy in ascending order by level and then by generationTime, so the last element
     * wins. For example, given level 2 at 10:00, level 2 at 10:05 and level 1 at 10:10, the
     * level-2 notification from 10:05 is returned.
     */
    private Notification findHighestPriorityNotification() {
        if (pendingNotifications.size() == 0) {
            return null;
        }

        Notification[] notifications = new Notification[pendingNotifications.size()];
        pendingNotifications.toArray(notifications);
        Arrays.sort(notifications, new Comparator<Notification>() {
            @Override
            public int compare(Notification notification, Notification t1) {
                if (notification.level != t1.level) {
                    return notification.level - t1.level;
                } else if (notification.level == t1.level) {
                    if (notification.generationTime.getTime() != t1.generationTime.getTime()) {
                        return (int) (notification.generationTime.getTime() - t1.generationTime.getTime());
                    }
                    return (int) (t1.generationTime.getTime() - notification.generationTime.getTime());
                }
                return (int) (t1.generationTime.getTime() - notification.generationTime.getTime());
            }
        });

        return notifications[notifications.length - 1];
    }

    /**
     * 显示所有消息通知，按照重要程度，优先显示重要程度高的
     *
     */
    public void displayNotification(Notification notification) {
        // While an exclusive notification is shown, non-exclusive ones are dropped rather than
        // queued; another exclusive one still gets through.
        if(currentNotification != null){
            if(currentNotification.exclusive && !notification.exclusive){
                return;
            }
        }

        // An exclusive notification clears the queue and the screen first, so it appears alone.
        if(notification.exclusive){
            removeAllNotification();
        }

        pendingNotifications.add(notification);
        showNextNotification();
    }

    public Notification getCurrentNotification() {
        return currentNotification;
    }

    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        dismissCurrentNotification();
        pendingNotifications.clear();
        currentNotification = null;
    }

    /**
     * Iterates over a copy because the loop removes from the pending list. Nothing is shown
     * afterwards, so the screen is left empty.
     */
    public void removeAllNotification() {
        if (pendingNotifications == null || pendingNotifications.size() == 0) {
            return;
        }

        ArrayList<Notification> needDismissNotifications = new ArrayList<>();
        needDismissNotifications.addAll(pendingNotifications);
        for (Notification notification : needDismissNotifications) {
            pendingNotifications.remove(notification);
            if (currentNotification != null && currentNotification.notificationId.equalsIgnoreCase(notification.notificationId)) {
                dismissCurrentNotification();
            }
        }
    }

    /**
     * Removes only web-sourced entries; native ones stay, and the best of them is shown
     * afterwards.
     */
    public void removeAllWebNotification(){
        if (pendingNotifications == null || pendingNotifications.size() == 0) {
            return;
        }
        ArrayList<Notification> needDismissNotifications = new ArrayList<>();
        needDismissNotifications.addAll(pendingNotifications);
        for (Notification notification : needDismissNotifications) {
            if(notification.notificationType == Notification.NotificationType.NotificationTypeWeb) {
                pendingNotifications.remove(notification);
                if (currentNotification != null && currentNotification.notificationId.equalsIgnoreCase(notification.notificationId)) {
                    dismissCurrentNotification();
                }
            }
        }
        showNextNotification();
    }

    /**
     * Removes only the first matching id, and the break stops the loop right after the list has
     * changed. The next notification is shown only when the removed one was on screen.
     */
    public void removeNotificationWithNotificationId(String notificationId) {
        for (Notification notification : pendingNotifications) {
            if (notification.notificationId.equalsIgnoreCase(notificationId)) {
                pendingNotifications.remove(notification);
                break;
            }
        }

        if (currentNotification != null && currentNotification.notificationId.equalsIgnoreCase(notificationId)) {
            dismissCurrentNotification();
            showNextNotification();
        }
    }

    public void setNotificationControllerListener(NotificationControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }
}
