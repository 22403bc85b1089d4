/*
 * Runs a device check on top of BaseClassController. Local media start and stop and audio-level
 * registration pass straight to the base class, and frame grabs go to the MediaController
 * singleton. startRemoteMedia reuses the conference flow to bring up a remote link. The listener
 * hears success once the link is up, with the remote volume set to zero, and hears failure only on
 * a join failure; other conference events are ignored.
 */
package com.ef.fmwrapper.controllers;

import android.view.ViewGroup;

import com.ef.fmwrapper.listeners.AudioLevelListener;
import com.ef.fmwrapper.listeners.ConferenceListener;
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback;
import com.ef.fmwrapper.listeners.MediaListener;
import com.ef.fmwrapper.listeners.SingleCallback;
import com.ef.fmwrapper.model.MediaState;

import java.util.Map;

public class TechCheckController extends BaseClassController {

    public TechCheckController(ViewGroup localVideoContainer, ViewGroup remoteVideoContainer) {
        super(localVideoContainer, remoteVideoContainer);
    }

    /**
     * The callback receives raw RGB bytes; with no remote media it is never called.
     */
    public void grabRemoteFrame(GrabVideoFrameCallback callback) {
        MediaController.getInstance().grabRemoteVideoFrame(callback);
    }

    public void grabLocalFrame(GrabVideoFrameCallback callback) {
        MediaController.getInstance().grabLocalVideoFrame(callback);
    }

    @Override
    public void registerAudioLevelListener(AudioLevelListener localListener, AudioLevelListener remoteListener) {
        super.registerAudioLevelListener(localListener, remoteListener);
    }

    @Override
    public void startLocalMedia(MediaState state, final MediaListener listener) {
        super.startLocalMedia(state, listener);
    }

    @Override
    public void stopLocalMedia(SingleCallback callback) {
        super.stopLocalMedia(callback);
    }

    public void startRemoteMedia(MediaState state, final MediaListener listener) {
        super.startConference(state, new ConferenceListener() {
            @Override
            public void onUserGroupMediaMessage(String type, Map<String, Object> data) {
            }

            @Override
            public void onLinkInit(String localId) {
            }

            @Override
            public void onLinkUp(String socketId) {
                // The volume is zeroed before success is reported, with no backup kept, so
                // unmuteRemoteAudio will not restore it.
                MediaController.getInstance().muteRemoteMedia();
                listener.onSuccess();
            }

            @Override
            public void onLinkDown(String socketId, boolean reconnecting, String errorMessage) {
            }

            @Override
            public void onJoinSuccess(String conferenceId) {
            }

            @Override
            public void onStartLocalMediaSuccess(String localId) {
            }

            @Override
            public void onJoinFailure(String msConferenceId, String errorCode) {
                listener.onFailure(errorCode);
            }
        });
    }

    /**
     * Ends the remote side of the check through the base class conference stop.
     */
    public void stopRemoteMedia(SingleCallback callback) {
        super.stopConference(callback);
    }
}
