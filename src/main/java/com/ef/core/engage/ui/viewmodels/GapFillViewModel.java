/*
 * Links a gap-fill widget to the prompt's writing material view model. It picks the input style
 * from the material's gap-fill style and forwards answer progress calls. As a listener, it also
 * passes the material's updates on to the bound view. setView must run before updates arrive, and
 * dispose unregisters the listener.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.ui.screens.widget.GapFillTextView;
import com.ef.core.engage.ui.screens.widget.GapFillViewContainer;
import com.ef.core.engage.ui.viewmodels.listener.AnswerCorrectionChecker;
import com.google.common.base.Preconditions;

import java.util.List;

public class GapFillViewModel extends AbstractWritingViewModel<GapFillViewContainer>
    implements WritingMaterialViewModel.WritingDataListener {

  private CharSequence introduction;
  private GapFillTextView.InputStyle inputStyle;
  private WritingMaterialViewModel viewModel;

  public GapFillViewModel(CharSequence introduction, PromptViewModel promptViewModel) {

    super(new MediaViewModel(promptViewModel.getImagePath(),
        promptViewModel.getAudioViewModel(),
        promptViewModel.getVideoViewModel()));
    this.introduction = introduction;

    viewModel = promptViewModel.getWritingMaterialViewModel();
    WritingMaterialViewModel.GapFillStyle gapFillStyle = viewModel.getGapFillStyle();
    // FREE_FORM gets an inline editor; every other style uses a popup window.
    switch (gapFillStyle) {
      case FREE_FORM:
        inputStyle = GapFillTextView.InputStyle.EDITOR_TEXT;
        break;
      default:
        inputStyle = GapFillTextView.InputStyle.POPUP_WINDOW;
    }

  }

  public void countNewCorrectAnswer() {
    viewModel.countNewCorrectAnswer();
  }

  @Override
  public void dispose() {
    // Leaves the view reference in place; only the listener link is removed.
    viewModel.unregisterListener();
  }

  public AnswerCorrectionChecker getAnswerCorrectionChecker() {
    return viewModel;
  }

  public GapFillTextView.InputStyle getInputStyle() {
    return inputStyle;
  }

  public CharSequence getIntroduction() {
    return introduction;
  }

  public int getOptionSize() {
    return viewModel.getOptionItems().size();
  }

  /**
   * Return the max word number limitation of gap fill widget.
   */
  public int getWordNumMaxLimitation() {
    return viewModel.getWordNumMaxLimitation();
  }

  @Override
  public void onUpdate(String answer, List<String[]> listenableWords) {
    // Throws IllegalStateException if an update arrives before a view is bound.
    getView().onUpdate(answer, listenableWords);
  }

  public void updateFinishedAnswers(int targetNum) {
    viewModel.updateFinishedAnswers(targetNum);
  }

  @Override
  public void setView(GapFillViewContainer gapFillWidget) throws IllegalStateException {
    Preconditions.checkNotNull(gapFillWidget);
    view = gapFillWidget;

    // The view is stored before registering so any update delivered afterwards finds it bound; an
    // IllegalArgumentException from registration is rethrown as IllegalStateException with its
    // message only.
    try {
      viewModel.registerListener(this);
    } catch (IllegalArgumentException ex) {
      throw new IllegalStateException(ex.getMessage());
    }

  }
}
