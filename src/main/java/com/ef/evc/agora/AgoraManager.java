/*
 * Wraps a single Agora RtcEngine for a classroom session and maps the app's user accounts to the
 * engine's integer uids. initRtcEngine creates the engine and joins the channel, the mute and
 * setup methods act on that engine, and the engine's event handler reports link, volume, quality
 * and stats events back through IMediaStateCallback instances. A remote account's uid may not be
 * resolvable yet when addParticipant runs. In that case its view, callback, mute choices and any
 * early first-frame link-up are parked in caches keyed by account or uid, and onUserInfoUpdated
 * reconciles them later. leaveConference tears the engine down and empties every cache so the
 * singleton can start a fresh session.
 */
package com.ef.evc.agora;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.ef.evc.classroom.logs.FMLog;
import com.ef.evc.classroom.rtcProviders.RtcManager.IMediaStateCallback;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgoraManager {
    private static final String TAG = "AgoraManager";

    /**
     * Created lazily in getInstance and never reset, so the same manager and its maps serve every
     * session.
     */
    private static AgoraManager instance;
    private RtcEngine rtcEngine;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private IMediaStateCallback localCallback;
    /**
     * Remote callbacks keyed by resolved engine uid. Entries come from addParticipant when the uid
     * is already known, or are moved here from remoteCallbackCache in onUserInfoUpdated.
     */
    private Map<Integer, IMediaStateCallback> participantCallbacks = new HashMap<>();
    private Context appContext;
    /**
     * Texture views created for accounts whose uid was 0 when addParticipant ran, waiting for
     * onUserInfoUpdated to bind them with setupRemoteVideo.
     */
    private Map<String, View> pendingRemoteViews = new HashMap<>();
    /**
     * Mute choices are recorded only while an account's uid is unresolved. applyRemoteMuteState
     * reads them once the uid is known and treats a missing entry as unmuted.
     */
    private Map<String, Boolean> remoteVideoMuteStates = new HashMap<>();
    private Map<String, Boolean> remoteAudioMuteStates = new HashMap<>();
    /**
     * Last requested local video mute. onJoinChannelSuccess re-applies it after local video is
     * enabled, and leaveConference resets it to false.
     */
    private volatile Boolean localVideoMuted = false;

    /**
     * Callbacks waiting for their account's uid to resolve, keyed by account.
     */
    private Map<String, IMediaStateCallback> remoteCallbackCache = new HashMap<>();
    /**
     * Uids whose first remote video frame arrived before any callback was registered for them.
     * addParticipant or onUserInfoUpdated later delivers the pending link-up.
     */
    private List<Integer> linkupEventCache = new ArrayList<>();
    private FMLog fmLog = FMLog.getInstance();
    private String localUserAccount;

    /**
     * Pushes both stored remote mute flags for an account to the engine for its now-known uid. For
     * example, an account muted for audio only before it resolved gets muteRemoteAudioStream(uid,
     * true) and muteRemoteVideoStream(uid, false).
     */
    private void applyRemoteMuteState(int uid, String userAccount) {
        boolean muteVideo = false;
        boolean muteAudio = false;
        if (remoteVideoMuteStates.containsKey(userAccount)) {
            muteVideo = remoteVideoMuteStates.get(userAccount);
        }
        if (remoteAudioMuteStates.containsKey(userAccount)) {
            muteAudio = remoteAudioMuteStates.get(userAccount);
        }
        rtcEngine.muteRemoteAudioStream(uid, muteAudio);
        rtcEngine.muteRemoteVideoStream(uid, muteVideo);
    }

    public static synchronized AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    /**
     * The first-frame, join-success, user-info and user-offline handlers post their work to
     * mainHandler, so their cache updates and link events run on the main thread. The other
     * handlers call the callbacks directly on whatever thread the engine uses to deliver them.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        // Reused for every stats string; setLength(0) clears it before each build.
        private StringBuilder statsBuilder = new StringBuilder();

        // Speakers registered by uid go to their own callback, and uid 0 is treated as the local
        // user. Volume is divided by 255, so a reported 128 becomes about 0.502 and 255 becomes
        // 1.0.
        public final void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
            for (AudioVolumeInfo audioVolumeInfo : speakers) {
                if (participantCallbacks.containsKey(audioVolumeInfo.uid)) {
                    participantCallbacks.get(audioVolumeInfo.uid).onVolumeChanged(getUserAccountByUid(audioVolumeInfo.uid), audioVolumeInfo.volume / 255.0);
                } else if (audioVolumeInfo.uid == 0 && localCallback != null) {
                    localCallback.onVolumeChanged(localUserAccount, audioVolumeInfo.volume / 255.0);
                }
            }
        }

        public final void onConnectionLost() {
            super.onConnectionLost();

            fmLog.i(TAG, "onConnectionLost");
            if (localCallback != null) {
                localCallback.onLinkDown(localUserAccount, "onConnectionLost");
            }
        }

        public final void onConnectionStateChanged(int state, int reason) {
            Log.i(TAG, MessageFormat.format("onConnectionStateChanged, state: {0}, reason: {1}", state, reason));
            super.onConnectionStateChanged(state, reason);
            // 3 = connected, 4 = reconnecting, 5 = failed
            switch (state) {
                case 3:
                    fmLog.i(TAG, "connection_state_connected, state=" + state + ", reason=" + reason + ", reference page=https://docs.agora.io/cn/Video/API%20Reference/java/classio_1_1agora_1_1rtc_1_1_i_rtc_channel_event_handler.html#a6dfbfe241ac004b792a499c29033ddff");
                    break;
                case 4:
                    fmLog.i(TAG, "connection_state_reconnecting, state=" + state + ", reason=" + reason + ", reference page=https://docs.agora.io/cn/Video/API%20Reference/java/classio_1_1agora_1_1rtc_1_1_i_rtc_channel_event_handler.html#a6dfbfe241ac004b792a499c29033ddff");
                    break;
                case 5:
                    fmLog.i(TAG, "connection_state_failed, state=" + state + ", reason=" + reason + ", reference page=https://docs.agora.io/cn/Video/API%20Reference/java/classio_1_1agora_1_1rtc_1_1_i_rtc_channel_event_handler.html#a6dfbfe241ac004b792a499c29033ddff");
                    // Of the three states, only failure is surfaced to the app as an error;
                    // connected and reconnecting are only logged.
                    localCallback.onError(localUserAccount, "CONNECTION_STATE_FAILED");
                    break;
            }
        }

        public final void onError(int err) {
            super.onError(err);
            fmLog.i(TAG, "onError, error code=" + err + ", reference page=https://docs.agora.io/cn/Video/API%20Reference/java/classio_1_1agora_1_1rtc_1_1_i_rtc_engine_event_handler_1_1_error_code.html");
        }

        // If no callback exists yet for this uid, the link-up is remembered once in
        // linkupEventCache instead of being dropped.
        public final void onFirstRemoteVideoFrame(final int uid, int width, int height, int elapsed) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onFirstRemoteVideoDecoded, uid: " + uid);
                    IMediaStateCallback callback = participantCallbacks.get(uid);
                    if (callback != null) {
                        callback.onLinkUp(getUserAccountByUid(uid));
                    } else if (!linkupEventCache.contains(uid)) {
                        Log.d(TAG, MessageFormat.format("onFirstRemoteVideoDecoded added linkupEventCache for uid: {0} because no related callback found", uid));
                        linkupEventCache.add(uid);
                    }
                }
            });
        }

        public final void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            Log.i(TAG, "onJoinChannelSuccess, uid: " + uid);
            // Local audio and video are enabled only after joining. The stored mute flag is then
            // re-applied so that a mute requested earlier still takes effect.
            rtcEngine.enableLocalAudio(true);
            rtcEngine.enableLocalVideo(true);
            muteLocalVideo(localVideoMuted);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (localCallback != null) {
                        fmLog.i(TAG, "onJoinChannelSuccess, channel=" + channel + ", uid=" + uid + ", elapsed=" + elapsed);
                        Log.i(TAG, "onJoinChannelSuccess, trigger linkup event for user: " + localUserAccount);
                        localCallback.onLinkUp(localUserAccount);
                    }
                }
            });
        }

        public void onLocalUserRegistered(int uid, String userAccount) {
            Log.d(TAG, MessageFormat.format("onLocalUserRegistered for uid: {0}, userAccount: {1}", uid, userAccount));
            fmLog.i(TAG, "onLocalUserRegistered, uid=" + uid + ", userAccount=" + userAccount);
            super.onLocalUserRegistered(uid, userAccount);
        }

        // Formats the stats as, for example, "fps:15\nframe:640*360" and reports them under the
        // local account.
        public final void onLocalVideoStats(LocalVideoStats stats) {
            statsBuilder.setLength(0);
            localCallback.onVideoStats(localUserAccount, statsBuilder.append("fps:").append(stats.rendererOutputFrameRate).append("\nframe:").append(stats.encodedFrameWidth).append("*").append(stats.encodedFrameHeight).toString());
        }

        // Only the local user's quality (uid 0) is forwarded; remote uids are ignored.
        public final void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (uid == 0) {
                localCallback.onNetworkQuality(txQuality, rxQuality);
            }
        }

        // A rejoin reports link-up for the local account again, calling the callback directly
        // rather than through mainHandler.
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.i(TAG, "onRejoinChannelSuccess, uid: " + uid);
            fmLog.i(TAG, "onRejoinChannelSuccess, channel=" + channel + ", uid=" + uid + ", elapsed=" + elapsed);
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            if (localCallback != null) {
                localCallback.onLinkUp(localUserAccount);
            }
        }

        // Remote stats go through the local callback, labelled with the remote account looked up
        // by uid. That label is null if the engine has no record of the uid.
        public final void onRemoteVideoStats(RemoteVideoStats stats) {
            statsBuilder.setLength(0);
            localCallback.onVideoStats(getUserAccountByUid(stats.uid), statsBuilder.append("fps:").append(stats.rendererOutputFrameRate).append("\nframe:").append(stats.width).append("*").append(stats.height).toString());
        }

        // Fires once the engine knows an account's uid and does three reconciliations in order:
        // bind a pending view, move a cached callback into participantCallbacks, then deliver a
        // cached link-up. The move must come before the link-up step, because that step fires only
        // when participantCallbacks already holds a callback for the uid.
        public void onUserInfoUpdated(final int uid, final UserInfo userInfo) {
            mainHandler.post(() -> {
                Log.d(TAG, MessageFormat.format("onUserInfoUpdated for uid: {0}, userAccount: {1}", uid, userInfo.userAccount));

                View remoteView = pendingRemoteViews.get(userInfo.userAccount);
                if (remoteView != null) {
                    int result = rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, 1, uid));
                    // If setupRemoteVideo fails, the pending view is kept so a later update for
                    // the same account can try again. Mute state is applied only after a
                    // successful bind.
                    if (result == 0) {
                        pendingRemoteViews.remove(userInfo.userAccount);
                        applyRemoteMuteState(uid, userInfo.userAccount);
                    }
                }

                IMediaStateCallback cBackend = remoteCallbackCache.get(userInfo.userAccount);
                if (cBackend != null) {
                    Log.d(TAG, MessageFormat.format("onUserInfoUpdated moved callback from remoteCallbackCache to mParticipantsCallbacks for uid: {0}, userAccount: {1}", uid, userInfo.userAccount));
                    remoteCallbackCache.remove(userInfo.userAccount);
                    participantCallbacks.put(uid, cBackend);
                }

                if (linkupEventCache.contains(uid)) {
                    IMediaStateCallback cFrontend = participantCallbacks.get(uid);
                    if (cFrontend != null) {
                        Log.d(TAG, MessageFormat.format("onUserInfoUpdated removed event from linkupEventCache and triggerd linkup event for uid: {0}, userAccount: {1}", uid, userInfo.userAccount));
                        // Integer.valueOf selects List.remove(Object); passing the int directly
                        // would remove by index instead.
                        linkupEventCache.remove(Integer.valueOf(uid));
                        cFrontend.onLinkUp(userInfo.userAccount);
                    }
                }
            });
        }

        // The link-down reason passed to the callback is the engine's numeric reason code embedded
        // in text.
        public final void onUserOffline(final int uid, final int reason) {
            fmLog.i(TAG, "onUserOffline, uid=" + uid + ", reason=" + reason + ", reference page=https://docs.agora.io/cn/Video/API%20Reference/java/classio_1_1agora_1_1rtc_1_1_i_rtc_engine_event_handler.html#a9fbb08177fbc8f74d64044a78aea0dda");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onUserOffline, uid: " + uid);
                    Log.d(TAG, "removeRemoteVideo for uid: " + uid);
                    IMediaStateCallback callback = participantCallbacks.get(uid);
                    if (callback != null)
                        callback.onLinkDown(getUserAccountByUid(uid), "reason: " + reason);
                }
            });
        }
    };

    /**
     * Registers a remote participant by account and adds a new texture view to the container in
     * every case. With a resolved uid, the view is bound and the mute state applied at once. With
     * uid 0, the view and callback are parked until onUserInfoUpdated.
     */
    public void addParticipant(String userAccount, ViewGroup container, IMediaStateCallback callback) {
        Log.d(TAG, "addParticipant: for user: " + userAccount);
        fmLog.i(TAG, "addParticipant, userAccount=" + userAccount);
        int uid = getUidByUserAccount(userAccount);
        if (callback != null) {
            if (uid != 0) {
                Log.d(TAG, MessageFormat.format("addParticipant add callbacks to mParticipantsCallbacks for uid: {0}, userAccount: {1}", uid, userAccount));
                participantCallbacks.put(uid, callback);
            } else {
                Log.d(TAG, MessageFormat.format("addParticipant add callbacks to remoteCallbackCache for uid: {0}, userAccount: {1}", uid, userAccount));
                remoteCallbackCache.put(userAccount, callback);
            }
        }

        Log.d(TAG, "setupRemoteVideo for uid: " + uid);

        TextureView remoteView = RtcEngine.CreateTextureView(appContext);
        container.addView(remoteView);
        if (uid == 0) {
            pendingRemoteViews.put(userAccount, remoteView);
        } else {
            rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, 1, uid));
            applyRemoteMuteState(uid, userAccount);
        }

        // A link-up that arrived before this call is delivered now. If callback is null, the
        // cached event is still removed.
        if (uid != 0) {
            if (linkupEventCache.contains(uid)) {
                Log.d(TAG, "addParticipant: removed event from linkupEventCache for userAccount: " + userAccount);
                linkupEventCache.remove(Integer.valueOf(uid));
                if (callback != null) {
                    Log.d(TAG, MessageFormat.format("addParticipant trigger linkup event from linkupEventCache for uid: {0}, userAccount: {1}", uid, userAccount));
                    callback.onLinkUp(userAccount);
                }
            }
        }
    }

    /**
     * Returns the uid the engine holds for an account; the rest of the class reads 0 as not yet
     * resolved.
     */
    public int getUidByUserAccount(String userAccount) {
        UserInfo uInfo = new UserInfo();
        rtcEngine.getUserInfoByUserAccount(userAccount, uInfo);
        int uid = uInfo.uid;
        return uid;
    }

    /**
     * Returns null instead of an account when the engine lookup reports a nonzero result.
     */
    public String getUserAccountByUid(int uid) {
        UserInfo uInfo = new UserInfo();
        int result = rtcEngine.getUserInfoByUid(uid, uInfo);
        if (result == 0)
            return uInfo.userAccount;
        else
            return null;
    }

    /**
     * Must run before any other engine method, since they all use rtcEngine. localCallback is
     * stored before the engine is created so that events from the join can reach it.
     * localUserAccount is set only when joinChannelWithUserAccount returns 0. Any exception is
     * logged and rethrown as a RuntimeException that carries the stack trace.
     */
    public void initRtcEngine(Activity activity, String agora_app_id, String token, String channelName, final String userAccount, IMediaStateCallback callback) {
        try {
            Log.d(TAG, "initRtcEngine: begin...");
            appContext = activity.getApplicationContext();
            localCallback = callback;
            rtcEngine = RtcEngine.create(activity.getApplicationContext(), agora_app_id, rtcEventHandler);
            // Sets an engine parameter, passed as a JSON string, before joining.
            rtcEngine.setParameters("{\"rtc.sync_user_account_callback\":true}");
            // Turns on the volume reports that arrive in onAudioVolumeIndication.
            rtcEngine.enableAudioVolumeIndication(1000, 3, true);
            rtcEngine.setAudioProfile(1, 5);
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            rtcEngine.setChannelProfile(1);
            rtcEngine.setClientRole(1);
            fmLog.i(TAG, "initRtcEngine, agora_app_id=" + agora_app_id + ", channelName=" + channelName + ", userAccount=" + userAccount);
            fmLog.i(TAG, "joinChannel, begin");
            // Joins by account string rather than numeric uid, which is why the rest of the class
            // maps accounts to uids.
            int result = rtcEngine.joinChannelWithUserAccount(token, channelName, userAccount);
            if (result == 0) {
                localUserAccount = userAccount;
            }
            Log.d(TAG, "initRtcEngine: done!");
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * The engine is left and destroyed before the caches are reset. participantCallbacks is
     * cleared with them, so no entry keyed by uid outlives the session. Exceptions are logged and
     * not rethrown.
     */
    public void leaveConference() {
        try {
            Log.d(TAG, "leaveConference: begin leave channel");
            fmLog.i(TAG, "leaveConference, begin leave channel");
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
                localUserAccount = null;
                RtcEngine.destroy();
                pendingRemoteViews.clear();
                remoteCallbackCache.clear();
                participantCallbacks.clear();
                linkupEventCache.clear();
                remoteVideoMuteStates.clear();
                remoteAudioMuteStates.clear();
                // Reset so the next session does not start with local video muted.
                localVideoMuted = false;
                rtcEngine = null;
            }

            Log.d(TAG, "leaveConference: success");
            fmLog.i(TAG, "leaveConference, success");
        } catch (Exception e) {
            fmLog.i(TAG, "leaveConference, failed, " + e.getMessage());
            Log.e(TAG, "leaveConference failed: " + e.getMessage(), e);
        }
    }

    public void muteLocalAudio(boolean mute) {
        Log.d(TAG, "muteLocalAudio: " + mute);
        rtcEngine.muteLocalAudioStream(mute);
    }

    public void muteLocalVideo(boolean mute) {
        Log.d(TAG, "muteLocalVideo: " + mute);
        localVideoMuted = mute;
        rtcEngine.muteLocalVideoStream(mute);
    }

    /**
     * With a resolved uid, the mute goes straight to the engine. Otherwise it is stored for
     * applyRemoteMuteState to apply once the uid is known.
     */
    public void muteRemoteAudio(String userAccount, boolean mute) {
        Log.d(TAG, MessageFormat.format("muteRemoteAudio for user: {0}, mute: {1} ", userAccount, mute));
        int uid = getUidByUserAccount(userAccount);
        if (uid != 0) {
            rtcEngine.muteRemoteAudioStream(uid, mute);
        } else {
            remoteAudioMuteStates.put(userAccount, mute);
        }
    }

    /**
     * Follows the same resolve-or-store rule as muteRemoteAudio, using the video map.
     */
    public void muteRemoteVideo(String userAccount, boolean mute) {
        Log.d(TAG, MessageFormat.format("muteRemoteVideo for user: {0}, mute: {1} ", userAccount, mute));
        int uid = getUidByUserAccount(userAccount);
        if (uid != 0) {
            rtcEngine.muteRemoteVideoStream(uid, mute);
        } else {
            remoteVideoMuteStates.put(userAccount, mute);
        }
    }

    /**
     * The local preview uses uid 0 on its canvas; userAccount is only logged.
     */
    public void setupLocalVideo(Activity activity, String userAccount, ViewGroup container) {
        Log.d(TAG, "setupLocalVideo for user: " + userAccount);
        TextureView localView = RtcEngine.CreateTextureView(activity.getApplicationContext());
        container.addView(localView);
        VideoCanvas localvideocanvas = new VideoCanvas(localView, 1, 0);
        rtcEngine.setupLocalVideo(localvideocanvas);
        rtcEngine.startPreview();
    }

    /**
     * Enables video, then rounds the requested frame rate down to the nearest supported step: 20
     * gives 15, 29 gives 24, 5 gives 1, and 0 or a negative value falls back to 15. Width, height
     * and bit rate pass through unchanged, with a fixed landscape orientation.
     */
    public void setupVideoConfig(int width, int height, int frameRate, int bitRate) {
        Log.d(TAG, "setupVideoConfig");
        rtcEngine.enableVideo();
        VideoEncoderConfiguration.FRAME_RATE rt;
        if (frameRate >= 30) {
            rt = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
        } else if (frameRate >= 24) {
            rt = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
        } else if (frameRate >= 15) {
            rt = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        } else if (frameRate >= 10) {
            rt = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
        } else if (frameRate >= 7) {
            rt = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
        } else if (frameRate > 0) {
            rt = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
        } else {
            rt = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        }

        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(width, height), rt, bitRate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE));
    }
}
