/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer, no longer served by any registry):
 * only the members the app's video players (widget/VideoPlayer, widget/video/ExoVideoPlayer) use.
 * Playback runs through android.media.MediaPlayer, so the players see real prepare, ready,
 * position and end states.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player: prepares the renderers' source in a MediaPlayer and follows its state. Listeners
 * are called on the thread that created the player.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final int[] selectedTracks;
    private final Handler eventHandler;
    private MediaPlayer mediaPlayer;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private int videoRendererIndex = -1;
    private Surface surface;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;

    ExoPlayerImpl(int rendererCount) {
        selectedTracks = new int[rendererCount];
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        eventHandler = new Handler(looper);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        // Only the first renderer whose source is an ExtractorSampleSource is played, through a
        // single MediaPlayer, and the other renderers are never fed; ExoPlayer itself prepares and
        // drives every renderer.
        releasePlayer();
        ExtractorSampleSource source = null;
        videoRenderer = null;
        videoRendererIndex = -1;
        for (int i = 0; i < renderers.length; i++) {
            TrackRenderer renderer = renderers[i];
            if (renderer instanceof MediaCodecVideoTrackRenderer) {
                videoRenderer = (MediaCodecVideoTrackRenderer) renderer;
                videoRendererIndex = i;
            }
            if (source == null && renderer.getSampleSource() instanceof ExtractorSampleSource) {
                source = (ExtractorSampleSource) renderer.getSampleSource();
            }
        }
        if (source == null) {
            notifyError(new ExoPlaybackException("No source to play"));
            return;
        }

        final ExtractorSampleSource preparedSource = source;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                preparedSource.setFormat(new MediaFormat(mp.getVideoWidth(), mp.getVideoHeight()));
                if (videoRenderer != null) {
                    videoRenderer.notifyVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
                }
                if (playWhenReady) {
                    mp.start();
                }
                setPlaybackState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    setPlaybackState(STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    notifyError(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
                    setPlaybackState(STATE_IDLE);
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                preparedSource.setFormat(new MediaFormat(width, height));
                if (videoRenderer != null) {
                    videoRenderer.notifyVideoSizeChanged(width, height);
                }
            }
        });
        try {
            player.setDataSource(source.getContext(), source.getUri());
            applySurface();
            setPlaybackState(STATE_PREPARING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            notifyError(new ExoPlaybackException(e));
            setPlaybackState(STATE_IDLE);
        }
    }

    @Override
    public int getSelectedTrack(int rendererIndex) {
        return selectedTracks[rendererIndex];
    }

    @Override
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        selectedTracks[rendererIndex] = trackIndex;
        // Only the video renderer's selection has an effect, so disabling the audio or text track
        // just stores the value and audio keeps playing, unlike ExoPlayer, where a disabled track
        // is not rendered.
        if (rendererIndex == videoRendererIndex) {
            applySurface();
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        // onPlayWhenReadyCommitted runs here at once on the caller's thread, while ExoPlayer sends
        // it only after its playback thread has applied the change.
        for (Listener listener : listeners) {
            listener.onPlayWhenReadyCommitted();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * A seek in ended media makes it ready again.
     */
    @Override
    public void seekTo(long positionMs) {
        // A seek while idle or preparing is dropped here, whereas ExoPlayer keeps the position and
        // starts playback from it.
        if (mediaPlayer == null || (playbackState != STATE_READY && playbackState != STATE_ENDED)) {
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            }
            setPlaybackState(STATE_READY);
        }
    }

    @Override
    public void stop() {
        releasePlayer();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        releasePlayer();
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // The message is handled at once on the calling thread, where ExoPlayer queues it for its
        // playback thread.
        deliver(target, messageType, message);
    }

    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // This behaves exactly like sendMessage, while in ExoPlayer the call blocks until the
        // playback thread has handled the message.
        deliver(target, messageType, message);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer == null || (playbackState != STATE_READY && playbackState != STATE_ENDED)) {
            return UNKNOWN_TIME;
        }
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer == null || (playbackState != STATE_READY && playbackState != STATE_ENDED)) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    private void deliver(ExoPlayerComponent target, int messageType, Object message) {
        if (target == videoRenderer && messageType == MediaCodecVideoTrackRenderer.MSG_SET_SURFACE) {
            surface = (Surface) message;
            applySurface();
            return;
        }
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            notifyError(e);
        }
    }

    /**
     * The video goes to the surface unless the video track is disabled.
     */
    private void applySurface() {
        if (mediaPlayer == null) {
            return;
        }
        boolean videoEnabled = videoRendererIndex < 0 || selectedTracks[videoRendererIndex] != TRACK_DISABLED;
        mediaPlayer.setSurface(videoEnabled ? surface : null);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void notifyError(final ExoPlaybackException error) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
    }
}
