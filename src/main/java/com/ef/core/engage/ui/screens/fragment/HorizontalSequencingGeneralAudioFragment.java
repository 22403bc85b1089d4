/*
 * Runs a horizontal sequencing question whose prompt has its own audio, using a drag component
 * that handles both playback and the option tiles. onCreate builds the component and sets it as
 * the adapter's question handler and as the source of question-finish events. The prompt update
 * loads the downloaded audio file into it. The question update adds the drag layout and fills it
 * with the options, using the inflater saved in createContentView.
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

public class HorizontalSequencingGeneralAudioFragment extends AudioQuestionFragment {
  private HorizontalSequencingAudioComponent manager;
  private LayoutInflater inflater;

  @Override protected void createContentView(LayoutInflater inflater, ViewGroup container) {
    super.createContentView(inflater, container);
    this.inflater = inflater;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    manager = new HorizontalSequencingAudioComponent(getActivity());
    manager.registerQuestionFinishListener(this);
    viewModelAdapter.setQuestionInterface(manager);
    viewModelAdapter.init();
  }

  @Override
  protected void onUpdatePrompt(PromptViewModel promptViewModel) {
    questionText.setVisibility(View.GONE);
    questionContainer.setBackgroundColor(
        getResources().getColor(R.color.vertical_sequencing_background_color));
    AudioViewModel audioViewModel = promptViewModel.getAudioViewModel();
    if (audioViewModel != null && audioViewModel.getAudioPath() != null) {
      String path = getDownloadedFile(audioViewModel.getAudioPath()).getAbsolutePath();
      manager.loadAudio(path, audioController);
      // The component plays the audio through audioController, so the standard controls are hidden
      // but keep their layout space.
      controllerView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  protected void onUpdateQuestion(UserInputViewModel model) {
    // Relies on the inflater kept from createContentView.
    manager.addDragLayout(inflater, questionContainer);
    List<OptionViewModel> options = model.getMultipleSelectViewModel().getOptions();
    manager.updateQuestion(options);
  }

  @Override
  protected void showCorrect() {
    showMessage(messageCorrectAll, colourCorrect);
  }
}
