/*
 * Wraps an ExoPlayer with four renderers (video, audio, text and a dummy) that all read from one
 * ExtractorSampleSource built from a URI, and turns the player's state changes into prepared,
 * completion and error callbacks for registered listeners. prepare builds the renderers and hands
 * them to the player; start and pause only toggle play-when-ready on it. The output surface is
 * stored in a field and sent to the video renderer whenever one exists, so setSurface may be
 * called before or after prepare. setBackgrounded disables the video track and waits until the
 * renderer has dropped the surface.
 */
package com.ef.core.engage.ui.screens.widget.video;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A wrapper around {@link ExoPlayer} that provides a higher level interface.
 */
public class ExoVideoPlayer implements ExoPlayer.Listener,
                                       MediaCodecVideoTrackRenderer.EventListener,
                                       MediaCodecAudioTrackRenderer.EventListener,
                                       TextRenderer {

    /**
     * A listener for core events.
     */
    public interface Listener {

        /**
         * Called when a changed state report reaches STATE_ENDED.
         */
        void onCompletion(ExoVideoPlayer player);

        /**
         * The shown code always passes 0 for both what and extra.
         */
        void onError(ExoVideoPlayer player, int what, int extra);

        /**
         * Fires on every changed report while READY, including a pause or resume toggle, not only
         * on the first transition.
         */
        void onPrepared(ExoVideoPlayer exoVideoPlayer);
    }

    /**
     * Passed to the player factory: 1 second of media must be buffered before playback starts, and
     * 5 seconds after a rebuffer.
     */
    public static final int MIN_BUFFER_MS   = 1000;
    public static final int MIN_REBUFFER_MS = 5000;

    /**
     * 64 KiB segments times 256 segments gives a 16 MiB (16,777,216 byte) limit for the sample
     * source.
     */
    private static final int     BUFFER_SEGMENT_SIZE  = 1 << 16;
    private static final int     BUFFER_SEGMENT_COUNT = 256;
    /**
     * Only IDLE and BUILT are ever tested; BUILDING exists only while prepare runs, and prepare
     * runs synchronously.
     */
    private static final int     RENDERER_BUILDING_STATE_IDLE     = 1;
    private static final int     RENDERER_BUILDING_STATE_BUILDING = 2;
    private static final int     RENDERER_BUILDING_STATE_BUILT    = 3;
    /**
     * Must equal the length of the renderer array built in prepare.
     */
    public static final  int     RENDERER_COUNT                   = 4;
    /**
     * Index into the renderer array; it must match the order used in prepare.
     */
    private static final int     TYPE_VIDEO                       = 0;
    private static final int     TYPE_AUDIO                       = 1;
    private static final int     TYPE_TEXT                        = 2;
    private static final int     TYPE_METADATA                    = 3;
    /**
     * Copy-on-write lets a listener add listeners during a notification loop without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final ExoPlayer player;
    private final Handler mainHandler;
    /**
     * The last reported (playWhenReady, state) pair; onPlayerStateChanged uses it to suppress
     * repeated identical reports.
     */
    private       boolean lastReportedPlayWhenReady;
    private       int     lastReportedPlaybackState;
    private       int     rendererBuildingState;
    private ExtractorSampleSource sampleSource;
    private Surface               surface;
    private TrackRenderer videoRenderer;
    private int videoWidth;
    private int videoHeight;
    /**
     * Video track index saved when backgrounded and re-selected when foregrounded.
     */
    private int videoTrackToRestore;
    private boolean backgrounded;

    ////////////////////////////////////////////////////////////////////////////
    // Constructor(s)
    ////////////////////////////////////////////////////////////////////////////

    public ExoVideoPlayer() {
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT, MIN_BUFFER_MS, MIN_REBUFFER_MS);
        player.addListener(this);
        // Text rendering is off from the start, and onCues ignores cues anyway.
        player.setSelectedTrack(TYPE_TEXT, ExoPlayer.TRACK_DISABLED);
        // Handler() binds to the constructing thread's Looper, so construction must happen on a
        // thread with a Looper; renderer events are posted there.
        mainHandler = new Handler();
        lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Exposed method(s)
    ////////////////////////////////////////////////////////////////////////////

    public void addListener(final Listener listener) {
        listeners.add(listener);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public boolean isEnded() {
        return player.getPlaybackState() == ExoPlayer.STATE_ENDED;
    }

    /**
     * True after construction and after release; stopPlayback does not reset it.
     */
    public boolean isIdle() {
        return rendererBuildingState == RENDERER_BUILDING_STATE_IDLE;
    }

    /**
     * Only the READY state counts, so buffering with playWhenReady false is neither paused nor
     * playing.
     */
    public boolean isPaused() {
        return player.getPlayWhenReady() == false && player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    public boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    @Override
    public void onAudioTrackInitializationError(final AudioTrack.InitializationException exception) {}

    @Override
    public void onAudioTrackUnderrun(final int bufferSize, final long bufferSizeMs, final long elapsedSinceLastFeedMs) {}

    /**
     * @see AudioTrack.WriteException
     */
    @Override
    public void onAudioTrackWriteError(final AudioTrack.WriteException exception) {}

    @Override
    public void onCues(final List<Cue> cues) {}

    @Override
    public void onCryptoError(final MediaCodec.CryptoException e) {
        // Thrown on the handler thread instead of being routed to listeners.
        throw new UnsupportedOperationException("onCryptoError");
    }

    @Override
    public void onDecoderInitializationError(final MediaCodecTrackRenderer.DecoderInitializationException e) {}

    /**
     * Invoked when a decoder is successfully initialized.
     *
     * @param  decoderName                   The decoder that was initialized.
     * @param  elapsedRealtimeMs             {@link SystemClock#elapsedRealtime()} when initialization finished.
     * @param  initializationDurationMs       	The time taken to initialize the decoder in milliseconds.
     */
    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {}

    /**
     * Invoked to report that a video frame has been drawn to {@code surface}.
     * @param surface The surface to which a frame has been drawn.
     */
    @Override
    public void onDrawnToSurface(final Surface surface) {}

    /**
     * @param count The number of dropped frames.
     * @param elapsedMs Elapsed time in milliseconds since the last callback.
     */
    @Override
    public void onDroppedFrames(final int count, final long elapsedMs) {}

    @Override
    public void onPlayerError(final ExoPlaybackException e) {
        // The exception's details are dropped and listeners receive 0, 0.
        notifyListenersOnError(0, 0);
    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        // Example: a report of (true, READY) after (true, BUFFERING) notifies listeners, while a
        // second (true, READY) does nothing.
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_ENDED:
                    notifyListenersOnCompletion();
                    break;
                case ExoPlayer.STATE_READY:
                    // Takes the video size from the first track of the sample source that has one;
                    // sampleSource is set in prepare before the player can reach the ready state.
                    for (int i = 0; i < sampleSource.getTrackCount(); i++) {
                        final MediaFormat format = sampleSource.getFormat(i);
                        // Audio tracks report NO_VALUE for their size. If no track has both
                        // dimensions, the earlier width and height remain (0 before any video).
                        if (format.width != MediaFormat.NO_VALUE && format.height != MediaFormat.NO_VALUE) {
                            videoWidth = format.width;
                            videoHeight = format.height;
                            break;
                        }
                    }
                    notifyListenersOnPrepared();
                    break;
            }
            // Recorded even for states the switch ignores, so the next comparison uses the latest
            // report.
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {}

    @Override
    public void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees,
                                   final float pixelWidthHeightRatio) {
        // Replaces the size taken from the track format with the size the decoder reports.
        // Rotation and pixel aspect ratio are ignored.
        videoWidth = width;
        videoHeight = height;
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void prepare(final Context context, final String userAgent, final Uri uri) {
        // Only a previously built player is stopped; the new renderers below replace the old ones.
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {
            player.stop();
        }
        videoRenderer = null;
        sampleSource = null;
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;
        // Build the video and audio renderers.
        final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);
        final DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        // One sample source feeds all three real renderers, buffering at most 16 MiB in 64 KiB
        // allocations.
        sampleSource = new ExtractorSampleSource(uri, dataSource, new DefaultAllocator(BUFFER_SEGMENT_SIZE), BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT, new Extractor[0]);
        // Scales to fit, allows 5000 ms for joining, and reports dropped frames once 50
        // accumulate.
        videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, mainHandler, this, 50);
        // No DRM session manager is given.
        final MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, null, true, mainHandler, this, AudioCapabilities.getCapabilities(context));
        // Build the text renderer.
        final TextTrackRenderer textRenderer = new TextTrackRenderer(sampleSource, this, mainHandler.getLooper());
        // The order must match TYPE_VIDEO, TYPE_AUDIO, TYPE_TEXT and TYPE_METADATA; the dummy
        // renderer fills the metadata slot.
        final TrackRenderer[] renderers = new TrackRenderer[] { videoRenderer, audioRenderer, textRenderer, new DummyTrackRenderer() };
        player.prepare(renderers);
        // Delivers any surface stored by an earlier setSurface call, which had no renderer to go
        // to at that time.
        pushSurface(false);
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
    }

    /**
     * After release the underlying player cannot be prepared again, although isIdle reports true.
     */
    public void release() {
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        player.release();
    }

    public void seekTo(final long ms) {
        player.seekTo(ms);
    }

    public void setBackgrounded(final boolean backgrounded) {
        // Repeated calls with the same value return early, so the saved track is not overwritten
        // with the disabled value.
        if (this.backgrounded == backgrounded) {
            return;
        }
        this.backgrounded = backgrounded;
        if (backgrounded) {
            videoTrackToRestore = player.getSelectedTrack(TYPE_VIDEO);
            player.setSelectedTrack(TYPE_VIDEO, ExoPlayer.TRACK_DISABLED);
            // Blocks until the renderer holds a null surface, so the old surface is no longer
            // drawn to once this returns.
            blockingClearSurface();
        } else {
            // The surface field stays null after backgrounding until setSurface is called again.
            player.setSelectedTrack(TYPE_VIDEO, videoTrackToRestore);
        }
    }

    /**
     * Sets the {@link Surface} used for video output.
     */
    public void setSurface(final Surface surface) {
        this.surface = surface;
        pushSurface(false);
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    /**
     * Leaves the building state at BUILT, so the next prepare calls stop again.
     */
    public void stopPlayback() {
        player.stop();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Non-exposed method(s)
    ////////////////////////////////////////////////////////////////////////////

    private void blockingClearSurface() {
        surface = null;
        pushSurface(true);
    }

    private void notifyListenersOnCompletion() {
        for (final Listener listener : listeners) {
            listener.onCompletion(this);
        }
    }

    private void notifyListenersOnError(final int what, final int extra) {
        for (final Listener listener : listeners) {
            listener.onError(this, what, extra);
        }
    }

    private void notifyListenersOnPrepared() {
        for (final Listener listener : listeners) {
            listener.onPrepared(this);
        }
    }

    /**
     * Does nothing before prepare; the surface waits in the field and prepare pushes it. The
     * blocking variant waits until the renderer thread has handled the message.
     */
    private void pushSurface(final boolean blocking) {
        if (videoRenderer == null) {
            return;
        }
        if (blocking) {
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        } else {
            player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }
}
