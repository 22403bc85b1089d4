/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer, no longer served by any registry):
 * only the members the app's video players (widget/VideoPlayer, widget/video/ExoVideoPlayer) use.
 * Playback runs through android.media.MediaPlayer, so the players see real prepare, ready,
 * position and end states.
 */
package com.google.android.exoplayer.text;

import java.util.List;

/**
 * Shows the captions of the moment.
 */
public interface TextRenderer {
    void onCues(List<Cue> cues);
}
