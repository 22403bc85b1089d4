/*
 * Timed multiple choice for long audio or video, built on LongAudioVideoFragment. Options are
 * enabled only on the first onMediaProgress after each question; optionsEnabled tracks this and
 * onUpdateQuestion resets it. The audio start and finish overrides do not call super, so they
 * replace the base handling and only hide the time limit or resume the countdown. The state
 * handling matches MultiChoiceAudioFragment: the component first, then super.onSetState.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ef.core.engage.ui.screens.components.MultiChoiceComponent;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

public class MultiChoiceLongAudioVideoFragment extends LongAudioVideoFragment {
    private MultiChoiceComponent multiChoiceManager;
    /**
     * False after each question update, and set to true once the first media progress has enabled
     * the options.
     */
    private boolean optionsEnabled;

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup view)
    {
        super.createContentView(inflater, view);
        multiChoiceManager.createTimeLimitView(inflater, view);
    }

    @Override
    protected void onAudioPlayFinished()
    {
        // super is not called here, so the base class's handling of audio end is replaced by
        // resuming the countdown.
        multiChoiceManager.resumeCountDown();
    }

    @Override
    protected void onAudioPlayStarted()
    {
        multiChoiceManager.hideTimeLimit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component must exist before createContentView and the other overrides use it.
        this.multiChoiceManager = new MultiChoiceComponent(getActivity(), getCurrentModuleType());
        this.multiChoiceManager.registerQuestionFinishListener(this);
        this.multiChoiceManager.registerTimeOutListener(this);
        viewModelAdapter.setQuestionInterface(this.multiChoiceManager);
        viewModelAdapter.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        multiChoiceManager.stopCountDown();
    }

    @Override
    protected void onMediaProgress()
    {
        // Only the first progress event for a question acts, and later events skip everything,
        // including super.onMediaProgress.
        if(optionsEnabled == false)
        {
            multiChoiceManager.enableOptions(true);
            multiChoiceManager.showOptionsEnabled();
            super.onMediaProgress();
            optionsEnabled = true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.multiChoiceManager.setActivityPaused(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.multiChoiceManager.setActivityPaused(false);
    }

    @Override
    protected void onSetState(int value)
    {
        switch (value)
        {
            case 1:
                multiChoiceManager.initTimeLimitForAudio(2300L);
                break;

            case 4:
                multiChoiceManager.onCorrect();
                break;

            case 3:
                // In a quiz, the countdown restarts and state 6 is posted with 2000L. Otherwise
                // the options are enabled again.
                if(multiChoiceManager.isQuiz()) {
                    multiChoiceManager.restartCountdown();
                    postState(6, 2000L);
                }
                else
                    multiChoiceManager.enableOptions(true);
                break;

            case 7:
                multiChoiceManager.onNextQuestionForAudio();
                break;

            case 8:
                multiChoiceManager.stopCountDown();
                break;
        }
        super.onSetState(value);
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel question)
    {
        multiChoiceManager.updateQuestion(LayoutInflater.from(getActivity()), questionContainer);
        // Resetting the flag lets the next media progress enable the options for the new question.
        optionsEnabled = false;
        super.onUpdateQuestion(question);
    }

    @Override
    protected void showTryAgain()
    {
        // A quiz shows the incorrect message instead of the base try-again handling.
        if(multiChoiceManager.isQuiz())
            showMessage(messageIncorrect, colourIncorrect);
        else
            super.showTryAgain();
    }
}
