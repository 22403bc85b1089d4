/*
 * Controls session media: audio-level listeners, remote audio mute, local audio and video mute and
 * pause, effect settings and local mute queries.
 */
package com.ef.fmwrapper.controllers;

import com.ef.fmwrapper.listeners.AudioLevelListener;

public interface MediaControllable {

    void registerAudioLevelListener(AudioLevelListener local, AudioLevelListener remote);

    void setRemoteAudioMute(boolean mute);

    void setLocalAudioMute(boolean mute);

    void setLocalVideoMute(boolean mute);

    void setLocalAudioPause(boolean pause);

    void setLocalVideoPause(boolean pause);

    void setEffects(String data);

    boolean isLocalVideoMuted();

    boolean isLocalAudioMuted();

}
