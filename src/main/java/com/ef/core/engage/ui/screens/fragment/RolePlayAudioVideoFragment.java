/*
 * Runs a role-play question over a long audio or video clip, where the learner answers either by
 * picking an option or by speaking it. The fragment picks a video or audio media adapter from the
 * prompt. The inner RolePlayAdapter joins a multi-choice component and an ASR component, sharing
 * one list of per-option disabled flags, the last chosen index and an ASR-error flag. ASR results
 * arrive in onAsrResult, which posts numbered states. onSetState then counts retries, disables
 * options and re-enables input, while the media adapters show a replay or a skip control depending
 * on the ASR-error flag.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.ASRRolePlayComponent;
import com.ef.core.engage.ui.screens.components.MultiChoiceRolePlayComponent;
import com.ef.core.engage.ui.utils.AudioController;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.QuestionViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RolePlayAudioVideoFragment extends LongAudioVideoFragment implements RolePlayAsrListener {
    /**
     * Used by showTryAgain once the retry count reaches 2; read from the translation table in
     * onCreate.
     */
    String messageIncorrect;
    RolePlayAdapter rolePlayAdapter;
    /**
     * Set when media progress first enables the inputs, so later progress callbacks do nothing
     * until onReplayStart or state 7 clears it.
     */
    private boolean isOnProgress = false;
    /**
     * Makes setState(1) run only the first time the storyline is hidden.
     */
    private boolean hasInitialized = false;
    private ASRRolePlayComponent asrManager;

    @Override
    protected void createMediaAdapter(PromptViewModel prompt) {
        // Video wins when a prompt has both; with neither, mediaAdapter keeps whatever value it
        // already had.
        if (prompt.getVideoViewModel() != null) {
            mediaAdapter = new RolePlayVideoAdapter();
        } else if (prompt.getAudioViewModel() != null) {
            mediaAdapter = new RolePlayAudioAdapter();
        }
    }

    /**
     * There are three outcomes. A correct option with recognised speech is selected and posts
     * state 4. A correct option with unrecognised speech sets the ASR error and posts state 3. A
     * wrong option is selected with the error flag cleared and also posts state 3. For example,
     * with option 1 correct, a result for option 2 gives isOptionCorrect(2) false, so state 3
     * later disables only option 2.
     */
    @Override
    public void onAsrResult(boolean result, int index) {
        rolePlayAdapter.setCurrentIndex(index);
        if (rolePlayAdapter.isOptionCorrect(index)) {
            if (result) {
                rolePlayAdapter.setOptionSelected(index);
                postState(4, 0);
            } else {
                rolePlayAdapter.setAsrError(true);
                postState(3, 0);
            }
        } else {
            rolePlayAdapter.setAsrError(false);
            rolePlayAdapter.setOptionSelected(index);
            postState(3, 0);
        }
    }

    /**
     * Both components register this fragment for callbacks before being wrapped in the
     * RolePlayAdapter, and the adapter is set as the question interface before
     * viewModelAdapter.init() runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiChoiceRolePlayComponent multiChoiceRolePlayComponent
                = new MultiChoiceRolePlayComponent(getActivity(), getCurrentModuleType());
        multiChoiceRolePlayComponent.registerQuestionFinishListener(this);
        asrManager = new ASRRolePlayComponent(isBilingual(), getActivity(), getActivityId());
        asrManager.registerRolePlayQuestionFinishFragment(this);
        rolePlayAdapter = new RolePlayAdapter(multiChoiceRolePlayComponent, asrManager);
        viewModelAdapter.setQuestionInterface(rolePlayAdapter);
        viewModelAdapter.init();
        messageIncorrect = getStaticTranslate(ApplicationBlurbs.BLURB_INCORRECT);
    }

    @Override
    public void onHideStoryLine() {
        super.onHideStoryLine();
        if (!hasInitialized) {
            setState(1);
            hasInitialized = true;
        }
    }

    @Override
    protected void onMediaProgress() {
        if (!isOnProgress) {
            rolePlayAdapter.enableAllInputs();
            isOnProgress = true;
        }
    }

    /**
     * Media controls are hidden through disable, and the index is stored so that a later state 3
     * acts on the option being recorded.
     */
    @Override
    public void onRecordStart(int index) {
        mediaAdapter.disable();
        rolePlayAdapter.setCurrentIndex(index);
        rolePlayAdapter.disableAllExceptAsrIndex(index);
    }

    /**
     * Only the recording button is disabled here; the other inputs stay as onRecordStart left them
     * until state 5 or a replay.
     */
    @Override
    public void onRecordStop(int index) {
        rolePlayAdapter.disableAsrButtonOptionByIndex(index);
    }

    /**
     * Called by both media adapters' performReplay: inputs go off and isOnProgress is cleared, so
     * the next progress callback turns them on again.
     */
    protected void onReplayStart() {
        rolePlayAdapter.disableAllInputs();
        isOnProgress = false;
    }

    @Override
    protected void onSetState(int state) {
        switch (state) {
            // Start of a question: retry count back to zero, no chosen index and no ASR error.
            case 1:
                rolePlayAdapter.resetCurrentRetryNum();
                rolePlayAdapter.resetSelectState();
                break;
            case 3:
                // The count is raised before the check, so the third failed attempt (count 3)
                // moves to state 6 instead of allowing another try.
                rolePlayAdapter.increaseRetryNum();
                if (rolePlayAdapter.getCurrentRetryNum() >= 3) {
                    postState(6, 2000);
                } else {
                    // After an ASR error on the correct option, every other option is flagged so
                    // only that one stays open; after a wrong option, just that option is flagged.
                    // With 3 options and index 2 wrong, the flags go from [false,false,false] to
                    // [false,false,true].
                    if (rolePlayAdapter.isAsrError()) {
                        rolePlayAdapter.disableOptionExceptIndex(rolePlayAdapter.getCurrentIndex());
                    } else {
                        rolePlayAdapter.disableOptionByIndex(rolePlayAdapter.getCurrentIndex());
                    }
                    postState(5, 2000);
                }
                break;
            case 5:
                // Media controls come back and both components receive the updated flags list.
                mediaAdapter.enable();
                rolePlayAdapter.enableAllInputs();
                break;
            case 7:
                // Clears the chosen index, the error flag, the retry count and the progress guard,
                // so the next media progress enables inputs again.
                rolePlayAdapter.resetSelectState();
                rolePlayAdapter.resetCurrentRetryNum();
                isOnProgress = false;
                break;
            default:
                break;
        }
        // The base class runs after the role-play handling, so it sees the retry count and flags
        // already updated.
        super.onSetState(state);
    }

    @Override
    public void onShowStoryLine() {
        super.onShowStoryLine();
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel userInput) {
        // The adapter rebuilds the options and ASR views before the base class handles the new
        // input.
        rolePlayAdapter.updateQuestion();
        super.onUpdateQuestion(userInput);
    }

    @Override
    protected void showTryAgain() {
        // Counts 0 and 1 show the try-again text; 2 and above show the incorrect text.
        if (rolePlayAdapter.getCurrentRetryNum() < 2) {
            showMessage(messageTryAgain, colourIncorrect);
        } else {
            showMessage(messageIncorrect, colourIncorrect);
        }
    }

    /**
     * Empty override: nothing runs at this hook for this fragment.
     */
    @Override
    protected void initialize() {}

    /**
     * The fragment reaches both components only through this class. It owns optionDisableManager,
     * whose entries are true for disabled options, and updateQuestion rebuilds that list with one
     * false entry per option.
     */
    public class RolePlayAdapter implements QuestionInterface {

        private MultiChoiceRolePlayComponent multiChoiceManager;
        private List<Boolean> optionDisableManager = new ArrayList<>();
        private int optionNum;
        private boolean isAsrError = false;
        /**
         * -1 means no option has been chosen yet; resetSelectState puts it back here.
         */
        private int currentIndex = -1;
        private ASRRolePlayComponent asrManager;

        public RolePlayAdapter(MultiChoiceRolePlayComponent multiChoiceManager, ASRRolePlayComponent asrManager) {
            this.multiChoiceManager = multiChoiceManager;
            this.asrManager = asrManager;
        }

        void disableAllExceptAsrIndex(int index) {
            multiChoiceManager.disableOptions(optionDisableManager);
            asrManager.enableOptionExceptIndex(false, index);
        }

        void disableAllInputs() {
            multiChoiceManager.disableOptions(optionDisableManager);
            asrManager.disableOptions();
        }

        void disableAsrButtonOptionByIndex(int index) {
            asrManager.disableAsrButtonByIndex(index);
        }

        void disableOptionByIndex(int index) {
            // Only the upper bound is checked, and a failure throws IllegalArgumentException;
            // optionNum comes from updateQuestion, so that must have run first.
            Preconditions.checkArgument(index < optionNum);
            optionDisableManager.set(index, true);
        }

        void disableOptionExceptIndex(int index) {
            Preconditions.checkArgument(index < optionNum);
            // The entry at index is left as it was rather than set to false, so an option disabled
            // earlier stays disabled.
            for (int i = 0; i < optionNum; i++) {
                if (i != index) {
                    optionDisableManager.set(i, true);
                }
            }
        }

        void enableAllInputs() {
            multiChoiceManager.enableOptions(optionDisableManager);
            asrManager.enableOptions(optionDisableManager);
        }

        int getCurrentIndex() {
            return currentIndex;
        }

        /**
         * The retry count lives in the ASR component; these wrappers only forward to it.
         */
        int getCurrentRetryNum() {
            return asrManager.getCurrentRetryNum();
        }

        void increaseRetryNum() {
            asrManager.increaseRetryNum();
        }

        boolean isAsrError() {
            return isAsrError;
        }

        boolean isOptionCorrect(int index) {
            return multiChoiceManager.isOptionCorrect(index);
        }

        @Override
        public boolean isQuestionFailed() {
            // Either component reporting failure or completion is enough for the whole question.
            return multiChoiceManager.isQuestionFailed() || asrManager.isQuestionFailed();
        }

        @Override
        public boolean isQuestionFinished() {
            return multiChoiceManager.isQuestionFinished() || asrManager.isQuestionFinished();
        }

        void resetCurrentRetryNum() {
            asrManager.resetCurrentRetryNum();
        }

        void resetSelectState() {
            isAsrError = false;
            currentIndex = -1;
        }

        void setAsrError(boolean asrError) {
            this.isAsrError = asrError;
        }

        void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        void setOptionSelected(int index) {
            multiChoiceManager.setOptionSelected(index);
        }

        @Override
        public void setQuestion(QuestionViewModel question) {
            multiChoiceManager.setQuestion(question);
        }

        void updateQuestion() {
            // Clearing first keeps the flags list the same length as the options added below.
            optionDisableManager.clear();
            multiChoiceManager.updateQuestion(LayoutInflater.from(getActivity()), questionContainer);
            UserInputViewModel u = viewModelAdapter.getUserInput();
            String xml = "";
            List<OptionViewModel> options = u.getOptions();
            // The XML of the last correct option wins; if no option is correct, the empty string
            // is passed on.
            for (OptionViewModel ovm: options) {
                if (ovm.isCorrect()) {
                    xml = ovm.getAsr().getXmlDefinitions();
                }
            }
            asrManager.updateQuestion(multiChoiceManager.getAsrWords(), u.getAsrDictionaryData(), xml);
            int i = multiChoiceManager.getOptionSize();
            // Old ASR views are removed before one new view per option index is created and
            // attached to that option.
            asrManager.clearAllAsrViews();
            for (int j = 0; j < i; j++) {
                View view1 = asrManager.createNewAsrView(LayoutInflater.from(getActivity()), j);
                multiChoiceManager.setASRView(view1, j);
                optionDisableManager.add(false);
            }
            // optionNum equals the flags list size, which the index checks above rely on.
            optionNum = i;
        }
    }

    /**
     * The video variant adds a skip container and a left replay view to the base video adapter,
     * and both replay buttons lead to the same replay.
     */
    class RolePlayVideoAdapter extends VideoAdapter {
        @BindView(R.id.roleplay_video_replaybutton_skip)
        RelativeLayout rolePlaySkip;
        @BindView(R.id.replay_button_left)
        View replayButtonLeft;

        @Override
        public void createContentView(LayoutInflater layoutInflater, ViewGroup container) {
            View view = layoutInflater
                    .inflate(R.layout.roleplay_long_video_layout, container, false);
            container.addView(view);
            // Binding must come before initBlurbTranslations, which reads the bound
            // replayButtonLeft and rolePlaySkip; the replay button starts hidden.
            ButterKnife.bind(this, view);
            initBlurbTranslations();
            replayButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void disable() {
            // disable and enable only hide or show the replay and skip controls through
            // setReplayVisibility.
            setReplayVisibility(false);
        }

        @Override
        public void enable() {
            setReplayVisibility(true);
        }

        @Override
        protected void initBlurbTranslations() {
            super.initBlurbTranslations();
            TextView replayTexts = replayButtonLeft.findViewById(R.id.replay_text);
            replayTexts.setText(getStaticTranslate(ApplicationBlurbs.BLURB_REPLAY));
            Button skipButton = rolePlaySkip.findViewById(R.id.skip_button);
            skipButton.setText(getStaticTranslate(ApplicationBlurbs.BLURB_SKIP));
        }

        @OnClick(R.id.skip_button) void onClickSkipButton() {
            setReplayVisibility(false);
            // Skipping hides both controls and posts state 6 at once, the same state reached after
            // three failed attempts.
            postState(6, 0);
        }

        @OnClick(R.id.multiquestion_video_replaybutton)
        @Override void onReplayButtonClicked() {
            performReplay();
        }

        @OnClick(R.id.replay_button_left)
        void onReplayLeftButtonClicked() {
            performReplay();
        }

        private void performReplay() {
            // The controls are hidden and the video seeks back to the segment start. onReplayStart
            // then turns off the inputs, and finally onPausedByApp is called with false.
            setReplayVisibility(false);
            videoPlayer.replayFromTime(getSegmentStart());
            onReplayStart();
            videoPlayer.onPausedByApp(false);
        }

        @Override
        public void setReplayVisibility(boolean visible) {
            // Hiding clears both controls. Showing makes just one visible: skip when the last
            // result was an ASR error on the correct option, otherwise replay.
            if (!visible) {
                rolePlaySkip.setVisibility(View.INVISIBLE);
                replayButton.setVisibility(View.INVISIBLE);
            } else {
                if (rolePlayAdapter.isAsrError()) {
                    rolePlaySkip.setVisibility(View.VISIBLE);
                } else {
                    replayButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The audio variant has the same controls, plus an optional image shown with the audio.
     */
    class RolePlayAudioAdapter extends AudioAdapter {
        @BindView(R.id.roleplay_video_replaybutton_skip)
        RelativeLayout rolePlaySkip;
        @BindView(R.id.replay_button_left)
        View replayButtonLeft;
        /**
         * Non-null only when the first layout inflated was the image layout; next relies on this.
         */
        ImageView imageView;

        @Override
        public void createContentView(LayoutInflater layoutInflater, ViewGroup container) {
            View view;
            String imagePath = viewModelAdapter.getUserInput().getMultipleSelectViewModel().getImagePath();
            // A null or empty path picks the plain audio layout; otherwise the image layout is
            // inflated and the image file loaded into it with centre crop.
            if (imagePath == null || imagePath.isEmpty()) {
                view = layoutInflater
                        .inflate(R.layout.roleplay_long_audio_layout, container, false);
            } else {
                File imageFile = viewModelAdapter.getUserInput().getMultipleSelectViewModel().getImageFile();
                view = layoutInflater
                        .inflate(R.layout.roleplay_long_audio_image_layout, container, false);
                imageView = view.findViewById(R.id.roleplay_image_imageview);
                Glide.with(getActivity())
                        .load(imageFile.getAbsolutePath())
                        .centerCrop()
                        .into(imageView);
            }
            container.addView(view);
            ButterKnife.bind(this, view);
            initBlurbTranslations();
            replayButton.setVisibility(View.INVISIBLE);
            // A new controller and timer are made for each content view; the waveform is wired
            // only when the layout supplied one, while controllerView always receives audio
            // events.
            audioController = new AudioController(container.getContext());
            progressTimer = new Timer();
            if (waveform != null) {
                waveform.init(audioController.getAudioSessionId());
                audioController.addAudioEventListener(waveform);
            }
            audioController.addAudioEventListener(controllerView);
        }

        @Override
        public void disable() {
            setReplayVisibility(false);
        }

        @Override
        public void enable() {
            setReplayVisibility(true);
        }

        @Override
        protected void initBlurbTranslations() {
            super.initBlurbTranslations();
            TextView replayTexts = replayButtonLeft.findViewById(R.id.replay_text);
            replayTexts.setText(getStaticTranslate(ApplicationBlurbs.BLURB_REPLAY));
            Button skipButton = rolePlaySkip.findViewById(R.id.skip_button);
            skipButton.setText(getStaticTranslate(ApplicationBlurbs.BLURB_SKIP));
        }

        @Override
        public void next() {
            super.next();
            String imagePath = viewModelAdapter.getUserInput().getMultipleSelectViewModel().getImagePath();
            // The image is reloaded only when the next item has one and imageView is set, which
            // happens only if the first layout had an image.
            if (imageView != null && imagePath != null && !imagePath.isEmpty()) {
                File imageFile = viewModelAdapter.getUserInput().getMultipleSelectViewModel().getImageFile();
                Glide.with(getActivity())
                        .load(imageFile.getAbsolutePath())
                        .centerCrop()
                        .into(imageView);
            }
        }

        @OnClick(R.id.skip_button) void onClickSkipButton() {
            setReplayVisibility(false);
            postState(6, 0);
        }

        @OnClick(R.id.multiquestion_long_audio_replaybutton)
        @Override void onReplayButtonClicked() {
            performReplay();
        }

        @OnClick(R.id.replay_button_left)
        void onReplayLeftButtonClicked() {
            performReplay();
        }

        private void performReplay() {
            setReplayVisibility(false);
            // Unlike the video variant, the controller view is made visible again and playback is
            // started directly from the segment start.
            controllerView.setVisibility(View.VISIBLE);
            audioController.setPosition(getSegmentStart());
            audioController.manuallyPlayAudio();
            onReplayStart();
            isPaused = false;
        }

        @Override
        public void setReplayVisibility(boolean visible) {
            if (!visible) {
                rolePlaySkip.setVisibility(View.INVISIBLE);
                replayButton.setVisibility(View.INVISIBLE);
            } else {
                if (rolePlayAdapter.isAsrError()) {
                    rolePlaySkip.setVisibility(View.VISIBLE);
                } else {
                    replayButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
