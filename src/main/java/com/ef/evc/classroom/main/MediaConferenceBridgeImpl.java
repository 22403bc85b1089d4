/*
 * Bridges calls from the classroom web page and the RTC layer to the owning fragment, whose fields
 * hold all the shared media, RTC and video-layout state. Most entry points only post a lambda to
 * the fragment's main handler, so the private handler runs later on that handler's thread instead
 * of the WebView's JavaScript thread. notifyEvent, onSetupRtcProvider and the first half of
 * onSetParticipants run directly on the caller's thread. onSetupRtcProvider must run before
 * participant data is accepted, because onSetParticipants drops data until isRtcInitialized is
 * true.
 */
package com.ef.evc.classroom.main;

import static com.ef.evc.classroom.main.ClassroomMainWebFragmentBackup.TAG;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.main.jsbridge.MediaConferenceBridge;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.rtcProviders.RtcDataWrapper;
import com.ef.evc.classroom.rtcProviders.RtcManager;
import com.ef.evc.classroom.tracking.AdobeTrackManager;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;
import com.ef.fmwrapper.controllers.ClassController;
import com.ef.fmwrapper.model.MediaState;

final class MediaConferenceBridgeImpl implements MediaConferenceBridge {

    /**
     * The bridge keeps no state of its own; every handler reads and writes this fragment's fields.
     */
    final ClassroomMainWebFragmentBackup fragment;


    MediaConferenceBridgeImpl(ClassroomMainWebFragmentBackup fragment) {this.fragment = fragment;}


    @JavascriptInterface
    @Override
    public final void destroy() {
        // Posting means the JavaScript call returns before tracking runs or the controller stops.
        fragment.mainHandler.post(() -> destroyClassroom());
    }


    private void destroyClassroom() {
        fragment.log.i(TAG, "destroy");
        // The class-ended state is tracked only when bootstrap info enables Omniture, and always
        // before the controller is stopped.
        if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
            AdobeTrackManager.getInstance().trackState("state.classended");
        }
        // A local copy makes the null check and the stop call use the same reference.
        ClassController controller = fragment.classController;
        if (controller != null) {
            controller.stop();
        }
    }


    @JavascriptInterface
    @Override
    public final void muteAudio() {
        fragment.mainHandler.post(() -> muteLocalAudio());
    }


    private void muteLocalAudio() {
        // Calls that arrive before a controller exists are dropped, not queued, and the
        // manual-mute flag stays as it was.
        if (fragment.classController == null) return;
        fragment.log.i(TAG, "muteAudio");
        fragment.classController.setLocalAudioMute(true);
        // resumeLocalAudio is the only method here that clears this flag again.
        fragment.isManuallyMutedLocalAudio = true;
    }


    @JavascriptInterface
    @Override
    public final void muteVideo() {
        fragment.mainHandler.post(() -> muteLocalVideo());
    }


    private void muteLocalVideo() {
        if (fragment.classController == null) return;
        fragment.log.i(TAG, "muteVideo");
        // Video keeps no manual-mute flag, unlike audio.
        fragment.classController.setLocalVideoMute(true);
    }


    /**
     * Runs on the caller's thread; nothing here is posted to the main handler.
     */
    @Override
    public final void notifyEvent(String event) {
        fragment.log.i(TAG, "notifyEvent: " + event);
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // The match ignores case; any other non-empty event is only logged. Fragment flags are set
        // before the RTC provider is destroyed and the controller stopped.
        if (event.equalsIgnoreCase("classend") || event.equalsIgnoreCase("kickout")) {
            fragment.isAudioFocusHandled.set(true);
            fragment.isTipsCallbackSuccess = false;
            // The provider is destroyed only if it was initialized, and isRtcInitialized is not
            // reset here.
            if (fragment.isRtcInitialized) {
                fragment.rtcProvider.destroy();
            }
            ClassController controller = fragment.classController;
            if (controller != null) {
                controller.stop();
            }
        }
    }


    /**
     * synchronized serializes concurrent calls, and the isRtcInitialized check runs on the
     * caller's thread, so data that arrives before RTC setup is logged and discarded.
     */
    @Override
    public final synchronized void onSetParticipants(final RtcManager.SetParticipantDataWrapper setParticipantDataWrapper) {
        fragment.log.i(TAG, "onSetParticipants data : " + setParticipantDataWrapper);
        // Logs null instead of a count when the wrapper or its list is null.
        fragment.log.i(TAG, "onSetParticipants: " + (setParticipantDataWrapper != null && setParticipantDataWrapper.participants != null ? setParticipantDataWrapper.participants.size() : null));

        if (!fragment.isRtcInitialized) {
            fragment.log.e(TAG, "onSetParticipants failed because RTC provider not initialized!");
            return;
        }

        fragment.mainHandler.post(() -> handleParticipants(setParticipantDataWrapper));
    }


    private void handleParticipants(final RtcManager.SetParticipantDataWrapper setParticipantDataWrapper) {
        try {
            // The fragment may detach between posting and running, so this is checked at run time.
            if (fragment.isDetached()) {
                return;
            }
            ClassroomMainWebFragmentBackup.access$6600(fragment, setParticipantDataWrapper);
        } catch (Exception e) {
            fragment.log.e(TAG, "onSetParticipants failed: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    @Override
    public final void onSetSecondaryMediaStates(final String escaped, final MediaState mediaState) {
        fragment.mainHandler.post(() -> handleSecondaryMediaStates(mediaState, escaped));
    }


    private void handleSecondaryMediaStates(MediaState mediaState, String escaped) {
        fragment.log.i(TAG, "onSetSecondaryMediaStates: " + mediaState);
        ClassroomMainWebFragmentBackup.access$7100(fragment, escaped, mediaState);
    }


    @JavascriptInterface
    @Override
    public final void onSetState(final MediaState state) {
        fragment.mainHandler.post(() -> handleMediaState(state));
    }


    private void handleMediaState(MediaState state) {
        fragment.log.i(TAG, "onSetState " + state);
        ClassroomMainWebFragmentBackup.access$6700(fragment, state);
    }


    @Override
    public final void onSetupRtcProvider(final RtcDataWrapper rtcDataWrapper) {
        // Order: store the data and provider, call access$10400, request permissions with code
        // 901, initialize with the fragment's mediaStateCallback, then call access$11300; an
        // exception skips every later step. A null wrapper is stored as null and then throws at
        // the provider lookup.
        try {
            fragment.log.i(TAG, "onSetupRtcProvider: " + rtcDataWrapper);
            fragment.rtcDataWrapper = rtcDataWrapper;
            fragment.rtcProvider = RtcManager.getRtcProvider(rtcDataWrapper.provider);
            ClassroomMainWebFragmentBackup.access$10400(fragment);
            fragment.rtcProvider.checkAndRequestPermissions(fragment.getActivity(), 901);
            fragment.rtcProvider.initialize(fragment.getActivity(), rtcDataWrapper, fragment.mediaStateCallback);
            ClassroomMainWebFragmentBackup.access$11300(fragment);
        } catch (Exception e) {
            fragment.log.e(TAG, "onSetupRtcProvider failed: " + e.getMessage(), e);
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    @Override
    public final void resumeAudio() {
        fragment.mainHandler.post(() -> resumeLocalAudio());
    }


    private void resumeLocalAudio() {
        if (fragment.classController == null) return;
        fragment.log.i(TAG, "resumeAudio");
        fragment.classController.setLocalAudioMute(false);
        fragment.isManuallyMutedLocalAudio = false;
    }


    @JavascriptInterface
    @Override
    public final void resumeVideo() {
        fragment.mainHandler.post(() -> resumeLocalVideo());
    }


    private void resumeLocalVideo() {
        if (fragment.classController == null) return;
        fragment.log.i(TAG, "resumeVideo");
        fragment.classController.setLocalVideoMute(false);
    }


    @JavascriptInterface
    @Override
    public final void setEffects(final String name) {
        fragment.mainHandler.post(() -> handleEffects(name));
    }


    private void handleEffects(String name) {
        fragment.log.i(TAG, "setEffects: " + name);
        // With no current MediaState the effect name is dropped entirely, even if a controller
        // exists; the controller is called only when it is non-null too.
        MediaState state = fragment.mediaState;
        if (state != null) {
            state.effectsValue = name;
            if (fragment.classController != null) fragment.classController.setEffects(name);
        }
    }


    @JavascriptInterface
    @Override
    public final void setPosition(final int left, final int top) {
        fragment.mainHandler.post(() -> setPositionInternal(left, top));
    }


    private void setPositionInternal(int left, int top) {
        // Phones save left in pendingWidth, which handleFullScreen uses when leaving full screen;
        // tablets never update it.
        if (!fragment.isTabletDevice) {
            fragment.pendingWidth = left;
            fragment.setVideoPosition(left, top);
        } else {
            fragment.videoView.bringToFront();
            // A zero or positive left is applied as given; negative values push the video
            // off-screen.
            if (left >= 0) {
                fragment.setVideoPosition(left, top);
            } else {
                // a negative position moves the video out of the visible area
                if (fragment.videoView.getWidth() == 0) {
                    // A width of 0 means the view has no measured size yet, so it moves two
                    // display widths left, for example -2160 at top 0 on a 1080-pixel display.
                    fragment.setVideoPosition(-2 * DeviceSupport.getDeviceDisplayMetrics(fragment.activityContext.getApplicationContext()).widthPixels, 0);
                } else {
                    // For a 300-pixel-wide view this gives -310, keeping the requested top.
                    fragment.setVideoPosition(-fragment.videoView.getWidth() - 10, top);
                }
            }
        }
    }


    @JavascriptInterface
    @Override
    public final void setSize(final int width, int height) {
        fragment.mainHandler.post(() -> setVideoWidth(width));
    }


    private void setVideoWidth(int width) {
        fragment.log.i(TAG, "setSize trigger setVideoSize, width: " + width);
        fragment.setVideoSize(width);
        // The width is persisted as the default that handleFullScreen reads back when narrowing.
        AppPreference.getInstance().setDefaultVideoWidth(width);
    }


    @JavascriptInterface
    @Override
    public final void setVideoCutOff(final int top, final int left, final int bottom, final int right) {
        fragment.mainHandler.post(() -> logVideoCutOff(top, left, bottom, right));
    }


    /**
     * Only logs the four edges; the layout is not changed.
     */
    private static void logVideoCutOff(int top, int left, int bottom, int right) {
        Logger.i(TAG, "top = " + top + ", left = " + left + ", bottom = " + bottom + ", right = " + right);
    }


    @JavascriptInterface
    @Override
    public final void toggleFullScreen(final boolean enable) {
        fragment.mainHandler.post(() -> handleFullScreen(enable));
    }


    private void handleFullScreen(boolean enable) {
        Logger.i(TAG, "toggleFullScreen");
        // Narrowing restores pendingWidth at top 0 and the saved default width, then posts
        // RestorePositionRunnable on the video view after 100 ms. Expanding calls access$12000 and
        // fills screenWidth at videoPodLeft.
        if (!enable) {
            CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Narrow_Video").putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
            fragment.setVideoPosition(fragment.pendingWidth, 0);
            fragment.setVideoSize(AppPreference.getInstance().getDefaultVideoWidth());
            fragment.videoView.postDelayed(new RestorePositionRunnable(this), 100);
        } else {
            CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Expand_Video").putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
            ClassroomMainWebFragmentBackup.access$12000(fragment);
            fragment.setVideoSize(fragment.screenWidth);
            fragment.setVideoPosition(fragment.videoPodLeft, 0);
        }
        // Video clicks stay enabled only while the video is expanded.
        fragment.isVideoClickEnabled = enable;
    }


    @Override
    public final void toggleVideoPods(final boolean enable) {
        fragment.log.i(TAG, "toggleVideoPods enable: " + enable + " | using rtc provider : " + fragment.isRtcInitialized + " | classroomShowing : " + fragment.isTipsCallbackSuccess);
        fragment.mainHandler.post(() -> handleVideoPods(enable));
    }


    private void handleVideoPods(boolean enable) {
        // The requested visibility is always stored, but the container is shown and access$4800 is
        // called only once RTC is initialized and the tips callback has succeeded.
        fragment.isVideoContainerVisible = enable;
        if (fragment.isRtcInitialized && fragment.isTipsCallbackSuccess) {
            fragment.showVideoContainer();
            ClassroomMainWebFragmentBackup.access$4800(fragment, enable);
        }
    }
}
