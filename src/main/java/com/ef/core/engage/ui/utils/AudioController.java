/*
 * Wraps a single MediaPlayer to load a local audio path, then play, pause, seek and stop it,
 * asking for music-stream audio focus before each start and giving it back on pause, stop,
 * completion and release. Two flags gate playAudio: isPaused follows the activity lifecycle and
 * isManuallyPaused follows the user. While either flag is set, playAudio does nothing, so each
 * kind of resume clears only its own flag first. Registered listeners hear of starts, pauses and
 * the end of the track. Audio must be loaded before it is played, and release must be the last
 * call.
 */
package com.ef.core.engage.ui.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AudioController implements MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    public static final int DEFAULT_RETRY_TIMES = 3;
    /**
     * Wait between failed load attempts, in milliseconds. With three failures the caller's thread
     * sleeps three times, about 600 ms in all.
     */
    public static final int DEFAULT_RETRY_INTERVAL = 200; // unit: ms

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private AudioManager audioManager;

    private Context context;

    private List<AudioEventListener> audioEventListeners = new ArrayList<>();

    private boolean isFinished;
    private boolean isStarted;
    /**
     * Kept apart from isManuallyPaused so that an activity resume does not restart audio the user
     * paused.
     */
    private boolean isPaused;
    private boolean isManuallyPaused;

    public AudioController(Context context) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * get audio focus
     */
    private boolean getAudioFocus() {
        // A refused request makes playAudio return without starting playback.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void mediaPlayerStart() {
        mediaPlayer.start();
    }

    /**
     * release audio focus
     */
    private void releaseAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public void activityPauseAudio() {
        isPaused = true;
        pauseAudio();
    }

    public void activityResumeAudio() {
        if (isPaused) {
            isPaused = false;
            playAudio();
        }
    }

    public void addAudioEventListener(AudioEventListener listener) {
        if (listener != null) {
            audioEventListeners.add(listener);
        }
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isPaused() {
        return isPaused || isManuallyPaused;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean loadAudio(String filePath) {
        Timber.d("loadAudio filepath:" + filePath);
        isStarted = false;
        isPaused = false;
        isFinished = false;
        // Puts the player back to idle so a new data source can be set, whatever state the
        // previous track left it in.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(filePath);
            // The prepare step is synchronous and blocks the caller until the file is ready. Only
            // an IOException is reported, as false.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean loadAudioWithRetry(String filePath) {
        return loadAudioWithRetry(filePath, DEFAULT_RETRY_TIMES);
    }

    public boolean loadAudioWithRetry(String filePath, int retryTimes) {
        // Each attempt goes through loadAudio, which resets the player. A retry count of zero or
        // less returns false without trying.
        for (int i = 0; i < retryTimes; i++) {
            if (loadAudio(filePath)) {
                return true;
            }
            Timber.e("loadAudio failed for " + (i + 1) + " times!");
            // If the file doesn't exist, we should not reload the file.
            if (!new File(filePath).exists()) {
                Timber.e("loadAudio, file doesn't exist!");
                return false;
            }
            try {
                // Also sleeps after the last failed attempt. An interrupt only cuts the current
                // wait short, and the loop goes on.
                Thread.sleep(DEFAULT_RETRY_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void manuallyPauseAudio() {
        // The user's pause is recorded only when no activity pause is in effect.
        if (!isPaused) {
            isManuallyPaused = true;
        }
        pauseAudio();
    }

    public void manuallyPlayAudio() {
        isManuallyPaused = false;
        playAudio();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes are only logged here, and playback is left as it is.
        Timber.i("onAudioFocusChange " + focusChange);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks the track finished and drops any activity pause, then notifies listeners before
        // giving focus back.
        isFinished = true;
        isPaused = false;
        for (AudioEventListener listener : audioEventListeners) {
            listener.onFinished();
        }
        releaseAudioFocus();
    }

    public void pauseAudio() {
        Timber.d("pauseAudio");
        // When nothing is playing this does nothing: focus is kept and no onPaused is sent.
        if (isPlaying()) {
            mediaPlayer.pause();
            releaseAudioFocus();
            for (AudioEventListener listener : audioEventListeners) {
                listener.onPaused();
            }
        }
    }

    public void playAudio() {
        if (isPaused || isManuallyPaused) {
            return;
        }
        Timber.d("playAudio");
        if (!getAudioFocus()) {
            Timber.w("Failed to get audio focus");
            return;
        }
        mediaPlayerStart();
        // Stays true across pauses. Only loadAudio, stopAudio and release clear it.
        isStarted = true;
        isFinished = false;
        for (AudioEventListener listener : audioEventListeners) {
            listener.onStarted();
        }
    }

    public void release() {
        releaseAudioFocus();
        mediaPlayer.release();
        isStarted = false;
        isPaused = false;
        audioEventListeners.clear();
        // Because the list is now null, the instance cannot take listeners or events after
        // release.
        audioEventListeners = null;
        context = null;
    }

    public void removeAudioEventListener(AudioEventListener listener) {
        // ArrayList removes only the first equal entry, so a listener added twice stays registered
        // once.
        if (listener != null && audioEventListeners.contains(listener)) {
            audioEventListeners.remove(listener);
        }
    }

    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    public void setPosition(long position) {
        // Narrows the value to int milliseconds. A position above Integer.MAX_VALUE wraps.
        mediaPlayer.seekTo((int) position);
    }

    public void stopAudio() {
        Timber.d("stopAudio");
        // Sends no listener event and leaves isFinished as it is. The stopped player has to be
        // prepared again, through loadAudio, before it can start.
        mediaPlayer.stop();
        isStarted = false;
        isPaused = false;
        releaseAudioFocus();
    }


    /**
     * onPaused comes only when a playing track is paused, and stopping sends nothing.
     */
    public interface AudioEventListener {
        void onFinished();

        void onPaused();

        void onStarted();
    }
}
