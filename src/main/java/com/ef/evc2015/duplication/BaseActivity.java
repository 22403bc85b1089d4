/*
 * Base activity that hides the action bar, wraps its context through ViewPump and runs the audio
 * and video permission flow. checkAudioVideoPermission records tracking actions and asks
 * PermissionHelper to request the permissions. On refusal it shows a dialog whose positive button
 * opens system settings with request code 100. When the user comes back, onActivityResult or
 * onResume rechecks the permissions and dismisses the dialog once they are granted. The activity
 * also tracks connectivity events to detect an offline-to-online change, and removes its
 * permission notification on destroy.
 */
package com.ef.evc2015.duplication;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.dialogs.IDialogListener;
import com.ef.evc.classroom.notifications.ConnectivityNotificationManager;
import com.ef.evc.classroom.notifications.IConnectivityChangeListener;
import com.ef.evc.classroom.notifications.Notification;
import com.ef.evc.classroom.notifications.NotificationActionHandler;
import com.ef.evc.classroom.notifications.NotificationHandler;
import com.ef.evc.classroom.notifications.NotificationManager;
import com.ef.evc.classroom.service.ConnectivityStateEvent;
import com.ef.evc.classroom.service.IConnectivityService;
import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.PermissionHelper;
import com.ef.evc2015.utils.Utils;
import com.ef.evc2015.view.EvcDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity implements NotificationHandler, IConnectivityChangeListener {

    private final String TAG = BaseActivity.class.getName();
    private EvcDialog permissionDialog;
    private PermissionHelper permissionHelper;
    /**
     * Set to true only when a notification's settings screen is opened.
     */
    protected boolean isSettingNotification = false;
    /**
     * Set by the two-argument checkAudioVideoPermission and kept for later calls, including the
     * one-argument form, until it is replaced.
     */
    private IDialogListener permissionDeniedDialogListener;
    /**
     * Not assigned in this class; showNotification needs it set before being called.
     */
    protected NotificationManager notificationManager;
    private ConnectivityNotificationManager connectivityNotificationManager;
    /**
     * Null until the first connectivity event, so that event can never count as a reconnect.
     */
    private ConnectivityStateEvent previousConnectivityState = null;
    protected Notification currentPermissionNotification;
    protected NotificationActionHandler notificationActionHandler;
    /**
     * The single dialog made by createEvcDialog; after showPermissionDeniedDialog,
     * permissionDialog points at the same object.
     */
    private EvcDialog evcDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, so the permission methods must not run before onCreate.
        permissionHelper = new PermissionHelper();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used when the denied dialog opens system settings.
        if (requestCode == 100) {
            permissionHelper.checkPermissions(this, new ICallback() {
                @Override
                public void onFailure(Object source) {
                    Logger.d(TAG, "onActivityResult: onFailure");
                }

                @Override
                public void onSuccess(Object obj) {
                    // Runs only once permissions now pass: the dialog is dismissed and the
                    // listener is told, the same as pressing the negative button.
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                        if(permissionDeniedDialogListener != null){
                            permissionDeniedDialogListener.onDismiss(permissionDialog);
                        }
                    }
                }
            });
        }
    }

    public void checkAudioVideoPermission(ICallback resultCallback, IDialogListener permissionDeniedDialogListener){
        this.permissionDeniedDialogListener = permissionDeniedDialogListener;
        checkAudioVideoPermission(resultCallback);
    }

    public void checkAudioVideoPermission(ICallback resultCallback) {
        // Both screen-shown actions are recorded before the request, whatever its outcome.
        AdobeTrackManager.getInstance().trackAction("microphoneaccess-screenshown");
        AdobeTrackManager.getInstance().trackAction("cameraaccess-screenshown");
        permissionHelper.checkAndRequestPermissions(this, new ICallback() {
            @Override
            public void onFailure(Object source) {
                // The denied dialog is shown before resultCallback learns of the failure.
                showPermissionDeniedDialog();
                AdobeTrackManager.getInstance().trackAction("reject-button-clicked");
                if (resultCallback != null) {
                    resultCallback.onFailure(source);
                }

            }

            @Override
            public void onSuccess(Object obj) {
                AdobeTrackManager.getInstance().trackAction("accept-button-clicked");
                if (resultCallback != null) {
                    resultCallback.onSuccess(obj);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void showPermissionDeniedDialog() {
        // createEvcDialog dismisses any earlier dialog first, so at most one is open.
        permissionDialog = createEvcDialog(this);
        permissionDialog
                .setIcon(getDrawable(R.drawable.ic_permission_tips))
                .setTitle(getBlurbString(BlurbEnum.PERMISSION_TIPS_TITLE))
                .setMsg(getBlurbString(BlurbEnum.PERMISSION_TIPS_COMMENTS))
                .setPositiveButton(getBlurbString(BlurbEnum.PERMISSION_TIPS_SETTING))
                .setNegativeButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_NOT_NOW))
                .setListener(new AbstractDialogListener() {
                    @Override
                    public void onNegative(Dialog dialog) {
                        dialog.dismiss();
                        if(permissionDeniedDialogListener != null){
                            permissionDeniedDialogListener.onDismiss(dialog);
                        }
                    }

                    @Override
                    public void onPositive(Dialog dialog) {
                        // Opens the general settings screen; the return comes back through
                        // onActivityResult with code 100.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, 100);
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passes the view with id root_view, or null if the layout has none, to
        // Utils.unBindDrawables.
        Utils.unBindDrawables(findViewById(R.id.root_view));

        // Both must be set for the permission notification to be removed.
        if (currentPermissionNotification != null && notificationManager != null) {
            notificationManager.removeNotificationWithNotificationId(currentPermissionNotification.notificationId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks each time the activity resumes while the denied dialog is showing; unlike
        // onActivityResult, success here dismisses the dialog without notifying
        // permissionDeniedDialogListener.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionHelper.checkPermissions(this, new ICallback() {
                @Override
                public void onFailure(Object source) {
                    Logger.d(TAG, "onResume: onFailure");
                }

                @Override
                public void onSuccess(Object obj) {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onNetworkChanged(ConnectivityStateEvent connectivityStateEvent) {
    }

    @Override
    public void showNotification(Notification notification) {
        notificationManager.displayNotification(notification);
    }

    @Override
    public NotificationManager getNotificationManager() {
        return this.notificationManager;
    }

    @Override
    public void onReconnectFromOffline2Online() {
    }

    private IConnectivityService.ConnectivityStateEventListener connectivityStateEventListener = new IConnectivityService.ConnectivityStateEventListener() {

        @Override
        public void onStateChange(ConnectivityStateEvent connectivityStateEvent) {
            if (connectivityNotificationManager != null) {
                connectivityNotificationManager.checkNetworkReachability();
            }

            // Fires only on a real offline-to-online change: offline then online triggers it,
            // online then online does not, and the first event never does because the previous
            // state is still null.
            if (connectivityStateEvent.isAppOnline() && previousConnectivityState != null && !previousConnectivityState.isAppOnline()) {
                onReconnectFromOffline2Online();
            }
            // Stored before onNetworkChanged so that the next event is compared against this one.
            previousConnectivityState = connectivityStateEvent;
            onNetworkChanged(connectivityStateEvent);
        }
    };

    private void onSettingClickListener(Notification notification) {

        AdobeTrackManager.getInstance().trackAction(AdobeTrackManager.USER_ACTION_NOTIFICATION_SETTINGS);

        Intent intent;

        // Network and cellular-only notifications open Wi-Fi settings; every other type opens
        // application settings.
        if (Notification.NotificationType.NotificationTypeNativeNetWork.equals(notification.notificationType) ||
                Notification.NotificationType.NotificationTypeNativeCellularOnly.equals(notification.notificationType)) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        }

        isSettingNotification = true;

        startActivity(intent);
    }

    protected String getBlurbString(BlurbEnum blurbEnum) {
        return Utils.getBlurbString(blurbEnum);
    }

    public EvcDialog createEvcDialog(Context ctx){
        // Dismisses the previous dialog so only the newest one is open and referenced.
        if (this.evcDialog != null) {
            this.evcDialog.dismiss();
        }
        this.evcDialog = new EvcDialog(ctx);
        return this.evcDialog;
    }
}
