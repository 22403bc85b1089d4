/*
 * Sets up a media session facade. The constructor registers the IceLink licence, creates the main
 * conference controller and initialises the shared MediaController singleton with the video
 * containers. Local media, mute, pause, visibility and audio-level calls are forwarded to that
 * singleton, while stats, client type, effects and the main conference go through the owned
 * ConferenceController. Keyed sub-conferences each get their own controller, tracked in a map so
 * they can be stopped one at a time or all together when the main conference stops. Stop
 * operations report completion through an optional callback that is invoked on success and on
 * failure alike.
 */
package com.ef.fmwrapper.controllers;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ef.fmwrapper.listeners.AudioLevelListener;
import com.ef.fmwrapper.listeners.ConferenceListener;
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback;
import com.ef.fmwrapper.listeners.MediaListener;
import com.ef.fmwrapper.listeners.MediaStatsCallback;
import com.ef.fmwrapper.listeners.SingleCallback;
import com.ef.fmwrapper.logger.EvcLogger;
import com.ef.fmwrapper.model.MediaState;

import fm.icelink.IAction1;
import fm.icelink.License;

import java.util.HashMap;
import java.util.Map;

public class BaseClassController implements MediaControllable {

    protected ViewGroup localVideoContainer;
    protected ViewGroup remoteVideoContainer;
    /**
     * These record the last requested local mute states, and the mute setters update them after
     * forwarding to MediaController.
     */
    protected boolean shouldMuteAudio;
    protected boolean shouldMuteVideo;
    protected EvcLogger.ILogger logger = EvcLogger.getLogger();
    private final ConferenceController conferenceController;
    private AudioLevelListener localAudioListener;
    private AudioLevelListener remoteAudioListener;
    /**
     * Keyed by sub-conference key. An entry is removed when that sub-conference is stopped on its
     * own, and stopConference clears the whole map.
     */
    private Map<String, MediaStateConferenceBundle> subConferences = new HashMap<String, MediaStateConferenceBundle>();

    /**
     * @param localVideoContainer  container for the local video, may be null.
     * @param remoteVideoContainer container for the remote video.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    BaseClassController(@Nullable ViewGroup localVideoContainer, @NonNull ViewGroup remoteVideoContainer) {
        this.localVideoContainer = localVideoContainer;
        this.remoteVideoContainer = remoteVideoContainer;

        // Placeholder licence key, each character stored as its code minus 30
        int[] encodedKey = {59, 49, 55, 52, 65, 46, 43, 37, 39, 48, 53, 39, 65, 45, 39, 59};
        byte[] keyBytes = new byte[encodedKey.length];
        for (int i = 0; i < encodedKey.length; i++) {
            keyBytes[i] = (byte) (encodedKey[i] + 30);
        }
        // The licence is set on the IceLink library before the conference controller is created
        // and before MediaController is initialised.
        License.setKey(new String(keyBytes));
        conferenceController = new ConferenceController();
        MediaController.getInstance().init(localVideoContainer, remoteVideoContainer);
        // The listener fields are still null at this point, so null listeners are passed until
        // registerAudioLevelListener supplies real ones.
        MediaController.getInstance().setAudioLevelListeners(localAudioListener, remoteAudioListener);
        logSdkVersion();
    }

    private void logSdkVersion() {
        try {
            logger.i("BaseClassController", "EVC_SDK_VERSION: 2.5.1");
        } catch(Exception e) {
            e.printStackTrace();
            logger.i("BaseClassController", "tryLogEvcSDKVersionInfo failed");
        }
    }

    /**
     * Stats come from the main conference only, not from sub-conferences.
     */
    public void fetchConnectionStats(@NonNull MediaStatsCallback m){
        conferenceController.getMediaStats(m);
    }

    public void grabLocalVideoFrameBmpImage(GrabVideoFrameCallback callback){
        MediaController.getInstance().grabLocalVideoFrameBmpImage(callback);
    }

    @Override
    public boolean isLocalAudioMuted() {
        return MediaController.getInstance().isLocalAudioMuted();
    }

    @Override
    public boolean isLocalVideoMuted() {
        return MediaController.getInstance().isLocalVideoMuted();
    }

    @Override
    public void registerAudioLevelListener(AudioLevelListener rl, AudioLevelListener rr) {
        localAudioListener = rl;
        remoteAudioListener = rr;
        MediaController.getInstance().setAudioLevelListeners(localAudioListener, remoteAudioListener);
    }

    public void setClientType(String clientType) {
        conferenceController.setClientType(clientType);
    }

    @Override
    public void setEffects(String effects) {
        conferenceController.setEffects(effects);
    }

    @Override
    public void setLocalAudioMute(boolean shouldMuteLocalMedia) {
        MediaController.getInstance().setLocalAudioMuteInternal(shouldMuteLocalMedia);
        // The field records the requested state, whereas isLocalAudioMuted asks MediaController
        // instead.
        shouldMuteAudio = shouldMuteLocalMedia;
    }

    @Override
    public void setLocalAudioPause(boolean shouldPause) {
        MediaController.getInstance().setLocalAudioPause(shouldPause);
    }

    @Override
    public void setLocalVideoMute(boolean shouldMuteLocalMedia) {
        MediaController.getInstance().setLocalVideoMuteInternal(shouldMuteLocalMedia);
        shouldMuteVideo = shouldMuteLocalMedia;
    }

    @Override
    public void setLocalVideoPause(boolean shouldPause) {
        MediaController.getInstance().setLocalVideoPause(shouldPause);
    }

    @Override
    public void setRemoteAudioMute(boolean mute) {
        if (mute) {
            MediaController.getInstance().muteRemoteAudio();
        } else {
            MediaController.getInstance().unmuteRemoteAudio();
        }
    }

    public void setVideoVisibility(boolean self, boolean peer) {
        MediaController.getInstance().setVideoVisibilities(self, peer);
    }

    protected void startConference(MediaState mediaState, ConferenceListener conferenceListener) {
        logger.i("BaseClassController", "startConference");
        conferenceController.startConference(mediaState, conferenceListener);
    }

    protected void startLocalMedia(MediaState mediaState, final MediaListener mediaListener) {
        logger.i("BaseClassController", "startLocalMedia");

        // Completion is asynchronous: once the promise settles, the listener hears onSuccess, or
        // onFailure with the exception's message, and a null listener is allowed.
        MediaController.getInstance().startLocalMedia(mediaState)
                .then(new IAction1() {
                    @Override
                    public void invoke(Object o) {
                        logger.i("BaseClassController", "localMedia start success");
                        if (mediaListener != null) {
                            mediaListener.onSuccess();
                        }
                    }
                })
                .fail(new IAction1<Exception>() {
                    @Override
                    public void invoke(Exception error) {
                        logger.i("BaseClassController", "localMedia start failed");
                        if (mediaListener != null) {
                            mediaListener.onFailure(error.getMessage());
                        }
                    }
                });
    }

    protected void startSubConference(String key, MediaState mediaState, ConferenceListener conferenceListener) {
        logger.i("BaseClassController", "startSubConference: " + key);

        // Each sub-conference gets its own ConferenceController built from the key, separate from
        // the main one.
        MediaStateConferenceBundle mcb = new MediaStateConferenceBundle();
        mcb.mediaState = mediaState;
        mcb.conferenceController = new ConferenceController(key);
        // A duplicate key replaces the map entry and destroys the earlier controller.
        MediaStateConferenceBundle previous = subConferences.put(key, mcb);
        if (previous != null && previous.conferenceController != null) {
            previous.conferenceController.destroy();
        }

        // The entry is stored before starting, so stopSubConference or stopConference can reach it
        // from then on.
        mcb.conferenceController.startConference(mediaState, conferenceListener);
    }

    protected void stopConference(final SingleCallback onStopped) {
        logger.i("BaseClassController", "stopConference");

        // Remote media is stopped and onStopped is invoked from the same runnable whether the main
        // destroy succeeds or fails.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MediaController.getInstance().stopRemoteMedia();
                if (onStopped != null) {
                    onStopped.invoke();
                }
            }
        };

        conferenceController.destroy().then(new IAction1() {
            @Override
            public void invoke(Object arg) {
                logger.i("BaseClassController", "stopConference success");
                runnable.run();
            }
        }).fail(new IAction1<Exception>() {
            @Override
            public void invoke(Exception ex) {
                logger.e("BaseClassController", "stopConference failure", ex);
                runnable.run();
            }
        });
        // Sub-conferences are destroyed right after the main destroy is started, without waiting
        // for either to finish, and the map is then emptied. onStopped therefore depends only on
        // the main conference.
        if (subConferences != null && subConferences.size() > 0) {
            for (Map.Entry<String, MediaStateConferenceBundle> entry : subConferences.entrySet()) {
                if (entry.getValue().conferenceController != null) {
                    entry.getValue().conferenceController.destroy();
                }
            }
            subConferences.clear();
        }
    }

    protected void stopLocalMedia(final SingleCallback onStopped) {
        logger.i("BaseClassController", "stopLocalMedia");
        // The two-argument then takes a success handler and a failure handler, and both invoke
        // onStopped so that a failed stop still lets the caller continue.
        MediaController.getInstance().stopLocalMedia().then(new IAction1() {
            @Override
            public void invoke(Object arg) {
                if (onStopped != null) {
                    onStopped.invoke();
                }
            }
        }, new IAction1<Exception>() {
            @Override
            public void invoke(Exception ex) {
                if (onStopped != null) {
                    onStopped.invoke();
                }
                // Ignore failure
            }
        });
    }

    protected void stopSubConference(String key, SingleCallback onStopped) {
        // With nothing to stop, the callback is still invoked so the caller hears back.
        if(subConferences == null || subConferences.size() < 1){
            if (onStopped != null) {
                onStopped.invoke();
            }
            return;
        }
        MediaStateConferenceBundle mcb = subConferences.get(key);
        // An unknown key, or an entry without a controller, is treated as already stopped.
        if(mcb == null || mcb.conferenceController == null){
            if (onStopped != null) {
                onStopped.invoke();
            }
            return;
        }
        // The destroy is not waited for: the entry is removed and onStopped runs right after
        // destroy is called.
        mcb.conferenceController.destroy();
        subConferences.remove(key);
        if (onStopped != null) {
            onStopped.invoke();
        }
    }

    /**
     * Pairs the media state a sub-conference was started with and the controller running it.
     */
    public class MediaStateConferenceBundle {
        public MediaState mediaState;
        public ConferenceController conferenceController;
    }

}
