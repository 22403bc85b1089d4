/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer, no longer served by any registry):
 * only the members the app's video players (widget/VideoPlayer, widget/video/ExoVideoPlayer) use.
 * Playback runs through android.media.MediaPlayer, so the players see real prepare, ready,
 * position and end states.
 */
package com.google.android.exoplayer.extractor;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

/**
 * The media at a URI, read through a data source. Its video format is known once the player has
 * prepared it.
 */
public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;
    private MediaFormat format = new MediaFormat(0, 0);

    /**
     * The allocator, buffer size and extractors are ignored and nothing is read here, unlike
     * ExoPlayer's class, which loads and extracts the media through them.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
            int requestedBufferSize, Extractor... extractors) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    /** The media's one track, which carries its video format. */
    public int getTrackCount() {
        // Always one track in this stub, whereas ExoPlayer's class reports the tracks its
        // extractor finds once prepared.
        return 1;
    }

    @Override
    public MediaFormat getFormat(int track) {
        return format;
    }

    public Uri getUri() {
        return uri;
    }

    public Context getContext() {
        return dataSource.getContext();
    }

    public void setFormat(MediaFormat format) {
        this.format = format;
    }
}
