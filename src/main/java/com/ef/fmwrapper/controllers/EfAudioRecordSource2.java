package com.ef.fmwrapper.controllers;

import android.content.Context;

import fm.icelink.AudioConfig;

/**
 * The microphone source EfLocalMedia captures with: EfAudioRecordSource's recording and
 * Bluetooth routing.
 */
public class EfAudioRecordSource2 extends EfAudioRecordSource {

    /**
     * Adds nothing; the context and audio config go straight to EfAudioRecordSource.
     */
    public EfAudioRecordSource2(Context context, AudioConfig audioConfig) {
        super(context, audioConfig);
    }
}
