/*
 * Runs one spoken-answer question: createOptionView inflates the recorder layout and wires a
 * press-and-hold record button, a skip button and a replay button. Holding the button starts the
 * inherited recognizer, and releasing it stops recording and shows a loading animation. onResult
 * then scores the recording online, or offline against the expected words, tells the
 * QuestionFinishListener whether it passed, keeps the audio path for replay and stops the
 * animation on the main looper. recorderStateManager gates results and the button, so
 * updateQuestion must run before any touch, playback or result; setQuestion should run before it
 * so the texts are filled. Error and microphone-level callbacks reach the UI through a Handler.
 */
package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ef.android.asr.util.jsgf.GenerateJSGF;
import com.ef.android.asr.util.jsgf.GroupGenerator;
import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.speechscoring.SpeechScoringServiceImpl;
import com.ef.core.engage.ui.screens.fragment.AudioPlayEnableListener;
import com.ef.core.engage.ui.screens.fragment.QuestionFinishListener;
import com.ef.core.engage.ui.screens.fragment.QuestionInterface;
import com.ef.core.engage.ui.screens.fragment.RecordedAudioPlayListener;
import com.ef.core.engage.ui.screens.widget.MicrophoneVolumeView;
import com.ef.core.engage.ui.screens.widget.SpeechBubbleTextView;
import com.ef.core.engage.ui.utils.ASRRecognizer;
import com.ef.core.engage.ui.utils.AudioController;
import com.ef.core.engage.ui.viewmodels.QuestionViewModel;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.common.Feature;
import com.ef.engage.datalayer.response.SpeechScoringResponseError;
import com.ef.engage.datalayer.response.SpeechScoringResponseSuccess;
import com.google.common.base.Preconditions;

import java.util.List;

public class ASRComponent extends ASRRecognizer implements QuestionInterface, AudioController.AudioEventListener
{
    public static final int MAX_RETRY_NUM = 3;
    /**
     * Message kinds are carried in arg1, not in Message.what, and the handler switches on arg1.
     */
    private static final int ERROR_MESSAGE = 1000;
    private static final int MIC_VOLUME = 1001;
    /**
     * Best hypothesis from the last offline evaluation; it stays empty after an online pass.
     */
    private String asrResult = "";
    protected RecorderStateManager recorderStateManager;
    protected MicrophoneVolumeView micVolumeView;
    protected boolean shownTutorial = false;
    protected int currentRetryNum = 0;
    /**
     * Written by both evaluation paths and read by isQuestionFailed; false until the first result
     * is scored.
     */
    protected boolean currentQuestionFailed = false;
    protected int activityId;
    /**
     * Expected answer for offline scoring: the hypothesis must equal this and also appear in
     * options.
     */
    private String asrWords;
    private List<String> options;
    private AudioController audioController;
    private Button recorder;
    private View soundWave;
    private Button replayRecorder;
    private Button skipButton;
    /**
     * Set only after a scored result; playRecorderSound refuses to run while it is null or empty.
     */
    private String recordedFilePath;
    private BaseViewModel baseViewModel;
    private TextView questionEnglish;
    private TextView questionEnglishReduced;
    private TextView questionLocalized;
    private TextView questionLocalizedReduced;
    private SpeechBubbleTextView tutorialText;
    // English Question
    private String questionText;
    // Localized Question
    private String localizedQuestionText;
    /**
     * Sent with the audio file to the online scoring service; the offline path does not use it.
     */
    private String xmlDefinitions;
    private boolean isBilingual = false;
    private RecordedAudioPlayListener recordedAudioPlayListener;
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs this
     * component, so recognizer callbacks from other threads can safely touch views through it.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.arg1)
            {
                case ERROR_MESSAGE:
                    String errMsg = (String)msg.obj;
                    Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                    break;
                case MIC_VOLUME:
                    // The cast matches onSampleLevel, which stores an autoboxed Float in obj.
                    float volume = (Float)msg.obj;
                    if(null != micVolumeView)
                    {
                        micVolumeView.setProportion(volume);
                    }
                    break;
            }
        }
    };

    private ImageView loadingAnimationImageView;

    private QuestionFinishListener questionFinishListener;

    private AudioPlayEnableListener audioPlayEnableListener;

    /**
     * The view fields and recorderStateManager stay null here; they are created later by
     * updateQuestion.
     */
    public ASRComponent(boolean isBilingual, Context context, int activityId)
    {
        super(context);

        this.activityId = activityId;
        this.isBilingual = isBilingual;
        baseViewModel= new BaseViewModel();
        audioController = new AudioController(context);
    }

    /**
     * The view is inflated with attachToRoot false, so rootLayout only supplies layout parameters;
     * updateQuestion adds the view afterwards.
     */
    private View createOptionView(final LayoutInflater inflater, int layoutId, RelativeLayout rootLayout)
    {
        View wordChoicesRecorderPlayerView = inflater.inflate(layoutId, rootLayout, false);
        questionEnglish = (TextView)wordChoicesRecorderPlayerView.findViewById(R.id.language_comparison_question_text);
        questionLocalized = (TextView)wordChoicesRecorderPlayerView.findViewById(R.id.language_comparison_localized_question_text);
        questionEnglishReduced = (TextView)wordChoicesRecorderPlayerView.findViewById(R.id.language_comparison_question_text_reduced);
        questionLocalizedReduced = (TextView)wordChoicesRecorderPlayerView.findViewById(R.id.language_comparison_localized_question_text_reduced);
        recorder = (Button)wordChoicesRecorderPlayerView.findViewById(R.id.recorder_button);
        soundWave = wordChoicesRecorderPlayerView.findViewById(R.id.sound_waveform);
        replayRecorder = (Button)wordChoicesRecorderPlayerView.findViewById(R.id.play_recorder);
        skipButton = (Button)wordChoicesRecorderPlayerView.findViewById(R.id.skip_button);
        micVolumeView = (MicrophoneVolumeView)wordChoicesRecorderPlayerView.findViewById(R.id.microphone_volume);
        tutorialText = (SpeechBubbleTextView)wordChoicesRecorderPlayerView.findViewById(R.id.tutorial_text);
        loadingAnimationImageView = (ImageView)wordChoicesRecorderPlayerView.findViewById(R.id.loading_animation_image_view);
        // startLoadingAnimation and stopLoadingAnimation cast this background to
        // AnimationDrawable, so the resource must be a frame animation.
        loadingAnimationImageView.setBackgroundResource(R.drawable.loading_animation);
        skipButton.setText(getStaticTranslate(ApplicationBlurbs.BLURB_SKIP));
        
        // Texts are set here only if setQuestion ran first; otherwise the layout's own text stays
        // until switchQuestionTextForm sets it.
        if(questionText != null && !questionText.isEmpty())
        {
            questionEnglish.setText(questionText);
            questionEnglishReduced.setText(questionText);
        }
        if (localizedQuestionText != null && !localizedQuestionText.isEmpty())
        {
            questionLocalized.setText(localizedQuestionText);
            questionLocalizedReduced.setText(localizedQuestionText);
        }


        // Returning false lets the Button handle the touch too, so its pressed state still
        // updates. CANCEL is treated like UP so recording stops even if the gesture is taken away
        // from the button.
        recorder.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    ASRComponent.this.onRecordButtonDown();
                    // The flag is raised after recording starts, so onRecordButtonUp still sees it
                    // as true and disables the button while evaluation runs.
                    recorderStateManager.setRecording(true);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    ASRComponent.this.onRecordButtonUp();
                    recorderStateManager.setRecording(false);
                }
                return false;
            }

        });

        // Skipping hides replay and skip and disables recording before the listener is told, so no
        // further input arrives for this question.
        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                soundWave.setVisibility(View.INVISIBLE);
                replayRecorder.setVisibility(View.INVISIBLE);
                recorderStateManager.setRecordEnable(false);
                showSkipButton(false);
                if(questionFinishListener!=null)
                {
                    questionFinishListener.onQuestionSkip();
                }
                if(audioPlayEnableListener!=null)
                {
                    audioPlayEnableListener.onEnable(false);
                }
            }
        });

        replayRecorder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                playRecorderSound();
            }
        });

        return wordChoicesRecorderPlayerView;
    }

    /**
     * Pass requires the hypothesis to be one of options and equal to asrWords; e.g. options [cat,
     * hat] with asrWords hat passes on hat but fails on cat. setOptions and setAsrWords must have
     * been called before a result arrives.
     */
    private void evaluateAudioRecordOffline(ASRRecognizer.Result res)
    {
        asrResult = res.bestHypothesis();
        currentQuestionFailed = !(options.contains(asrResult) && asrResult.equals(asrWords));
        if (questionFinishListener != null)
        {
            questionFinishListener.onQuestionFinished(!currentQuestionFailed);
        }

        recordedFilePath = res.audioFile().getAbsolutePath();

        // This can run on the recognizer's or the scoring callback's thread, so the view change is
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> stopLoadingAnimation());
    }

    /**
     * A score below 60.0 fails, so 59.9 fails and 60.0 passes. A throwable or an error response
     * falls back to offline scoring of the same recording, which then needs options and asrWords.
     */
    private void evaluateAudioRecordOnline(ASRRecognizer.Result res)
    {
        String userId = EFDroidApp.get().getDomainProvider().getUser().getUserId();
        SpeechScoringServiceImpl speechScoringService = new SpeechScoringServiceImpl(userId, Integer.toString(activityId));

        speechScoringService.evaluateAudioRecord(res.audioFile(), xmlDefinitions, (speechScoringResponse, throwable) -> {
            if(speechScoringResponse instanceof SpeechScoringResponseSuccess)
            {
                SpeechScoringResponseSuccess success = (SpeechScoringResponseSuccess)speechScoringResponse;
                if (success.getSpeechRecognitionScore() < 60.0F)
                {
                    currentQuestionFailed = true;
                }
                else
                {
                    currentQuestionFailed = false;
                }

                if (questionFinishListener != null)
                {
                    questionFinishListener.onQuestionFinished(!currentQuestionFailed);
                }

                recordedFilePath = res.audioFile().getAbsolutePath();

                new Handler(Looper.getMainLooper()).post(() -> stopLoadingAnimation());
            }
            else if(throwable!=null || speechScoringResponse instanceof SpeechScoringResponseError)
            {
                evaluateAudioRecordOffline(res);
            }
            return null;
        });
    }

    /**
     * Hides the waveform, replay and skip buttons and disables other audio, so nothing plays or
     * moves on while recording. Hiding the tutorial here is permanent, because showRecorderButton
     * shows it only once.
     */
    private void onRecordButtonDown()
    {
        startRecording();

        //make sure recording level display is setup
        if (micVolumeView != null)
        {
            micVolumeView.setVisibility(View.VISIBLE);
        }

        if (tutorialText.getVisibility() == View.VISIBLE)
        {
            tutorialText.setVisibility(View.INVISIBLE);
        }

        if(audioPlayEnableListener!=null)
        {
            audioPlayEnableListener.onEnable(false);
        }
        replayRecorder.setVisibility(View.INVISIBLE);
        soundWave.setVisibility(View.INVISIBLE);
        showSkipButton(false);
        Log.d("Recorder>>>","Recorder Down");
    }

    /**
     * The meter is reset to 0 so the next recording does not start from a stale level. The button
     * stays disabled until onNextChoice or setAsrEnable turns it back on.
     */
    private void onRecordButtonUp()
    {
        stopRecording();
        if (micVolumeView != null)
        {
            micVolumeView.setVisibility(View.INVISIBLE);
            micVolumeView.setProportion(0f);
        }

        if(recorderStateManager.isRecording())
        {
            recorderStateManager.setRecordEnable(false);
        }

        startLoadingAnimation();
    }

    /**
     * Before updateQuestion has created the views, this logs an exception instead of crashing and
     * shows nothing.
     */
    private void startLoadingAnimation()
    {
        if(null == loadingAnimationImageView)
        {
            Exception exception = new Exception("ASRComponent.startLoadingAnimation() when loadingAnimationImageView was null");
            EFDroidApp.get().getApplicationDependencyContainer().getLoggingService().record(exception);
            return;
        }

        AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimationImageView.getBackground();
        animationDrawable.start();

        loadingAnimationImageView.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnimation()
    {
        if(null == loadingAnimationImageView)
        {
            Exception exception = new Exception("ASRComponent.stopLoadingAnimation() when loadingAnimationImageView was null");
            EFDroidApp.get().getApplicationDependencyContainer().getLoggingService().record(exception);
            return;
        }

        AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimationImageView.getBackground();
        animationDrawable.stop();

        loadingAnimationImageView.setVisibility(View.INVISIBLE);
    }

    public int getCurrentRetryNum()
    {
        return currentRetryNum;
    }

    protected String getStaticTranslate(ApplicationBlurbs blurb)
    {
        Preconditions.checkNotNull(blurb);
        return baseViewModel.getStaticBlurbTranslation(blurb);
    }

    protected void hideLocalizedQuestionText()
    {
        questionLocalized.setVisibility(View.INVISIBLE);
    }

    protected void hideLocalizedQuestionTextReduced()
    {
        questionLocalizedReduced.setVisibility(View.INVISIBLE);
    }

    protected void hideQuestionText()
    {
        questionEnglish.setVisibility(View.INVISIBLE);
    }

    protected void hideQuestionTextReduced()
    {
        questionEnglishReduced.setVisibility(View.INVISIBLE);
    }

    /**
     * Callers count attempts here and clear them with resetCurrentRetryNum; this class never
     * resets the count itself.
     */
    public void increaseRetryNum()
    {
        currentRetryNum++;
    }

    @Override
    public boolean isQuestionFailed()
    {
        return currentQuestionFailed;
    }

    /**
     * Always reports finished, whatever the recording or scoring state.
     */
    @Override
    public boolean isQuestionFinished()
    {
        return true;
    }

    /**
     * The toast is sent through the handler because the recognizer may report errors off the UI
     * thread.
     */
    @Override
    public void onError(String msg)
    {
        Message message = handler.obtainMessage();
        message.arg1 = ERROR_MESSAGE;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Undoes onPlayRecorderSound: it re-enables results and the record button, replay, other audio
     * and skip.
     */
    public void onFinishPlayBack()
    {
        recorderStateManager.setAsrEnable(true);
        replayRecorder.setVisibility(View.VISIBLE);
        if(audioPlayEnableListener!=null)
        {
            audioPlayEnableListener.onEnable(true);
        }
        showSkipButton(true);
    }

    /**
     * Called by AudioController when playback of the recorded file ends, and forwarded to the
     * optional RecordedAudioPlayListener.
     */
    @Override
    public void onFinished()
    {
        onPlayRecorderSoundComplete();
    }

    /**
     * audioPlayEnableListener is called without a null check here, so it must be registered before
     * this runs.
     */
    public void onNextChoice()
    {
        if(recorderStateManager!=null)
        {
            recorderStateManager.setRecordEnable(true);
        }
        soundWave.setVisibility(View.VISIBLE);
        replayRecorder.setVisibility(View.VISIBLE);
        audioPlayEnableListener.onEnable(true);
        showSkipButton(true);
    }

    /**
     * Turning ASR off also disables the record button, and onResult drops any result that arrives
     * while playback is running.
     */
    protected void onPlayRecorderSound()
    {
        recorderStateManager.setAsrEnable(false);

        replayRecorder.setVisibility(View.INVISIBLE);//can't replay when audio is playing.
        if(audioPlayEnableListener!=null)
        {
            audioPlayEnableListener.onEnable(false);
        }
        showSkipButton(false);
    }

    void onPlayRecorderSoundComplete()
    {
        if(recordedAudioPlayListener!=null)
        {
            recordedAudioPlayListener.onRecordedAudioPlayFinished();
        }
    }

    @Override
    public void onResult(Result res)
    {
        // asrEnable starts false in RecorderStateManager, so results are dropped until
        // setAsrEnable(true) or onFinishPlayBack turns it on.
        if(!recorderStateManager.isAsrEnable())
        {
            return;
        }
        // The feature flag is read on each result, so toggling it takes effect on the next
        // recording.
        if(EFDroidApp.get().getApplicationDependencyContainer().getFeatureManager().isEnabled(Feature.ONLINE_SPEECH_SCORING))
        {
            evaluateAudioRecordOnline(res);
        }
        else
        {
            evaluateAudioRecordOffline(res);
        }
    }

    @Override
    public void onStarted()
    {

    }

    @Override
    public void onPaused()
    {

    }

    @Override
    public void onSampleLevel(short level)
    {
        Message message = handler.obtainMessage();
        message.arg1 = MIC_VOLUME;
        // Scales the level to a proportion of Short.MAX_VALUE (32767); e.g. 16384 gives about 0.5,
        // and negative levels give negative values.
        message.obj = (float)level / Short.MAX_VALUE;

        handler.sendMessage(message);
    }

    protected void playRecorderSound()
    {
        // Throws IllegalArgumentException until a result has been scored and its audio path
        // stored.
        Preconditions.checkArgument(recordedFilePath!=null && !recordedFilePath.isEmpty());

        onPlayRecorderSound();
        audioController.loadAudio(recordedFilePath);
        audioController.playAudio();
        // The listener is added on every call, after playback has already started.
        audioController.addAudioEventListener(this);
    }

    public void registerAudioPlayEnableListener(AudioPlayEnableListener audioPlayEnableListener)
    {
        // Throws IllegalArgumentException on null; other methods depend on this listener being
        // set.
        Preconditions.checkArgument(audioPlayEnableListener!=null);
        this.audioPlayEnableListener = audioPlayEnableListener;
    }

    public void registerQuestionFinishListener(QuestionFinishListener questionFinishListener)
    {
        Preconditions.checkArgument(questionFinishListener!=null);
        this.questionFinishListener = questionFinishListener;
    }

    public void registerRecordedAudioPlayListener(RecordedAudioPlayListener recordedAudioPlayListener)
    {
        // Unlike the other register methods, this accepts null, and onPlayRecorderSoundComplete
        // checks for it.
        this.recordedAudioPlayListener = recordedAudioPlayListener;
    }

    public void release()
    {
        audioController.release();
    }

    public void resetCurrentRetryNum()
    {
        currentRetryNum = 0;
    }

    public void setAsrEnable(boolean enable)
    {
        if (recorderStateManager != null)
        {
            recorderStateManager.setAsrEnable(enable);
        }
    }

    public void setAsrWords(String asrWords)
    {
        this.asrWords = asrWords;
    }

    /**
     * The list is turned into a JSGF grammar that constrains the recognizer to these options, and
     * it is also kept for the offline membership check.
     */
    public void setOptions(List<String> options)
    {
        this.options = options;
        String grammar = GenerateJSGF.genJSGF(options, new GroupGenerator());
        setGrammar(grammar);
    }

    @Override
    public void setQuestion(QuestionViewModel question)
    {
        // Only stores the texts; createOptionView or switchQuestionTextForm puts them on the
        // views.
        questionText = question.getQuestionText();
        localizedQuestionText = question.getLocalizedText();
    }

    public void setXmlDefinitions(String xmlDefinitions)
    {
        this.xmlDefinitions = xmlDefinitions;
    }

    protected void showLocalizedQuestionTextFull(String text)
    {
        questionLocalized.setText(text);
        questionLocalized.setVisibility(View.VISIBLE);
    }

    protected void showLocalizedQuestionTextReduced(String text)
    {
        questionLocalizedReduced.setText(text);
        questionLocalizedReduced.setVisibility(View.VISIBLE);
    }

    protected void showQuestionTextFull(String text)
    {
        questionEnglish.setText(text);
        questionEnglish.setVisibility(View.VISIBLE);
    }

    protected void showQuestionTextReduced(String text)
    {
        questionEnglishReduced.setText(text);
        questionEnglishReduced.setVisibility(View.VISIBLE);
    }

    public void showRecorderButton()
    {
        if (!shownTutorial)
        {
            tutorialText.setVisibility(View.VISIBLE);
            shownTutorial = true;
        }

        recorder.setVisibility(View.VISIBLE);
    }

    public void showReplayRecorder(boolean enabled)
    {
        if (enabled)
        {
            replayRecorder.setVisibility(View.VISIBLE);
        }
        else
        {
            replayRecorder.setVisibility(View.INVISIBLE);
        }
    }

    public void showSkipButton(boolean enabled)
    {
        if(!enabled)
        {
            skipButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full and reduced forms swap visibility in pairs; the localized pair changes only for
     * bilingual questions.
     */
    public void switchQuestionTextForm(boolean full)
    {
        if (full)
        {
            showQuestionTextFull(questionText);
            hideQuestionTextReduced();
            if(isBilingual)
            {
                showLocalizedQuestionTextFull(localizedQuestionText);
                hideLocalizedQuestionTextReduced();
            }
        }
        else
        {
            hideQuestionText();
            showQuestionTextReduced(questionText);
            if(isBilingual)
            {
                hideLocalizedQuestionText();
                showLocalizedQuestionTextReduced(localizedQuestionText);
            }
        }
    }

    /**
     * Uses the default recorder layout; subclasses can pass their own layout, which must contain
     * the same view ids.
     */
    public void updateQuestion(final LayoutInflater inflater, RelativeLayout rootLayout)
    {
        updateQuestion(inflater, R.layout.asr_recorder_play_layout, rootLayout);
    }

    /**
     * Order matters: the views must exist before RecorderStateManager takes the record button.
     * audioPlayEnableListener must already be registered, because it is called here without a null
     * check. Each call inflates a fresh view and replaces every view reference and the state
     * manager.
     */
    public void updateQuestion(LayoutInflater inflater, int subLayoutId, RelativeLayout rootLayout)
    {
        View recorderPlayerView = createOptionView(inflater, subLayoutId, rootLayout);
        recorderStateManager = new RecorderStateManager(recorder);
        audioPlayEnableListener.onEnable(false);
        tutorialText.setText(getStaticTranslate(ApplicationBlurbs.BLURB_HOLD_TO_RECORD));
        rootLayout.addView(recorderPlayerView);
    }

    /**
     * Holds the recording and ASR-enabled flags for the current layout and mirrors them onto the
     * record button's enabled state.
     */
    protected class RecorderStateManager
    {
        private boolean recording = false;
        private boolean asrEnable = false;
        private Button recordButton;

        public RecorderStateManager(Button button)
        {
            this.recordButton = button;
        }

        public boolean isAsrEnable()
        {
            return asrEnable;
        }

        public boolean isRecording()
        {
            return recording;
        }

        /**
         * Enabling ASR also enables the button. Disabling ASR clears the recording flag, so a
         * later button release does not call setRecordEnable(false).
         */
        public void setAsrEnable(boolean asrEnable)
        {
            this.asrEnable = asrEnable;
            recordButton.setEnabled(asrEnable);
            if (!asrEnable)
            {
                if(recording)
                {
                    recording = false;
                }
            }
        }

        /**
         * Changes only the button, so results can still be accepted while recording is disabled.
         */
        public void setRecordEnable(boolean enable)
        {
            recordButton.setEnabled(enable);
        }

        public void setRecording(boolean recording)
        {
            this.recording = recording;
        }
    }

}
