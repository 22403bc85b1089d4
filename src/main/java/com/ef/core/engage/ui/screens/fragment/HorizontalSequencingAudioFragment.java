/*
 * Runs horizontal word-ordering questions that each carry their own audio, building on
 * AudioQuestionFragment. onCreate makes the component, registers this fragment to hear when a
 * question ends, and hands the component to the view-model adapter before calling init. The
 * inflater is kept from createContentView so that later questions can use it. For each question
 * the fragment adds a drag layout, loads the question's audio into the shared audio controller,
 * reports a failed load to the module presenter, and then passes the options to the component.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.HorizontalSequencingAudioComponent;
import com.ef.core.engage.ui.viewmodels.AudioViewModel;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

import java.util.List;

import timber.log.Timber;

/**
 * Horizontal word ordering where each question has its own audio (the audio of its options): the
 * audio plays when the question starts, then the words are dragged into order.
 */
public class HorizontalSequencingAudioFragment extends AudioQuestionFragment {
    private LayoutInflater inflater;
    private HorizontalSequencingAudioComponent manager;

    @Override
    protected void createContentView(LayoutInflater layoutInflater, ViewGroup container) {
        super.createContentView(layoutInflater, container);
        // Kept because onUpdateQuestion builds the drag layout later and has no inflater of its
        // own.
        inflater = layoutInflater;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new HorizontalSequencingAudioComponent(getActivity());
        manager.registerQuestionFinishListener(this);
        // Set before init, so the adapter already has the component when it starts.
        viewModelAdapter.setQuestionInterface(manager);
        viewModelAdapter.init();
    }

    @Override
    protected void onUpdatePrompt(PromptViewModel promptViewModel) {
        // This mode shows no prompt text; the container takes the sequencing background colour
        // instead.
        questionText.setVisibility(View.GONE);
        questionContainer.setBackgroundColor(getResources().getColor(R.color.vertical_sequencing_background_color));
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel userInputViewModel) {
        manager.addDragLayout(inflater, questionContainer);
        AudioViewModel audioViewModel = userInputViewModel.getMultipleSelectViewModel().getAudioViewModel();
        // With no audio or no path the question still runs without sound; a path that fails to
        // load is logged and reported, and the options are still shown.
        if (audioViewModel != null && audioViewModel.getAudioPath() != null) {
            String audioPath = getDownloadedFile(audioViewModel.getAudioPath()).getAbsolutePath();
            if (!manager.loadAudio(audioPath, audioController)) {
                Timber.e("Audio failed to load, path=%s", audioPath);
                modulePresenter.onLoadAudioFailed();
            }
        }
        List<OptionViewModel> options = userInputViewModel.getMultipleSelectViewModel().getOptions();
        manager.updateQuestion(options);
    }

    @Override
    protected void showCorrect() {
        showMessage(messageCorrectAll, colourCorrect);
    }
}
