/*
 * Adds timed multiple-choice answering to AudioQuestionFragment. A MultiChoiceComponent is built
 * in onCreate, registered with the fragment as its finish and timeout listener, and then given to
 * viewModelAdapter as its question interface. The other overrides forward lifecycle, audio and
 * state events to that component. When audio starts, the time limit is hidden, and when audio
 * ends, the countdown resumes.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ef.core.engage.ui.screens.components.MultiChoiceComponent;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

public class MultiChoiceAudioFragment extends AudioQuestionFragment {
    private MultiChoiceComponent multiChoiceManager;

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup view)
    {
        super.createContentView(inflater, view);
        // multiChoiceManager is created in onCreate, so this relies on onCreate having run first.
        multiChoiceManager.createTimeLimitView(inflater, view);
    }

    @Override
    protected void enableQuestions()
    {
        // Options are enabled and shown before the base class runs its own handling.
        multiChoiceManager.enableOptions(true);
        multiChoiceManager.showOptionsEnabled();
        super.enableQuestions();
    }

    @Override
    protected void onAudioPlayFinished()
    {
        super.onAudioPlayFinished();
        multiChoiceManager.resumeCountDown();
    }

    @Override
    protected void onAudioPlayStarted()
    {
        super.onAudioPlayStarted();
        multiChoiceManager.hideTimeLimit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is built and its listeners are registered before viewModelAdapter receives
        // it and init runs, so the adapter starts with a ready component.
        this.multiChoiceManager = new MultiChoiceComponent(getActivity(), getCurrentModuleType());
        this.multiChoiceManager.registerQuestionFinishListener(this);
        this.multiChoiceManager.registerTimeOutListener(this);
        viewModelAdapter.setQuestionInterface(this.multiChoiceManager);
        viewModelAdapter.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown once the view is gone, so the timer does not keep running after the
        // view is destroyed.
        multiChoiceManager.stopCountDown();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Tells the component the screen is paused; onResume clears the flag again.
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
        // The component handles the value first and super.onSetState second; values other than 1,
        // 3, 4, 7 and 8 go only to super.
        switch (value)
        {
            case 1:
                multiChoiceManager.initTimeLimitForAudio(2300L);
                break;

            case 4:
                multiChoiceManager.onCorrect();
                break;

            // In a quiz, the countdown restarts and state 6 is posted with 2000L. Otherwise the
            // options are enabled again so the user can answer once more.
            case 3:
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
        // The component rebuilds its options in questionContainer before the base class updates
        // the question.
        multiChoiceManager.updateQuestion(LayoutInflater.from(getActivity()), questionContainer);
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
