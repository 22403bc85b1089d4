/*
 * Holds audio and video round-trip times and packet counters, set once by the constructor and read
 * through getters.
 */
package com.ef.fmwrapper.model;

/**
 * Media stats model.
 */
@SuppressWarnings("unused")
public class MediaStats {
    private int audioRoundTripTime;
    private long audioPacketsSent;
    private long audioPacketsReceived;
    /**
     * The discarded counters are not constructor parameters and nothing here assigns them, so
     * their getters return 0.
     */
    private long audioPacketsDiscarded;
    private long audioPacketsLost;
    private int videoRoundTripTime;
    private long videoPacketsSent;
    private long videoPacketsReceived;
    private long videoPacketsDiscarded;
    private long videoPacketsLost;

    /**
     * Parameters are positional, audio first and then video, each given as round-trip time, sent,
     * received and lost; swapping two long arguments still compiles.
     */
    public MediaStats(int audioRoundTripTime
                      , long audioPacketsSent
                      , long audioPacketsReceived
                      , long audioPacketsLost
                      , int videoRoundTripTime
                      , long videoPacketsSent
                      , long videoPacketsReceived
                      , long videoPacketsLost) {
        this.audioRoundTripTime = audioRoundTripTime;
        this.audioPacketsSent = audioPacketsSent;
        this.audioPacketsReceived = audioPacketsReceived;
        this.audioPacketsLost = audioPacketsLost;
        this.videoRoundTripTime = videoRoundTripTime;
        this.videoPacketsSent = videoPacketsSent;
        this.videoPacketsReceived = videoPacketsReceived;
        this.videoPacketsLost = videoPacketsLost;
    }

    public int getAudioRountTripTime() {
        return audioRoundTripTime;
    }

    public long getAudioPacketsSent() {
        return audioPacketsSent;
    }

    public long getAudioPacketsReceived() {
        return audioPacketsReceived;
    }

    public long getAudioPacketsDiscarded() {
        return audioPacketsDiscarded;
    }

    public long getAudioPacketsLost() {
        return audioPacketsLost;
    }

    public int getVideoRountTripTime() {
        return videoRoundTripTime;
    }

    public long getVideoPacketsSent() {
        return videoPacketsSent;
    }

    public long getVideoPacketsReceived() {
        return videoPacketsReceived;
    }

    public long getVideoPacketsDiscarded() {
        return videoPacketsDiscarded;
    }

    public long getVideoPacketsLost() {
        return videoPacketsLost;
    }
}
