package com.ef.core.engage.ui.screens.fragment;

/**
 * Told when the playback of the learner's own recording ended.
 */
public interface RecordedAudioPlayListener {
    /**
     * Called when playback of the recording reaches its end.
     */
    void onRecordedAudioPlayFinished();
}
