/*
 * Plays one audio file with a waveform, a play/pause control, an initial start overlay and a
 * replay button. A single AudioController drives it. Its events go to an internal listener that
 * swaps the replay button and the controller, to the waveform, and to the controller view.
 * setContent loads the file. onPause and onResume suspend and restore playback, and onDispose
 * releases the controller and waveform.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.AudioController;
import com.ef.core.engage.ui.viewmodels.AudioViewModel;
import com.ef.engage.common.ApplicationBlurbs;

import java.io.File;

import timber.log.Timber;

public class AudioViewComponent extends LinearLayout implements MediaView<AudioViewModel> {

    @BindView(R.id.multichoice_audio_waveform)
    AudioWaveFormView waveform;

    @BindView(R.id.multichoice_audio_icon)
    MediaPlayControllerView controllerView;

    @BindView(R.id.multiquestion_long_audio_replaybutton)
    View replayButton;

    @BindView(R.id.audio_initial)
    ImageView audioInitial;

    private AudioController audioController;

    /**
     * Set only when onPause finds audio playing. onResume runs it once and then clears it.
     */
    private Runnable runOnResume;

    protected boolean isPaused;

    public AudioViewComponent(Context context) {
        this(context, null);
    }

    public AudioViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setup UI
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.multiquestion_long_audio_layout, this);
        // Must follow the inflate, because the bound fields are looked up in the inflated children
        // and are used just below.
        ButterKnife.bind(this);

        // setup controller
        audioController = new AudioController(getContext());
        audioController.addAudioEventListener(new AudioController.AudioEventListener() {
            @Override
            public void onStarted() {
                // post queues the view changes on the view's message queue, so they run on the UI
                // thread whatever thread raised the event.
                AudioViewComponent.this.post(new Runnable() {
                    @Override
                    public void run() {
                        setReplayVisibility(false);
                        onStartPlaying();
                    }
                });
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onFinished() {
                AudioViewComponent.this.post(new Runnable() {
                    @Override
                    public void run() {
                        setReplayVisibility(true);
                        onCompletePlaying();
                    }
                });
            }
        });

        // setup waveform
        waveform.init(audioController.getAudioSessionId());
        audioController.addAudioEventListener(waveform);

        // Starting state: replay hidden, play/pause control shown, start overlay shown.
        setReplayVisibility(false);
        audioInitial.setVisibility(VISIBLE);

        // setup controller view
        audioController.addAudioEventListener(controllerView);
    }

    @Override
    public void setContent(AudioViewModel model) {
        TextView textView = replayButton.findViewById(R.id.replay_text);
        textView.setText(model.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_REPLAY));

        File audioFile = model.getAudioFile();
        // A load failure is only logged. The view stays on screen with nothing loaded.
        if (!audioController.loadAudioWithRetry(audioFile.getAbsolutePath())) {
            Timber.e("Audio failed to load, path=%s", audioFile.getAbsolutePath());
        }
    }

    @OnClick(R.id.multichoice_audio_icon)
    void onClickAudio() {
        // Toggles playback using the manual pause and play calls.
        if (audioController.isPlaying()) {
            audioController.manuallyPauseAudio();
        } else {
            audioController.manuallyPlayAudio();
        }
    }

    @OnClick(R.id.multiquestion_long_audio_replaybutton)
    void onReplayButtonClicked() {
        setReplayVisibility(false);
        // Rewinds to the start before playing again.
        audioController.setPosition(0L);
        audioController.manuallyPlayAudio();
        isPaused = false;
    }

    @OnClick(R.id.audio_initial)
    void onStartAudio() {
        // Hides the overlay on every tap, but only starts playback if nothing is playing yet.
        audioInitial.setVisibility(GONE);
        if (!audioController.isPlaying()) {
            audioController.manuallyPlayAudio();
            replayButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDispose() {
        audioController.release();
        waveform.release();
    }

    public void setReplayVisibility(boolean visibility) {
        // The replay button and the play/pause control are never visible together.
        replayButton.setVisibility(visibility ? VISIBLE : INVISIBLE);
        controllerView.setVisibility(visibility ? INVISIBLE : VISIBLE);
    }

    @Override
    public void onStartPlaying() {

    }

    @Override
    public void onCompletePlaying() {

    }

    @Override
    public void onPause() {
        // Uses pauseAudio rather than the manual pause. Audio that was already paused is not
        // queued for resume, so it stays paused.
        if (audioController.isPlaying()) {
            audioController.pauseAudio();
            runOnResume = new Runnable() {
                @Override
                public void run() {
                    audioController.playAudio();
                }
            };
        }
    }

    @Override
    public void onResume() {
        if (null != runOnResume) {
            // Cleared after running, so a second onResume does not restart playback.
            runOnResume.run();
            runOnResume = null;
        }
    }

}
