/*
 * Runs a horizontal sequencing question with no prompt audio or image, and inflates no layout of
 * its own. The drag component built in onCreate is set on the adapter, and it receives the drag
 * layout and the options when the question updates. The prompt update only hides the question text
 * and sets the background colour, and the all-correct state shows a single message.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.HorizontalSequencingComponent;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

import java.util.List;

public class HorizontalSequencingNoContentFragment extends BaseQuestionsFragment {
  private HorizontalSequencingComponent manager;
  private LayoutInflater inflater;

  @Override
  protected void createContentView(LayoutInflater inflater, ViewGroup container) {
    // Nothing is inflated; the inflater is kept only so the question update can add the drag
    // layout.
    this.inflater = inflater;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    manager = new HorizontalSequencingComponent(getActivity());
    manager.registerQuestionFinishListener(this);
    viewModelAdapter.setQuestionInterface(manager);
    viewModelAdapter.init();
  }

  @Override protected void onUpdatePrompt(PromptViewModel promptViewModel) {
    questionText.setVisibility(View.GONE);
    questionContainer.setBackgroundColor(
        getResources().getColor(R.color.vertical_sequencing_background_color));
  }

  @Override
  protected void onUpdateQuestion(UserInputViewModel model) {
    manager.addDragLayout(inflater, questionContainer);
    List<OptionViewModel> options = model.getMultipleSelectViewModel().getOptions();
    manager.updateQuestion(options);
  }

  @Override
  protected void showCorrect() {
    showMessage(messageCorrectAll, colourCorrect);
  }
}
