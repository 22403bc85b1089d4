/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer, no longer served by any registry):
 * only the members the app's video players (widget/VideoPlayer, widget/video/ExoVideoPlayer) use.
 * Playback runs through android.media.MediaPlayer, so the players see real prepare, ready,
 * position and end states.
 */
package com.google.android.exoplayer;

/**
 * Format of a track; for video, its size in pixels.
 */
public final class MediaFormat {

    public static final int NO_VALUE = -1;

    public final int width;
    public final int height;

    /**
     * ExoPlayer 1's MediaFormat is made through factory methods such as createVideoFormat and also
     * carries a MIME type, a bitrate and more; this stub has only a public width-and-height
     * constructor.
     */
    public MediaFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
