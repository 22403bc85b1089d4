/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer, no longer served by any registry):
 * only the members the app's video players (widget/VideoPlayer, widget/video/ExoVideoPlayer) use.
 * Playback runs through android.media.MediaPlayer, so the players see real prepare, ready,
 * position and end states.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

/**
 * Reads file, asset, content and http URIs, as the context resolves them.
 */
public final class DefaultUriDataSource implements DataSource {

    private final Context context;

    /**
     * The userAgent and listener are ignored here, unlike in the library.
     */
    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
