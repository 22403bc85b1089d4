/*
 * Declares the calls a page's JavaScript can make into native code for media conferencing: setting
 * local and secondary media states, configuring the RTC provider and participants, muting or
 * resuming audio and video, laying out video (position, size, cut-off, pods, full screen),
 * applying effects, forwarding events and tearing down. Each method carries @JavascriptInterface
 * so it stays callable from a WebView once an implementing object is registered.
 */
package com.ef.evc.classroom.main.jsbridge;

import android.webkit.JavascriptInterface;

import com.ef.evc.classroom.rtcProviders.RtcDataWrapper;
import com.ef.evc.classroom.rtcProviders.RtcManager;
import com.ef.fmwrapper.model.MediaState;

public interface MediaConferenceBridge {
    @JavascriptInterface
    void onSetState(MediaState mediaState);

    @JavascriptInterface
    void onSetupRtcProvider(RtcDataWrapper data);

    @JavascriptInterface
    void onSetParticipants(final RtcManager.SetParticipantDataWrapper data);

    @JavascriptInterface
    void muteAudio();

    @JavascriptInterface
    void resumeAudio();

    @JavascriptInterface
    void muteVideo();

    @JavascriptInterface
    void resumeVideo();

    @JavascriptInterface
    void toggleVideoPods(boolean bEnabled);

    @JavascriptInterface
    void toggleFullScreen(boolean bFull);

    @JavascriptInterface
    void destroy();

    @JavascriptInterface
    void onSetSecondaryMediaStates(String cid, MediaState state);

    @JavascriptInterface
    void setEffects(String effects);

    @JavascriptInterface
    void setPosition(int left, int top);

    @JavascriptInterface
    void setSize(int width, int height);

    @JavascriptInterface
    void setVideoCutOff(int index, int videoWidth, int videoHeight, int canvasHeight);

    @JavascriptInterface
    void notifyEvent(String event);
}
