/*
 * Shows a vertical sequencing question with no media and leaves the drag-and-drop work to a
 * VerticalSequencingComponent. onCreate builds the component, registers this fragment as its
 * finish listener, and hands it to the view model adapter before calling init. createContentView
 * only keeps the inflater. onUpdatePrompt later uses that inflater to add the drag layout into the
 * question container, and onUpdateQuestion passes the prompt's options to the component.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.VerticalSequencingComponent;
import com.ef.core.engage.ui.viewmodels.MultipleSelectViewModel;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

import java.util.List;

public class VerticalSequencingNoContentFragment extends BaseQuestionsFragment {

    private VerticalSequencingComponent manager;
    private LayoutInflater inflater;

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup parent) {
        // No view is built here; onUpdatePrompt depends on this field being set when it adds the
        // drag layout.
        this.inflater = inflater;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new VerticalSequencingComponent(getActivity());
        manager.registerQuestionFinishListener(this);
        // The adapter receives the component before init() runs, so the question interface is
        // already set for whatever init starts.
        viewModelAdapter.setQuestionInterface(manager);
        viewModelAdapter.init();
        
    }
    
    @Override
    protected void onUpdatePrompt(PromptViewModel vm) {
        // The question text is hidden because the drag layout fills the container.
        questionText.setVisibility(View.GONE);
        questionContainer.setBackgroundColor(getResources().getColor(R.color.vertical_sequencing_background_color));
        manager.addDragLayout(inflater, questionContainer);
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel vm) {
        MultipleSelectViewModel multipleSelectViewModel = vm.getMultipleSelectViewModel();
        List<OptionViewModel> optionViewModelList = multipleSelectViewModel.getOptions();
        manager.updateQuestion(optionViewModelList);
    }

    @Override
    protected void showCorrect() {
    	// Replaces the base correct-answer feedback with messageCorrectAll shown in colourCorrect.
    	showMessage(messageCorrectAll,colourCorrect);
    }
}
