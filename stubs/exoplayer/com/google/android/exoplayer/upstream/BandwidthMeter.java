/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer, no longer served by any registry):
 * only the members the app's video players (widget/VideoPlayer, widget/video/ExoVideoPlayer) use.
 * Playback runs through android.media.MediaPlayer, so the players see real prepare, ready,
 * position and end states.
 */
package com.google.android.exoplayer.upstream;

/**
 * Estimates the bandwidth from the transfers it hears about.
 */
public interface BandwidthMeter extends TransferListener {

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }
}
