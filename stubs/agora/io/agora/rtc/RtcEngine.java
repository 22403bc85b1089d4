// Stands in for the engine of io.agora.rtc:full-sdk:3.4.0 (io.agora.rtc.RtcEngine), whose native
// library does not load on a JVM. It replaces only the engine class; the SDK's other classes
// (IRtcEngineEventHandler, VideoCanvas, VideoEncoderConfiguration, UserInfo) are used as shipped.
// It sends and receives no media: it keeps the channel and user bookkeeping the classroom reads and
// reports joining and user registration to the event handler as the engine does.
package io.agora.rtc;

import android.content.Context;
import android.view.TextureView;

import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Map;

public class RtcEngine {

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Map<String, Integer> uidsByAccount = new HashMap<>();
    private final Map<Integer, String> accountsByUid = new HashMap<>();
    private int nextUid = 1000;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * One engine per process, as with the SDK; a later create hands the existing engine back.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null) {
            return null;
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    /**
     * The account gets a uid; the handler hears of the registration and of the join.
     */
    public synchronized int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        if (channelName == null || userAccount == null) {
            return -2;
        }
        int uid = uidOf(userAccount);
        // The handler hears of registration and join at once on the calling thread; the SDK
        // reports them later from its own callback thread.
        if (handler != null) {
            handler.onLocalUserRegistered(uid, userAccount);
            handler.onJoinChannelSuccess(channelName, uid, 0);
        }
        return 0;
    }

    /**
     * Returns 0 without calling the handler, unlike the SDK, which reports onLeaveChannel.
     */
    public int leaveChannel() {
        return 0;
    }

    private int uidOf(String userAccount) {
        Integer uid = uidsByAccount.get(userAccount);
        if (uid == null) {
            uid = nextUid++;
            uidsByAccount.put(userAccount, uid);
            accountsByUid.put(uid, userAccount);
        }
        return uid;
    }

    /**
     * Fills in the uid of an account the engine knows; an unknown account leaves uid 0.
     */
    public synchronized int getUserInfoByUserAccount(String userAccount, UserInfo userInfo) {
        Integer uid = uidsByAccount.get(userAccount);
        if (uid == null) {
            return -2;
        }
        userInfo.uid = uid;
        userInfo.userAccount = userAccount;
        return 0;
    }

    public synchronized int getUserInfoByUid(int uid, UserInfo userInfo) {
        String account = accountsByUid.get(uid);
        if (account == null) {
            return -2;
        }
        userInfo.uid = uid;
        userInfo.userAccount = account;
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }
}
