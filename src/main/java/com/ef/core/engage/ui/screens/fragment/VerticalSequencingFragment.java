/*
 * Chooses which vertical-sequencing screen to show and swaps it into the activity template
 * container. It looks only at the first prompt's first user input. If that input's multiple-select
 * model has an audio model with a non-empty path, the audio variant is installed; otherwise the
 * no-content variant is used. Either child gets this fragment's presenter and view model before
 * the replace transaction.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.AudioViewModel;
import com.ef.core.engage.ui.viewmodels.MultipleSelectViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;
import com.google.common.base.Preconditions;

import java.util.List;

public class VerticalSequencingFragment extends ActivityTemplateFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class runs its
        // own onCreate.
        setNeedTrack(false);
        super.onCreate(savedInstanceState);
    	List<PromptViewModel> prompts = getPrompts();
    	// Missing data fails fast. A null list throws NullPointerException, and an empty list or a
    	// first prompt with no inputs throws IllegalStateException.
    	Preconditions.checkNotNull(prompts);
    	Preconditions.checkState(!prompts.isEmpty());
    	Preconditions.checkState(!prompts.get(0).getUserInputViewModelList().isEmpty());
        // The cast expects the first input to be a UserInputViewModel; any other type throws
        // ClassCastException.
        UserInputViewModel vm = (UserInputViewModel) prompts.get(0).getUserInputViewModelList().get(0);
        MultipleSelectViewModel multipleSelectViewModel = vm.getMultipleSelectViewModel();
        AudioViewModel audioViewModel = multipleSelectViewModel.getAudioViewModel();
        // show audio version if there is one
     	if (audioViewModel != null && !Utils.isStringEmpty(audioViewModel.getAudioPath())) {
     		ActivityTemplateFragment fragment = new VerticalSequencingAudioFragment();
     		fragment.setPresenter(modulePresenter);
     		fragment.setViewModel(activityViewModel);
    		// commitAllowingStateLoss commits even after the activity has saved its state, so this
    		// replacement may not survive a restore.
    		getFragmentManager().beginTransaction().replace(R.id.activity_template, fragment).commitAllowingStateLoss();
    	
     	}
     	else {
     		ActivityTemplateFragment fragment = new VerticalSequencingNoContentFragment();
     		fragment.setPresenter(modulePresenter);
     		fragment.setViewModel(activityViewModel);
    		getFragmentManager().beginTransaction().replace(R.id.activity_template, fragment).commitAllowingStateLoss();
    	}
    }
}
