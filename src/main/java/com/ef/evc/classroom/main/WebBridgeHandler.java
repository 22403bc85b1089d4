/*
 * Receives calls from the classroom web page's JavaScript and turns them into actions on the
 * owning fragment. Most entry points do no work themselves; they post a private handler onto the
 * fragment's mainHandler, so fragment fields, views and the activity are touched on that handler's
 * thread rather than the caller's. The fragment's isReady flag is shared state: userJoined clears
 * it and setClassroomMode sets it. Answers to JavaScript go back through the fragment's
 * bridgeCallback rather than as return values.
 */
package com.ef.evc.classroom.main;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.main.jsbridge.AppControlBridge;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.tracking.AdobeTrackManager;
import com.ef.evc.classroom.tracking.EtownTrackingHelper;
import com.ef.evc.classroom.tracking.EtownTrackingService;
import com.ef.fmwrapper.controllers.ClassController;

import java.util.HashMap;
import java.util.Map;

final class WebBridgeHandler implements AppControlBridge {

    /**
     * Owning fragment; every handler reads and writes its fields, handler and callbacks directly.
     */
    final ClassroomMainWebFragmentBackup fragment;

    WebBridgeHandler(ClassroomMainWebFragmentBackup fragment) {
        this.fragment = fragment;
    }

    @Override
    @JavascriptInterface
    public final void userJoined() {
        fragment.mainHandler.post(this::handleUserJoined);
    }

    private void handleUserJoined() {
        fragment.log.i(ClassroomMainWebFragmentBackup.TAG, "appControlBridge, userJoined");
        // Once the user has joined, the tips overlay is dismissed, isReady is cleared and the
        // load-finish behavior event is sent asynchronously.
        fragment.tipsView.dismiss(fragment.tipsCallback);
        fragment.log.i(ClassroomMainWebFragmentBackup.TAG, "ClassroomShown");
        fragment.isReady = false;
        EtownTrackingService.getInstance().doBehaviorTrackingAsync(
                fragment.buildBehaviorData(
                        EtownTrackingHelper.Behavior.LoadRoomFinish
                )
        );
    }

    @Override
    @JavascriptInterface
    public final void bootstrapped(String customization, String sysOS) {
        fragment.mainHandler.post(() -> handleBootstrapped(customization, sysOS));
    }

    private void handleBootstrapped(String customization, String sysOS) {
        fragment.applyCustomization(customization);
        // A null sysOS skips the check, and the comparison ignores case, so "MEDIA" or "Media"
        // also opens the sample video.
        if (sysOS != null && sysOS.equalsIgnoreCase("media")) {
            fragment.showWatchSampleVideo();
        }
    }

    @Override
    @JavascriptInterface
    public final void setIsWifiOnly(boolean isWifiOnly) {
        fragment.mainHandler.post(() -> handleSetWifiOnly(isWifiOnly));
    }

    private void handleSetWifiOnly(boolean isWifiOnly) {
        AppPreference.getInstance().setOnlyWifi(isWifiOnly);
        fragment.updateWebViewStatus();
    }

    @Override
    @JavascriptInterface
    public final void getIsWifiOnly() {
        // Nothing is returned here; the posted handler answers later by pushing the stored
        // preference back through bridgeCallback.setIsWifiOnly.
        fragment.mainHandler.post(this::syncWifiOnlyState);
    }

    private void syncWifiOnlyState() {
        fragment.bridgeCallback.setIsWifiOnly(AppPreference.getInstance().isOnlyWifi());
    }

    @Override
    public final void jsReady() {
        fragment.mainHandler.post(this::handleJsReady);
    }

    private void handleJsReady() {
        fragment.log.i(ClassroomMainWebFragmentBackup.TAG, "appControlBridge, jsReady");
        // Marks the fragment as reloading and clears any web notifications the notification
        // manager is showing.
        fragment.isReloading = true;
        fragment.notificationManager.removeAllWebNotification();
    }

    @Override
    @JavascriptInterface
    public final void refresh() {
        fragment.mainHandler.post(this::handleRefresh);
    }

    private void handleRefresh() {
        fragment.log.i(ClassroomMainWebFragmentBackup.TAG, "appControlBridge, refresh");
        // Adobe tracking fires only when the bootstrap info enables Omniture; the refresh itself
        // runs either way.
        if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
            Map<String, Object> params = new HashMap<>();
            params.put("action.reloadlocation", "state.classinfo");
            params.put("classroom.state", "state.classinfo");
            AdobeTrackManager.getInstance().trackAction("action.reloadclick", params);
        }
        fragment.refresh();
    }

    @Override
    @JavascriptInterface
    public final void destroy() {
        fragment.mainHandler.post(this::handleDestroy);
    }

    private void handleDestroy() {
        fragment.log.i(ClassroomMainWebFragmentBackup.TAG, "appControlBridge, destroy ");
        // Marks the fragment as exiting before the class controller, which may be null, is stopped
        // and before the activity is finished.
        fragment.setExitingClassroom(true);
        ClassController controller = fragment.classController;
        if (controller != null) {
            controller.stop();
        }
        // Exit tracking is optional, but the activity is finished in every case; activityContext
        // must be an Activity for that cast to succeed.
        if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
            Map<String, Object> params = new HashMap<>();
            params.put("action.exitclicklocation", "state.classinfo");
            params.put("classroom.state", "state.classinfo");
            AdobeTrackManager.getInstance().trackAction("action.exitclick", params);
        }
        ((Activity) fragment.activityContext).finish();
    }

    @Override
    public final void setClassroomMode(String mode) {
        // Runs directly on the calling thread instead of posting to mainHandler; it sets isReady
        // and stores the mode as the user's classroom mode preference.
        fragment.log.i(ClassroomMainWebFragmentBackup.TAG, "setClassroomMode: " + mode);
        fragment.isReady = true;
        AppPreference.getInstance().setUserClassroomMode(mode);
    }
}
