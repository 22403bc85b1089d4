/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer, no longer served by any registry):
 * only the members the app's video players (widget/VideoPlayer, widget/video/ExoVideoPlayer) use.
 * Playback runs through android.media.MediaPlayer, so the players see real prepare, ready,
 * position and end states.
 */
package com.google.android.exoplayer;

/**
 * Renders one kind of track (video, audio, text) of a sample source.
 */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }

    /**
     * The source this renderer reads, or null.
     */
    SampleSource getSampleSource() {
        return null;
    }
}
