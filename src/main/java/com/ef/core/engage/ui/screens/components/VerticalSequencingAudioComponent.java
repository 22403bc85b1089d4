package com.ef.core.engage.ui.screens.components;

import android.content.Context;

import com.ef.core.engage.ui.utils.AudioController;

/**
 * Vertical sentence ordering with an audio to listen to: the audio goes into the fragment's audio
 * controller, which plays it when the question starts and from its play button.
 */
public class VerticalSequencingAudioComponent extends VerticalSequencingComponent {

    public VerticalSequencingAudioComponent(Context context) {
        super(context);
    }

    /**
     * @return whether the audio could be loaded
     */
    public boolean loadAudio(String path, AudioController audioController) {
        // Retrying is left to the controller; false means the audio could not be loaded.
        return audioController.loadAudioWithRetry(path);
    }
}
