/*
 * Audio capture source that sets its own Android audio routing when it is sent to a Bluetooth
 * headset.
 */
package com.ef.fmwrapper.controllers;

import android.content.Context;
import android.media.AudioManager;

import fm.icelink.AudioConfig;
import fm.icelink.android.AudioRecordSource;

public class EfAudioRecordSource extends AudioRecordSource {
    private AudioManager audioManager;

    public EfAudioRecordSource(Context context, AudioConfig audioConfig) {
        super(context, audioConfig);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void routeToBluetoothHeadset() {
        try {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setWiredHeadsetOn(false);
            audioManager.setBluetoothScoOn(true);
            Thread.sleep(500);
            audioManager.startBluetoothSco();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
