/*
 * Adapts the generic IRtcProvider calls to the AgoraManager singleton, routing each participant to
 * local or remote handling by its isCurrentUser flag. initialize starts the engine and applies the
 * video settings. The joined flag makes destroy, and removal of the current user, leave the
 * conference at most once per initialize.
 */
package com.ef.evc.agora;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.ef.evc.classroom.common.PermissionHelper;
import com.ef.evc.classroom.rtcProviders.IRtcProvider;
import com.ef.evc.classroom.rtcProviders.RtcDataWrapper;
import com.ef.evc.classroom.rtcProviders.RtcManager;
import com.ef.evc.classroom.rtcProviders.agora.AgoraDataWrapper;

public class AgoraRtcProvider implements IRtcProvider {
    private static final String TAG = "AgoraRtcProvider";

    /**
     * True from the end of a successful initialize until the first leave, so repeated destroy or
     * remove calls do not call leaveConference again.
     */
    private boolean joined;

    private void leaveIfJoined() {
        if (joined) {
            AgoraManager.getInstance().leaveConference();
            joined = false;
        }
    }

    @Override
    public void addParticipant(Activity activity, ViewGroup container, RtcManager.Participant participant, RtcManager.IMediaStateCallback callback) {
        Log.d(TAG, "addParticipant: " + participant);
        if (participant == null)
            throw new RuntimeException("participant should not be null!");
        // The current user gets a local preview and the callback is not used; anyone else is
        // registered as a remote participant by rtcId.
        if (participant.isCurrentUser)
            AgoraManager.getInstance().setupLocalVideo(activity, participant.rtcId, container);
        else
            AgoraManager.getInstance().addParticipant(participant.rtcId, container, callback);
    }

    @Override
    public void checkAndRequestPermissions(Activity activity, int requestCode) {
        PermissionHelper mPermissionHelper = new PermissionHelper(activity);
        mPermissionHelper.checkAndRequestPermissions(PermissionHelper.Companion.getALL(),requestCode);
    }

    @Override
    public void destroy() {
        Log.d(TAG, "destroy");
        leaveIfJoined();
    }

    @Override
    public void initialize(Activity activity, RtcDataWrapper rtcDataWrapper, RtcManager.IMediaStateCallback callback) {
        Log.d(TAG, "initialize");
        if (rtcDataWrapper == null)
            throw new RuntimeException("rtcDataWrapper should not be null!");
        // Only an AgoraDataWrapper carries the options this provider reads, so any other wrapper
        // type is rejected before the engine is touched.
        if (!(rtcDataWrapper instanceof AgoraDataWrapper))
            throw new RuntimeException("rtcDataWrapper is not a valid AgoraDataWrapper!");

        AgoraDataWrapper adw = (AgoraDataWrapper) rtcDataWrapper;
        AgoraManager.getInstance().initRtcEngine(
                activity,
                adw.options.appId,
                adw.options.token,
                adw.options.channel,
                adw.options.userId,
                callback);
        // Must come after initRtcEngine, because it uses the engine that call creates.
        AgoraManager.getInstance().setupVideoConfig(
                adw.options.uploadWidth,
                adw.options.uploadHeight,
                adw.options.uploadFrameRate,
                adw.options.uploadBitRate);

        // Reached only if neither call above threw.
        joined = true;
    }

    @Override
    public void removeParticipant(RtcManager.Participant participant) {
        Log.d(TAG, "removeParticipant: " + participant);
        // Removing a remote participant only logs; removing the current user leaves the
        // conference.
        if (participant.isCurrentUser)
            leaveIfJoined();
    }

    @Override
    public void updateMediaState(RtcManager.Participant participant, RtcManager.MediaStateSettings mediaStateSettings) {
        Log.d(TAG, "updateMediaState: " + participant);
        if (participant == null) {
            throw new RuntimeException("participant should not be null!");
        }
        // Video and audio are adjusted independently, so one settings object may change both, one,
        // or neither.
        if (mediaStateSettings.adjustVideo) {
            if (participant.isCurrentUser)
                AgoraManager.getInstance().muteLocalVideo(mediaStateSettings.muteVideo);
            else
                AgoraManager.getInstance().muteRemoteVideo(participant.rtcId, mediaStateSettings.muteVideo);
        }
        if (mediaStateSettings.adjustAudio) {
            if (participant.isCurrentUser)
                AgoraManager.getInstance().muteLocalAudio(mediaStateSettings.muteAudio);
            else
                AgoraManager.getInstance().muteRemoteAudio(participant.rtcId, mediaStateSettings.muteAudio);
        }
    }

    @Override
    public String getProviderName() {
        return "agora";
    }
}
