/*
 * Plays a downloaded audio prompt for a question and decides when the question text switches from
 * full to reduced form. onCreate builds the AudioController. onViewCreated wires the fragment
 * hooks, the play/pause control and the optional waveform to the controller's events.
 * onUpdatePrompt loads the audio file, and onUpdateQuestion shows or hides the question text and
 * resets questionsEnabled. onSetState starts playback for states 2 and 7 and stops it for state 6,
 * while runOnResume carries playback across a pause.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;
import com.ef.core.engage.ui.utils.AudioController;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

import timber.log.Timber;

public class AudioQuestionFragment extends BaseQuestionsFragment implements AudioPlayEnableListener {

    private static final long COUNTDOWN_INTERVAL = 1000L;
    private static final int COUNTDOWN_STEPS = 3;

    /**
     * Created in onCreate and released in onDestroyView; every playback call in this fragment goes
     * through it.
     */
    protected AudioController audioController;
    @BindView(R.id.multichoice_audio_icon)
    MediaPlayControllerView controllerView;
    @BindView(R.id.multichoice_audio_countdown)
    TextView countDown;
    /**
     * Reset to false by onUpdateQuestion and set by enableQuestions. onAudioPlayFinished therefore
     * enables the question only if nothing has enabled it since the last question update.
     */
    private boolean questionsEnabled;
    /**
     * Pending work for the next onResume, which clears it after running it.
     */
    private Runnable runOnResume;
    private boolean showCountDown;
    /**
     * True when the current question has text; enableQuestions then switches that text to its
     * reduced form.
     */
    private boolean showQuestionText;
    @BindView(R.id.multichoice_audio_waveform)
    @Nullable
    AudioWaveFormView waveform;

    public AudioQuestionFragment() {
    }

    private void cancelAudio() {
        audioController.stopAudio();
    }

    private void startCountdown() {
        countDown.postDelayed(new Runnable() {

            {
                countDown.setText(String.valueOf(COUNTDOWN_STEPS));
                countDown.setVisibility(View.VISIBLE);
            }

            int count = COUNTDOWN_STEPS;

            @Override
            public void run() {
                if (AudioQuestionFragment.this.isPaused()) {
                    AudioQuestionFragment.this.runOnResume = this;
                    return;
                }
                --this.count;
                if (this.count == 0) {
                    AudioQuestionFragment.this.countDown.setVisibility(View.INVISIBLE);
                    AudioQuestionFragment.this.controllerView.setVisibility(View.VISIBLE);
                    AudioQuestionFragment.this.audioController.playAudio();
                    return;
                }
                AudioQuestionFragment.this.countDown.setText(String.valueOf(this.count));
                AudioQuestionFragment.this.countDown.postDelayed(this, 1000L);
            }
        }, 1000L);
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.multiquestion_audio_layout, container, true);
    }

    protected void enableQuestions() {
        if (this.showQuestionText) {
            showQuestionTextReduced();
        }
        this.questionsEnabled = true;
    }

    /**
     * Only a finish that arrives while questions are still disabled calls enableQuestions; later
     * replays are ignored.
     */
    protected void onAudioPlayFinished() {
        if (!this.questionsEnabled) {
            enableQuestions();
        }
    }

    /**
     * Empty hooks for subclasses; both are called from the audio event listener registered in
     * onViewCreated.
     */
    protected void onAudioPlayPaused() {
    }

    protected void onAudioPlayStarted() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.audioController = new AudioController(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.audioController.release();
        if (this.waveform != null) {
            this.waveform.release();
        }
    }

    @Override
    public void onEnable(boolean enable) {
        if (enable) {
            this.controllerView.setVisibility(View.VISIBLE);
            return;
        }
        this.controllerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        // Only active playback is paused and queued for resume. If no audio is playing, any
        // existing runOnResume is left unchanged.
        if (this.audioController.isPlaying()) {
            this.audioController.pauseAudio();
            this.runOnResume = new Runnable() {
                @Override
                public void run() {
                    AudioQuestionFragment.this.audioController.playAudio();
                }
            };
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared after running, so a later resume does not replay the same work.
        if (this.runOnResume != null) {
            this.runOnResume.run();
            this.runOnResume = null;
        }
    }

    @Override
    protected void onSetState(int state) {
        // States 2 and 7 enable the question, show the control and start playback, unless a
        // countdown is configured. State 6 stops the audio, and every other state is ignored.
        switch (state) {
            case 2:
            case 7:
                if (this.showCountDown) {
                    startCountdown();
                    return;
                }
                enableQuestions();
                this.controllerView.setVisibility(View.VISIBLE);
                this.audioController.playAudio();
                return;
            case 6:
                cancelAudio();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onUpdatePrompt(PromptViewModel promptViewModel) {
        // getDownloadedFile rejects a null or empty audio path with IllegalArgumentException
        // before the file is resolved.
        String local = getDownloadedFile(promptViewModel.getAudioViewModel().getAudioPath()).getAbsolutePath();
        // If loading still fails after the controller's retries, the path is logged and the
        // presenter is notified.
        if (!this.audioController.loadAudioWithRetry(local)) {

            Timber.e("Audio failed to load, path=%s", new Object[]{local});
            this.modulePresenter.onLoadAudioFailed();
        }
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel userInputViewModel) {
        String text = userInputViewModel.getMultipleSelectQuestion();
        // Null or empty text hides the question area; otherwise the full text is shown until
        // enableQuestions reduces it.
        this.showQuestionText = !TextUtils.isEmpty(text);
        if (this.showQuestionText) {
            showQuestionTextFull(Utils.getHtmlTextWithMarkups(text));
        } else {
            hideQuestionText();
        }
        this.questionsEnabled = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment's own listener forwards the finish, pause and start events to the hook
        // methods above.
        this.audioController.addAudioEventListener(new AudioController.AudioEventListener() {
            @Override
            public void onFinished() {
                AudioQuestionFragment.this.onAudioPlayFinished();
            }

            @Override
            public void onPaused() {
                AudioQuestionFragment.this.onAudioPlayPaused();
            }

            @Override
            public void onStarted() {
                AudioQuestionFragment.this.onAudioPlayStarted();
            }
        });
        // Tapping the control toggles between pause and play, based on whether the controller is
        // currently playing.
        this.controllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AudioQuestionFragment.this.audioController.isPlaying()) {
                    AudioQuestionFragment.this.audioController.pauseAudio();
                } else {
                    AudioQuestionFragment.this.audioController.playAudio();
                }
            }
        });
        // The waveform is optional in the layout, so it is initialised with the controller's audio
        // session id and subscribed only when it is present.
        if (this.waveform != null) {
            this.waveform.init(this.audioController.getAudioSessionId());
            this.audioController.addAudioEventListener(this.waveform);
        }
        // The control view also subscribes, so it receives the same playback events.
        this.audioController.addAudioEventListener(this.controllerView);
    }
}
