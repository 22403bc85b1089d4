/*
 * Turns the app's connectivity state into at most one connectivity notification at a time. It
 * shows that notification through a NotificationHandler and removes it by id through the handler's
 * NotificationManager. checkNetworkReachability is the entry point: when offline it shows a
 * blocking disconnect notice or clears, and when online without Wi-Fi it shows a Wi-Fi-only
 * warning if the preference asks for Wi-Fi only. Every other case clears. Both display methods
 * first remove the notification this object last showed, so currentNotification holds the only one
 * it owns.
 */
package com.ef.evc.classroom.notifications;

import android.util.Log;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.language.LanguageService;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.service.ServiceProvider;

import java.util.Date;

public class ConnectivityNotificationManager {

    private static final String TAG = ConnectivityNotificationManager.class.getSimpleName();

    private NotificationHandler notificationHandler;
    /**
     * Holds the last notification this object showed so it can be removed by id; it is null once
     * removed.
     */
    Notification currentNotification;
    private boolean showDisconnectNotification;
    private boolean dismissibleWifiWarning;

    /**
     * Defaults: disconnect notices are not shown, so being offline just clears the current notice,
     * and the Wi-Fi warning can be dismissed.
     */
    public ConnectivityNotificationManager(NotificationHandler notificationHandler) {
        this(notificationHandler, false, true);
    }

    public ConnectivityNotificationManager(NotificationHandler notificationHandler, boolean showDisconnectNotification, boolean dismissibleWifiWarning){
        this.notificationHandler = notificationHandler;
        this.showDisconnectNotification = showDisconnectNotification;
        this.dismissibleWifiWarning = dismissibleWifiWarning;
    }

    /**
     * Labels the network as Offline, Wifi or Cellular, and being online without Wi-Fi counts as
     * Cellular. The getConnectivityState result is not kept; only the isAppOnline check decides.
     */
    public static String getActiveNetWork() {
        ServiceProvider.getConnectivityService().getConnectivityState();
        String net;
        if (ServiceProvider.getConnectivityService().isAppOnline()) {
            if (Utils.isWifiActive(ClassroomContext.getApplicationContext())) {
                net = "Wifi";
            } else {
                net = "Cellular";
            }
        } else {
            net = "Offline";
        }
        return net;
    }

    /**
     * Picks one of three outcomes from the current state. For example, online on mobile data with
     * the Wi-Fi-only preference set shows the Wi-Fi warning, while the same state without the
     * preference removes whatever this object showed.
     */
    public void checkNetworkReachability() {
        if (!ServiceProvider.getConnectivityService().isAppOnline()) {
            if (showDisconnectNotification) {
                displayNetworkDisconnectNotification();
            } else {
                removeCurrentNotification();
            }
        } else if (ServiceProvider.getConnectivityService().isAppOnline() && !Utils.isWifiActive(ClassroomContext.getApplicationContext())) {
            if (AppPreference.getInstance().isOnlyWifi()) {
                displayNoWifiNotification();
            } else {
                removeCurrentNotification();
            }
        } else {
            removeCurrentNotification();
        }
    }

    /**
     * Callers can force the warning through this method, but it still shows nothing when the
     * Wi-Fi-only preference is off. In that case it has only removed the previous notice, and
     * currentNotification stays null.
     */
    public void displayNoWifiNotification() {
        Log.i(TAG, "displayNoWifiNotification");
        // Removing by id through the shared manager keeps an older connectivity notice from
        // staying queued beside the new one.
        if (currentNotification != null) {
            Log.i(TAG, "removeNotificationWithNotificationId: " + currentNotification.notificationId);
            notificationHandler.getNotificationManager().removeNotificationWithNotificationId(currentNotification.notificationId);
            currentNotification = null;
        }
        if(AppPreference.getInstance().isOnlyWifi()){
            Notification notification = new Notification();
            notification.notificationType = Notification.NotificationType.NotificationTypeNativeCellularOnly;
            notification.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR;
            notification.dismissible = this.dismissibleWifiWarning;
            notification.message = LanguageService.getInstance().getString("NETWORK_IS_CELLULAR");
            notification.generationTime = new Date();
            // The settings action gives the popup a button, and its label is what isLabelSetting
            // matches to choose the Settings text.
            notification.actions = PopupNotifications.getSettingAction();
            Log.i(TAG, "show notification: " + notification.notificationId);
            // Recorded before showing so that a later call can remove it by id.
            currentNotification = notification;
            notificationHandler.showNotification(notification);
        }
    }

    /**
     * The disconnect notice cannot be dismissed and blocks touches behind it, so it stays until
     * removed by id, for example by a later checkNetworkReachability call that finds the app
     * online.
     */
    private void displayNetworkDisconnectNotification() {
        Log.i(TAG, "displayNetworkDisconnectNotification");
        if (currentNotification != null) {
            Log.i(TAG, "removeNotificationWithNotificationId: " + currentNotification.notificationId);
            notificationHandler.getNotificationManager().removeNotificationWithNotificationId(currentNotification.notificationId);
            currentNotification = null;
        }
        Notification notification = new Notification();
        notification.notificationType = Notification.NotificationType.NotificationTypeNativeNetWork;
        notification.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR;
        notification.dismissible = false;
        notification.block = true;
        notification.message = LanguageService.getInstance().getString("NETWORK_NOT_CONNECTED");
        notification.actions = PopupNotifications.getSettingAction();
        notification.generationTime = new Date();
        Log.i(TAG, "show notification: " + notification.notificationId);
        currentNotification = notification;
        notificationHandler.showNotification(notification);
    }

    /**
     * Does nothing when nothing is held; otherwise it removes by id, which also lets the manager
     * show its next pending notification.
     */
    public void removeCurrentNotification() {
        if (currentNotification != null) {
            Log.i(TAG, "removeCurrentNotification: " + currentNotification.notificationId);
            notificationHandler.getNotificationManager().removeNotificationWithNotificationId(currentNotification.notificationId);
            currentNotification = null;
        }
    }

}
