package com.ef.evc.classroom.main.views;

/**
 * Names of the audio session flags the media engine reports through
 * ClassController.getSessionFlags.
 */
public final class AudioSession {
    public static final String STR_FM_ALLOW_ECHO_CANCELER = "fm_allow_echo_canceler";
    public static final String STR_FM_ALLOW_NOISE_SUPPRESSOR = "fm_allow_noise_suppressor";
    public static final String STR_FM_ALLOW_AUTOMATIC_GAIN_CONTROL = "fm_allow_automatic_gain_control";
    public static final String STR_FM_SAMPLING_RATE = "fm_sampling_rate";
    public static final String STR_FM_CHANNEL_CONFIGURE = "fm_channel_configure";

    /**
     * The class holds constants only, and the private constructor keeps it from being
     * instantiated.
     */
    private AudioSession() {
    }
}
