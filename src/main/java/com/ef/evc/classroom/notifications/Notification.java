/*
 * Holds one notification's content and display options as public fields. A notification is built
 * either directly by native code or from a Gson LinkedTreeMap parsed from a web payload. The map
 * constructor copies the fields, clamps the level to the three known values, converts each action
 * list into NotificationAction objects and tags the result as a web notification.
 * NotificationManager orders notifications by level and generationTime, and PopupNotifications
 * reads level, block, dismissible, actions and textAlignment to style its view.
 */
package com.ef.evc.classroom.notifications;

import android.view.View;

import com.ef.evc.classroom.language.LanguageService;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class Notification {

    public int textAlignment = View.TEXT_ALIGNMENT_TEXT_START;
    /**
     * A random UUID string per instance; the managers match and remove notifications by this id,
     * ignoring case.
     */
    public String notificationId = UUID.randomUUID().toString();
    public boolean block;//Block other touch
    public String message;
    public int level;
    public boolean dismissible;
    public String callBack;
    public boolean exclusive;//only one notification can be shown
    public ArrayList actions;
    public ArrayList webActions;
    public ArrayList mobileActions;
    /**
     * Breaks ties when ordering notifications of equal level; the map constructor and the native
     * builders reset it to the moment of creation.
     */
    public Date generationTime = new Date();

    /**
     * A higher number means more important, and NotificationManager shows the highest level first.
     */
    public static class NotificationLevel {
        public static int NOTIFICATION_LEVEL_INFO = 0;
        public static int NOTIFICATION_LEVEL_WARNING = 1;
        public static int NOTIFICATION_LEVEL_ERROR = 2;
    }

    public static class NotificationAction {
        public String label;
        public String code;

        /**
         * Compares against the localized SETTINGS text, so the label from getSettingAction matches
         * in whatever language is current.
         */
        public boolean isLabelSetting() {
            return label.equalsIgnoreCase(LanguageService.getInstance().getString("SETTINGS"));
        }

        public boolean isReloadApp() {
            return code.equalsIgnoreCase("RELOAD_APP");
        }

        public boolean isExitApp() {
            return code.equalsIgnoreCase("EXIT_APP");
        }
    }

    public interface NotificationDismissBlock {
        void call(String block);
    }

    public interface NotificationActionBlock {
        void call(String callback, NotificationAction action);
    }

    public static enum NotificationType {
        NotificationTypeNative,
        NotificationTypeWeb,
        NotificationTypeNativeCamera,
        NotificationTypeNativeMicroPhone,
        NotificationTypeNativeNetWork,
        NotificationTypeNativeCellularOnly
    }

    public NotificationType notificationType;

    /**
     * Each map should hold String label and code entries; a missing key leaves that field null.
     */
    private static ArrayList toNotificationActions(ArrayList<LinkedTreeMap> actions) {
        ArrayList<NotificationAction> notificationAction = new ArrayList<>();
        for (LinkedTreeMap action : actions) {
            String label = (String) action.get("label");
            String code = (String) action.get("code");

            NotificationAction notificationAction1 = new NotificationAction();
            notificationAction1.label = label;
            notificationAction1.code = code;
            notificationAction.add(notificationAction1);

        }
        return notificationAction;
    }

    public Notification() {

    }

    /**
     * Numbers arrive from Gson as Double, hence the intValue step. The block, dismissible and
     * exclusive keys must be present, because casting a missing value to boolean unboxes null and
     * throws.
     */
    public Notification(LinkedTreeMap notificationDict) {
        this();
        this.block = (boolean) notificationDict.get("block");
        this.message = (String) notificationDict.get("message");
        // Any level outside 0 to 2 falls back to info; for example, 5 becomes 0.
        int level = ((Double) notificationDict.get("level")).intValue();
        if (level == Notification.NotificationLevel.NOTIFICATION_LEVEL_WARNING) {
            this.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_WARNING;
        } else if (level == Notification.NotificationLevel.NOTIFICATION_LEVEL_INFO) {
            this.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_INFO;
        } else if (level == Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR) {
            this.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR;
        } else {
            this.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_INFO;
        }
        this.dismissible = (boolean) notificationDict.get("dismissible");
        this.callBack = (String) notificationDict.get("callBack");

        this.exclusive = (boolean) notificationDict.get("exclusive");

        // All three action lists must be present, because toNotificationActions iterates them
        // directly.
        ArrayList actions = (ArrayList) notificationDict.get("actions");
        this.actions = toNotificationActions(actions);

        actions = (ArrayList) notificationDict.get("webActions");
        this.webActions = toNotificationActions(actions);

        actions = (ArrayList) notificationDict.get("mobileActions");
        this.mobileActions = toNotificationActions(actions);

        // Tags the notification as web-sourced so that removeAllWebNotification can find and clear
        // it.
        this.notificationType = NotificationType.NotificationTypeWeb;
        this.generationTime = new Date();
    }

    /**
     * Returns the first mobile action, or null when there is no mobile action list.
     */
    public NotificationAction getAction() {
        NotificationAction action = null;
        if (mobileActions != null) {
            action = (NotificationAction) mobileActions.get(0);
        }
        return action;
    }

    public View parentView;
    public NotificationDismissBlock dismissBlock;
    public NotificationActionBlock actionBlock;

    @Override
    public String toString() {
        return "Notification{" +
                "notificationId='" + notificationId + '\'' +
                ", message='" + message + '\'' +
                ", level=" + level +
                ", dismissible=" + dismissible +
                ", callBack='" + callBack + '\'' +
                ", block=" + block +
                ", exclusive=" + exclusive +
                ", actions=" + actions +
                ", mobileActions=" + mobileActions +
                ", webActions=" + webActions +
                ", generationTime=" + generationTime +
                ", dismissBlock=" + dismissBlock +
                ", actionBlock=" + actionBlock +
                ", notificationType=" + notificationType +
                ", parentView=" + parentView +
                '}';
    }
}
