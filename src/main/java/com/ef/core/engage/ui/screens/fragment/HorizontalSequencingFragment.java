/*
 * Picks the horizontal sequencing screen that matches the first prompt's media and swaps it into
 * the activity template container, handing it this fragment's presenter and view model. Checks run
 * in order: prompt audio, then prompt image, then option audio, and otherwise no media. A prompt
 * with both audio and an image therefore gets the general audio screen.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.AudioViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;
import com.google.common.base.Preconditions;

import java.util.List;

public class HorizontalSequencingFragment extends ActivityTemplateFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setNeedTrack(false);
    super.onCreate(savedInstanceState);
    List<PromptViewModel> promptViewModels = getPrompts();
    // Guava throws here, so missing prompts or a first prompt without user input fail at creation.
    Preconditions.checkNotNull(promptViewModels);
    Preconditions.checkState(!promptViewModels.isEmpty());
    PromptViewModel promptViewModel = promptViewModels.get(0);
    Preconditions.checkState(!promptViewModel.getUserInputViewModelList().isEmpty());
    // Needs a multiple-select model on the first user input; the audio model may be null.
    AudioViewModel audioViewModel = promptViewModel.getUserInputViewModelList().get(0)
        .getMultipleSelectViewModel().getAudioViewModel();
    ActivityTemplateFragment contentFragment;

    AudioViewModel promptAudioViewModel = promptViewModel.getAudioViewModel();
    if (promptAudioViewModel != null && !Utils.isStringEmpty(promptAudioViewModel.getAudioPath())) {
      contentFragment = new HorizontalSequencingGeneralAudioFragment();
    } else {
      if (!Utils.isStringEmpty(promptViewModel.getImagePath())) {
        contentFragment = new HorizontalSequencingImageFragment();
      } else {
        if (audioViewModel != null && !Utils.isStringEmpty(audioViewModel.getAudioPath())) {
          contentFragment = new HorizontalSequencingAudioFragment();
        } else {
          contentFragment = new HorizontalSequencingNoContentFragment();
        }
      }
    }
    contentFragment.setPresenter(modulePresenter);
    contentFragment.setViewModel(activityViewModel);
    // Allows the replace even after state is saved, though the transaction may then be lost on
    // restore.
    getFragmentManager().beginTransaction().replace(R.id.activity_template, contentFragment)
        .commitAllowingStateLoss();
  }
}
