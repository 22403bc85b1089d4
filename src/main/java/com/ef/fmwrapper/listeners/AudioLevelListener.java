package com.ef.fmwrapper.listeners;

/**
 * Notifies the app of the audio level of the user.
 */
public interface AudioLevelListener {

    /**
     * Called on audio level updated.
     * @param audioLevelSmoothed The audio level.
     */
    void onAudioLevel(double audioLevelSmoothed);
}
