/*
 * Sets up the full-screen classroom screen, attaches or re-finds the web fragment, and makes that
 * fragment the receiver of notification actions, network events and volume key presses. The
 * fragment field is assigned in onCreate before the other overrides use it. Connectivity
 * monitoring started there is stopped again in onDestroy.
 */
package com.ef.evc.classroom.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ef.evc.classroom.R;
import com.ef.evc.classroom.base.BaseActivity;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.notifications.Notification;
import com.ef.evc.classroom.service.ConnectivityStateEvent;

/**
 * The live classroom screen. Started by Utils.startClassroomActivity with the classroom URL in
 * the "url" extra; it hosts ClassroomMainWebFragment and routes popup notifications, network
 * changes and the volume keys to it.
 */
public class ClassroomMainActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FORCE_UPDATE_WEB_CONTAINER = "force_update_webcontainer";

    private ClassroomMainWebFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evc_classroom_main_activity);
        Utils.setFullScreen(getWindow().getDecorView());

        View popupView = findViewById(R.id.popupNotificationLayout);
        initNotificationManager(popupView);

        // On a fresh start the fragment is built from the intent extras. After recreation the
        // fragment manager has already restored it, so it is looked up by tag instead of being
        // added a second time.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra(EXTRA_URL);
            // The force-update flag defaults to false when the extra is absent.
            boolean forceUpdate = getIntent().getBooleanExtra(EXTRA_FORCE_UPDATE_WEB_CONTAINER, false);
            fragment = ClassroomMainWebFragment.Companion.create(url, forceUpdate);
            // commitNow runs the transaction synchronously instead of scheduling it for later on
            // the main thread.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.classroom_fragment_container, fragment, ClassroomMainWebFragment.Companion.getTAG())
                    .commitNow();
        } else {
            fragment = (ClassroomMainWebFragment) getSupportFragmentManager()
                    .findFragmentByTag(ClassroomMainWebFragment.Companion.getTAG());
        }
        fragment.setPopupNotificationView(popupView);
        // notificationActionHandler is inherited from BaseActivity; here the fragment is made the
        // receiver of those actions.
        notificationActionHandler = fragment;

        startMonitorConnectivity();
    }

    /**
     * Actions and dismissals of a notification are answered by the classroom page.
     */
    @Override
    public void showNotification(Notification notification) {
        // Only blocks the caller left empty are filled, so a notification that carries its own
        // handlers keeps them. The arguments are swapped because onActionHandle takes the action
        // first.
        if (notification.actionBlock == null) {
            notification.actionBlock = (notificationId, action) -> fragment.onActionHandle(action, notificationId);
        }
        if (notification.dismissBlock == null) {
            notification.dismissBlock = notificationId -> fragment.removeNotification(notificationId);
        }
        super.showNotification(notification);
    }

    @Override
    public void onNetworkChanged(ConnectivityStateEvent event) {
        fragment.onNetworkChanged(event);
    }

    @Override
    public void onReconnectFromOffline2Online() {
        fragment.onReconnectFromOffline2Online();
    }

    /**
     * The volume keys change the classroom audio while the media view is running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment does not take the key press and returns false, the event falls through
        // to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (fragment.handleAdjustAudioVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Monitoring is stopped before super.onDestroy, matching startMonitorConnectivity in
        // onCreate.
        stopMonitoringConnectivity();
        super.onDestroy();
    }
}
