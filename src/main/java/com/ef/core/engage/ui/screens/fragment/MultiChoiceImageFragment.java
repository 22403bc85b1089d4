/*
 * Shows an image prompt with timed multiple-choice options on top of BaseQuestionsFragment. It
 * inflates its own layout, loads the prompt image with Glide, and wires a MultiChoiceComponent in
 * the same way as the audio variants. Unlike MultiChoiceAudioFragment, super.onSetState runs
 * before the component here. State 1 enables the options and starts initTimeLimit straight away.
 * State 3 in a quiz resets the progress to 0 rather than restarting the countdown.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.MultiChoiceComponent;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

public class MultiChoiceImageFragment extends BaseQuestionsFragment {
    /**
     * Filled in by MultiChoiceImageFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.multichoice_image_imageview) ImageView imageView;

    private MultiChoiceComponent multiChoiceManager;

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup view)
    {
        // Attaching to view (true) puts multichoice_image_imageview in the hierarchy that the
        // binding searches.
        inflater.inflate(R.layout.multiquestion_image_layout, view, true);
        // This uses multiChoiceManager, so onCreate must already have created it.
        multiChoiceManager.createTimeLimitView(inflater, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The component is built and its listeners are registered before the adapter receives it
        // and init runs.
        this.multiChoiceManager = new MultiChoiceComponent(getActivity(), getCurrentModuleType());
        this.multiChoiceManager.registerQuestionFinishListener(this);
        this.multiChoiceManager.registerTimeOutListener(this);
        viewModelAdapter.setQuestionInterface(this.multiChoiceManager);
        viewModelAdapter.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the view is destroyed.
        multiChoiceManager.stopCountDown();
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
        // The base class handles every value first, then the component reacts to the values listed
        // here.
        super.onSetState(value);
        switch (value){
            // Options are enabled and shown, and the time limit starts with 2300L, all at once in
            // state 1.
            case 1:
                multiChoiceManager.enableOptions(true);
                multiChoiceManager.showOptionsEnabled();
                multiChoiceManager.initTimeLimit(2300L);
                break;
            case 4:
                multiChoiceManager.onCorrect();
                break;
            case 3:
                if(multiChoiceManager.isQuiz()) {
                    // In a quiz, the time limit progress is set to 0 and state 6 is posted with
                    // 2000L. Otherwise the options are enabled again for another answer.
                    multiChoiceManager.setTimeLimitProgress(0);
                    postState(6, 2000L);
                }
                else
                    multiChoiceManager.enableOptions(true);
                break;
            case 7:
                multiChoiceManager.onNextQuestionForTextImage();
                break;
            case 8:
                multiChoiceManager.stopCountDown();
                break;
        }
    }

    @Override
    protected void onUpdatePrompt(PromptViewModel prompt)
    {
        // getImageFile() must not be null here, or getAbsolutePath throws a NullPointerException.
        Glide.with(this)
                .load(prompt.getImageFile().getAbsolutePath())
                .centerCrop()
                .into(imageView);
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel question)
    {
        // Here the base class runs first and the component rebuilds its options afterwards, the
        // reverse of the audio variant.
        super.onUpdateQuestion(question);
        multiChoiceManager.updateQuestion(LayoutInflater.from(getActivity()), questionContainer);
    }

    @Override
    protected void showTryAgain()
    {
        // A quiz shows the incorrect message in place of the base try-again handling.
        if(multiChoiceManager.isQuiz())
            showMessage(messageIncorrect, colourIncorrect);
        else
            super.showTryAgain();
    }
}
