/*
 * Shows a vertical sequencing question with an audio prompt. onCreate builds the sequencing
 * component and installs it as the question interface before init. createContentView keeps the
 * inflater, which onUpdatePrompt later uses to add the drag layout, so content creation must come
 * first. onUpdatePrompt styles the container, offsets the drag view and loads the prompt audio
 * through the component, and onUpdateQuestion hands the options to the component.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.VerticalSequencingAudioComponent;
import com.ef.core.engage.ui.viewmodels.AudioViewModel;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public class VerticalSequencingAudioFragment extends AudioQuestionFragment {
    private LayoutInflater inflater;
    private VerticalSequencingAudioComponent manager;

    @Override
    protected void createContentView(LayoutInflater layoutInflater, ViewGroup container) {
        super.createContentView(layoutInflater, container);
        // Kept for onUpdatePrompt, which inflates the drag layout with it.
        inflater = layoutInflater;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new VerticalSequencingAudioComponent(getActivity());
        manager.registerQuestionFinishListener(this);
        viewModelAdapter.setQuestionInterface(manager);
        viewModelAdapter.init();
    }

    @Override
    protected void onUpdatePrompt(PromptViewModel promptViewModel) {
        questionText.setVisibility(View.GONE);
        questionContainer.setBackgroundColor(getResources().getColor(R.color.vertical_sequencing_background_color));
        View view = manager.addDragLayout(inflater, questionContainer);
        // The cast requires the sequencing view's parent to use FrameLayout parameters; the top
        // margin is changed on that parameters object in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.findViewById(R.id.sequencingView).getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.vertical_sequencing_drag_view_audio_margin);
        // Only the first user input in the prompt is read.
        UserInputViewModel userInputViewModel = (UserInputViewModel) promptViewModel.getUserInputViewModelList().get(0);
        AudioViewModel audioViewModel = userInputViewModel.getMultipleSelectViewModel().getAudioViewModel();
        // Audio is optional; without it the controller view is left as it is.
        if (audioViewModel != null && audioViewModel.getAudioPath() != null) {
            File audioFile = getDownloadedFile(audioViewModel.getAudioPath());
            String audioPath = audioFile.getAbsolutePath();
            // On a load failure, the path is logged and the presenter is told, and the method
            // returns before the controller view is hidden.
            if (!manager.loadAudio(audioPath, audioController)) {
                Timber.e("Audio failed to load, path=%s", audioPath);
                modulePresenter.onLoadAudioFailed();
                return;
            }
            controllerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel userInputViewModel) {
        List<OptionViewModel> optionsViewModel = userInputViewModel.getMultipleSelectViewModel().getOptions();
        manager.updateQuestion(optionsViewModel);
    }

    @Override
    protected void showCorrect() {
        // A correct answer always shows the all-correct message.
        showMessage(messageCorrectAll, colourCorrect);
    }
}
