/*
 * Runs a horizontal sequencing question whose prompt shows an image above draggable options.
 * createContentView inflates the image layout into the container and keeps the inflater, and
 * onCreate wires a drag component into the adapter. The prompt update loads the picture with
 * Glide, and the question update adds the drag layout and passes it the options.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.HorizontalSequencingComponent;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

import java.util.List;

public class HorizontalSequencingImageFragment extends BaseQuestionsFragment {

  @BindView(R.id.multichoice_image_imageview) ImageView imageView;
  private HorizontalSequencingComponent manager;
  private LayoutInflater inflater;

  @Override
  protected void createContentView(LayoutInflater inflater, ViewGroup container) {
    // Attached directly to the container, so the image view exists when the fields are bound.
    inflater.inflate(R.layout.multiquestion_image_layout, container, true);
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
    super.onUpdatePrompt(promptViewModel);
    // Needs a non-null image file; the parent screen picks this fragment when the prompt has no
    // audio and its image path is non-empty.
    Glide.with(this).load(promptViewModel.getImageFile().getAbsolutePath()).centerCrop().into(imageView);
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
    // Shows the all-correct message in the correct colour.
    showMessage(messageCorrectAll, colourCorrect);
  }
}
