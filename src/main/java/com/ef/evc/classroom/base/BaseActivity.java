/*
 * Base activity that connects popup notifications, connectivity changes and runtime permission
 * checks for its subclasses. A subclass calls initNotificationManager with a popup view before
 * showing notifications, because notificationManager is only created there. It calls
 * startMonitorConnectivity to receive the onNetworkChanged and onReconnectFromOffline2Online
 * hooks. Permission checks go through PermissionHelper with request code 153 and report to the
 * stored ICallback. A denial opens a dialog that can send the user to system settings, and the
 * return from settings (request code 100) triggers a recheck.
 */
package com.ef.evc.classroom.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.R;
import com.ef.evc.classroom.common.PermissionHelper;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.dialogs.EvcDialogBase;
import com.ef.evc.classroom.dialogs.IDialogListener;
import com.ef.evc.classroom.localization.BlurbEnum;
import com.ef.evc.classroom.localization.TextProvider;
import com.ef.evc.classroom.notifications.ConnectivityNotificationManager;
import com.ef.evc.classroom.notifications.IConnectivityChangeListener;
import com.ef.evc.classroom.notifications.Notification;
import com.ef.evc.classroom.notifications.NotificationActionHandler;
import com.ef.evc.classroom.notifications.NotificationHandler;
import com.ef.evc.classroom.notifications.NotificationManager;
import com.ef.evc.classroom.notifications.PopupNotifications;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.service.ConnectivityStateEvent;
import com.ef.evc.classroom.service.IConnectivityService;
import com.ef.evc.classroom.service.ServiceProvider;
import com.ef.evc.classroom.tracking.AdobeTrackManager;

import java.security.InvalidParameterException;

public class BaseActivity extends FragmentActivity implements IConnectivityChangeListener, NotificationHandler {
    /**
     * Holds the callback from the latest checkAudioVideoPermission call, which
     * onRequestPermissionsResult also uses, so a newer check replaces an older one's callback.
     */
    protected ICallback mCallback;
    /**
     * Only set to true in onSettingClickListener; nothing in this class sets it back to false.
     */
    protected boolean isSettingNotification = false;
    /**
     * Request code used by every permission check here and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CHECK_ALL_PERMISSION = 153;

    /**
     * Told when the permission-denied dialog closes, either through its negative button or after a
     * recheck on return from settings.
     */
    private IDialogListener permissionDeniedDialogListener;
    /**
     * The permission-denied dialog; whether it is showing decides the flag passed to
     * PermissionHelper in onResume, onActivityResult and checkAudioVideoPermission.
     */
    private EvcDialogBase permissionDialog;
    /**
     * Only the latest dialog from createEvcDialog is kept; creating another dismisses this one
     * first.
     */
    private EvcDialogBase evcDialog;
    /**
     * Last connectivity event seen, null until the first one, used to detect an offline-to-online
     * transition.
     */
    private ConnectivityStateEvent previousConnectivityState = null;
    protected Notification currentPermissionNotification;
    public NotificationActionHandler notificationActionHandler;

    protected NotificationManager notificationManager;
    private ConnectivityNotificationManager connectivityNotificationManager;
    protected PermissionHelper permissionHelper;

    @Override
    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Wraps the popup view in PopupNotifications and routes its OK, dismiss and use-cellular
     * buttons to this activity, then makes a NotificationManager that drives that popup.
     */
    protected void initNotificationManager(View popupView) {
        if (popupView == null) {
            throw new InvalidParameterException("popupView is null.");
        }
        PopupNotifications popupNotifications = new PopupNotifications(this, popupView);
        popupNotifications.setListener(new PopupNotifications.Listener() {
            @Override
            public void onClickOK(View view) {
                onNotificationActionClick();
            }

            @Override
            public void onDismiss() { // dismiss the notification
                onNotificationDismiss();
            }

            @Override
            public void onUseCellular() { // use cellular instead
                AppPreference.getInstance().setOnlyWifi(false);
                Notification currentNotification = notificationManager.getCurrentNotification();
                if (notificationActionHandler != null) {
                    Notification.NotificationAction action = new Notification.NotificationAction();
                    action.code = "RELOAD_APP";
                    action.label = "RELOAD_APP";
                    notificationActionHandler.onActionHandle(action, currentNotification.notificationId);
                }
                notificationManager.removeNotificationWithNotificationId(currentNotification.notificationId);
            }
        });
        notificationManager = new NotificationManager();
        notificationManager.setNotificationControllerListener(popupNotifications);
    }

    /**
     * Only the first action of the current notification is looked at. If its label marks a
     * setting, a system settings screen opens; otherwise the notification's actionBlock runs if
     * there is one. In both cases the notification is removed afterwards.
     */
    protected void onNotificationActionClick() {
        Notification notification = notificationManager.getCurrentNotification();
        if (notification != null) {
            Notification.NotificationAction currentAction = null;
            if (notification.actions != null && notification.actions.size() > 0) {
                currentAction = (Notification.NotificationAction) notification.actions.get(0);
            }
            if (currentAction != null && currentAction.isLabelSetting()) {
                onSettingClickListener(notification);
            } else if (notification.actionBlock != null) {
                notification.actionBlock.call(notification.notificationId, notification.getAction());
            }
            notificationManager.removeNotificationWithNotificationId(notification.notificationId);
        }
    }

    /**
     * Runs the current notification's dismiss block, then removes that notification from the
     * manager.
     */
    protected void onNotificationDismiss() {
        Notification notification = notificationManager.getCurrentNotification();
        if (notification != null) {
            notification.dismissBlock.call(notification.notificationId);
            notificationManager.removeNotificationWithNotificationId(notification.notificationId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so every later permission call in this class has a helper to use.
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the denied dialog is still up, for example after the user comes back from settings,
        // permissions are checked again with the flag set to false, and the callback closes the
        // dialog.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionHelper.checkAndRequestPermissions(PermissionHelper.Companion.getALL(),
                REQUEST_CHECK_ALL_PERMISSION,
                false,
                () -> {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                    return null;
                });
        }
        // Paired with pauseTracking in onPause so tracking follows the activity's foreground
        // state.
        AdobeTrackManager.getInstance().resumeTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdobeTrackManager.getInstance().pauseTracking();
    }

    protected void startMonitorConnectivity() {
        startMonitorConnectivity(false);
    }

    protected void startMonitorConnectivity(boolean isShowNoticeMessageInTopArea) {
        startMonitorConnectivity(isShowNoticeMessageInTopArea, true);
    }

    /**
     * Each call makes a new ConnectivityNotificationManager with the given flags, registers the
     * shared listener, and then asks the service to reevaluate connectivity.
     */
    protected void startMonitorConnectivity(boolean isShowNoticeMessageInTopArea, boolean isNeedReLaunchEVC) {
        connectivityNotificationManager = new ConnectivityNotificationManager(this, isShowNoticeMessageInTopArea, isNeedReLaunchEVC);
        ServiceProvider.getConnectivityService().addListener(connectivityStateEventListener);
        ServiceProvider.getConnectivityService().reevaluateConnectivity();
    }

    /**
     * Only unregisters the listener; connectivityNotificationManager is kept.
     */
    protected void stopMonitoringConnectivity() {
        ServiceProvider.getConnectivityService().removeListener(connectivityStateEventListener);
    }

    protected String getBlurbString(BlurbEnum stringName) {
        return getBlurbString(stringName.toString());
    }

    protected String getBlurbString(String stringName) {
        return TextProvider.getInstance().getString(stringName);
    }

    @Override
    public void showNotification(Notification notification) {
        this.notificationManager.displayNotification(notification);
    }

    /**
     * Native-network and cellular-only notifications open Wi-Fi settings; every other type opens
     * application settings.
     */
    private void onSettingClickListener(Notification notification) {
        AdobeTrackManager.getInstance().trackAction("action.settingsclick");
        Intent intent;

        if (Notification.NotificationType.NotificationTypeNativeNetWork.equals(notification.notificationType)
            || Notification.NotificationType.NotificationTypeNativeCellularOnly.equals(notification.notificationType)) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        }
        isSettingNotification = true; // Record user has entered setting
        startActivity(intent);
    }

    /**
     * On each event, reachability is checked first. onReconnectFromOffline2Online fires only when
     * the stored previous event was offline and this one is online, so offline then online fires
     * it, while online then online does not. The very first event never fires it, because the
     * previous event is still null. The event is then stored and passed to onNetworkChanged.
     */
    private IConnectivityService.ConnectivityStateEventListener connectivityStateEventListener = new IConnectivityService.ConnectivityStateEventListener() {
        @Override
        public void onStateChange(ConnectivityStateEvent event) {
            if (connectivityNotificationManager != null) {
                connectivityNotificationManager.checkNetworkReachability();
            }

            if (event.isAppOnline()) {
                if (previousConnectivityState != null && !previousConnectivityState.isAppOnline()) {
                    // back from offline to online
                    onReconnectFromOffline2Online();
                }
            }
            previousConnectivityState = event;
            onNetworkChanged(event);
        }
    };

    /**
     * Empty hook for subclasses, called after every connectivity event.
     */
    @Override
    public void onNetworkChanged(final ConnectivityStateEvent event) {

    }

    /**
     * Empty hook for subclasses, called on an offline-to-online transition.
     */
    @Override

    public void onReconnectFromOffline2Online() {

    }

    /**
     * When no permission notification is tracked, the manager's current notification is adopted as
     * the tracked one. It is removed and cleared only if its type matches; otherwise it stays
     * stored in currentPermissionNotification.
     */
    private void removeCurrentNotification(Notification.NotificationType notificationType) {
        if (notificationManager == null) {
            return;
        }
        if (currentPermissionNotification != null || notificationManager.getCurrentNotification() != null) {
            if (currentPermissionNotification == null) {
                currentPermissionNotification = notificationManager.getCurrentNotification();
            }
            if (currentPermissionNotification.notificationType.equals(notificationType)) {
                notificationManager.removeNotificationWithNotificationId(currentPermissionNotification.notificationId);
                currentPermissionNotification = null;
            }
        }
    }

    private void showPermissionDeniedDialog() {
        // Built through createEvcDialog, so any dialog that method made earlier is dismissed.
        permissionDialog = createEvcDialog(this);
        permissionDialog.setIcon(getDrawable(R.drawable.ic_permission_tips))
            .setTitle(getBlurbString(BlurbEnum.PERMISSION_TIPS_TITLE))
            .setMsg(getBlurbString(BlurbEnum.PERMISSION_TIPS_COMMENTS))
            .setPositiveButton(getBlurbString(BlurbEnum.PERMISSION_TIPS_SETTING))
            .setNegativeButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_NOT_NOW))
            .setListener(new AbstractDialogListener() {
                @Override
                public void onNegative(Dialog dialog) {
                    dialog.dismiss();
                    if (permissionDeniedDialogListener != null) {
                        permissionDeniedDialogListener.onDismiss(dialog);
                    }
                }

                @Override
                public void onPositive(Dialog dialog) {
                    // Opens system settings with request code 100 and leaves the dialog open;
                    // onActivityResult handles the return.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 100);
                }
            })
            .show();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings, all permissions are checked again. If the denied dialog was
        // showing, the flag is false, and the callback closes the dialog and notifies the
        // denied-dialog listener.
        if (requestCode == 100) {
            boolean isDialogShowing = permissionDialog != null && permissionDialog.isShowing();
            permissionHelper.checkAndRequestPermissions(PermissionHelper.Companion.getALL(),
                REQUEST_CHECK_ALL_PERMISSION,
                !isDialogShowing,
                () -> {
                    if (isDialogShowing) {
                        permissionDialog.dismiss();
                        if (permissionDeniedDialogListener != null) {
                            permissionDeniedDialogListener.onDismiss(permissionDialog);
                        }

                    }
                    return null;
                });
        }
    }

    /**
     * Stores the callback and checks every permission under code 153, with the flag true unless
     * the denied dialog is already showing. The lambda reports onSuccess with null.
     */
    public void checkAudioVideoPermission(ICallback callback) {
        mCallback = callback;
        boolean isDialogShowing = permissionDialog != null && permissionDialog.isShowing();
        permissionHelper.checkAndRequestPermissions(PermissionHelper.Companion.getALL(),
            REQUEST_CHECK_ALL_PERMISSION,
            !isDialogShowing,
            () -> {
                if (mCallback != null) {
                    mCallback.onSuccess(null);
                }
                return null;
            });
    }

    /**
     * The listener is stored before the check and stays in place for later dialogs until replaced.
     */
    public void checkAudioVideoPermission(ICallback callback, IDialogListener listener) {
        permissionDeniedDialogListener = listener;
        checkAudioVideoPermission(callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 153 is handled beyond the super call; a grant reports onSuccess(null), and a
        // denial shows the settings dialog before reporting onFailure(null).
        switch (requestCode) {
            case REQUEST_CHECK_ALL_PERMISSION:
                permissionHelper.onRequestPermissionsResult(permissions,
                    grantResults,
                    requestCode,
                    granted -> {
                        if (granted) {
                            if (mCallback != null) {
                                mCallback.onSuccess(null);
                            }
                        } else {
                            showPermissionDeniedDialog();
                            if (mCallback != null) {
                                mCallback.onFailure(null);
                            }
                        }
                        return null;
                    });
                break;
        }
    }

    /**
     * Gets a fresh dialog from the classroom dialog provider and remembers it, so at most one
     * dialog made here stays open.
     */
    public EvcDialogBase createEvcDialog(Context context) {
        if (evcDialog != null) {
            evcDialog.dismiss();
        }
        evcDialog = ClassroomContext.getEvcDialogProvider().getEvcDialog(context);
        return evcDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases drawables under the root view, then removes any tracked permission notification
        // if a manager exists.
        Utils.unBindDrawables(findViewById(R.id.root_view));
        if (currentPermissionNotification != null && notificationManager != null) {
            notificationManager.removeNotificationWithNotificationId(currentPermissionNotification.notificationId);
        }
    }
}
