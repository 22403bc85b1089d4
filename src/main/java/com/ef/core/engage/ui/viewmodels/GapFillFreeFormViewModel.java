/*
 * Drives a free-form gap-fill writing widget for one activity. Binding a view at once loads the
 * activity's stored writing record and reports it to that view. Submitted inputs are persisted
 * under the activity id and counted as a correct answer on the prompt's writing material view
 * model. That same view model also serves as the correction checker and the source of translated
 * blurbs.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.widget.GapFillFreeFormViewContainer;
import com.ef.core.engage.ui.screens.widget.GapFillTextView;
import com.ef.core.engage.ui.viewmodels.listener.AnswerCorrectionChecker;
import com.ef.engage.common.ApplicationBlurbs;

import java.util.ArrayList;
import java.util.List;

public class GapFillFreeFormViewModel extends AbstractWritingViewModel<GapFillFreeFormViewContainer> {

  /**
   * Nothing in this class reassigns it, so the style stays EDITOR_TEXT.
   */
  private GapFillTextView.InputStyle inputStyle = GapFillTextView.InputStyle.EDITOR_TEXT;

  private final int activityId;
  private final CharSequence instruction;
  private final String rawText;
  private final int wordLimit;

  private final WritingMaterialViewModel viewModel;

  public GapFillFreeFormViewModel(int activityId,
                                  CharSequence instruction,
                                  String rawText,
                                  int wordLimit,
                                  PromptViewModel promptViewModel) {
    super(new MediaViewModel(promptViewModel.getImagePath(),
        promptViewModel.getAudioViewModel(),
        promptViewModel.getVideoViewModel()));
    this.activityId = activityId;
    this.instruction = instruction;
    this.rawText = rawText;
    this.wordLimit = wordLimit;

    viewModel = promptViewModel.getWritingMaterialViewModel();
  }

  private void loadCachedStatus() {

    // Only this activity's record is requested, and only the first returned record is used.
    List<Integer> ids = new ArrayList<>(1);
    ids.add(activityId);

    List<WritingRecord> records = EFDroidApp
        .get()
        .getDomainProvider()
        .getProgressService()
        .getWritingRecords(ids);

    if (records != null && records.size() != 0) {
      notifyRecordLoaded(getView(), records.get(0));
    } else {
      // No record reports an uncached state with SUBMISSION_FAILURE, no answers and empty teacher
      // feedback.
      notifyRecordLoaded(getView(), null);
    }
  }

  @Override
  public void dispose() {
    // After this, getView throws, so any later status load needs setView again.
    view = null;
  }

  public AnswerCorrectionChecker getCorrectionChecker() {
    return viewModel;
  }

  public String getInputHint() {
    return viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_TYPE_HERE);
  }

  public GapFillTextView.InputStyle getInputStyle() {
    return inputStyle;
  }

  public String getInputWarningMessage() {
    return viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_USE_LESS_WORDS);
  }

  public CharSequence getInstruction() {
    return instruction;
  }

  public String getRawText() {
    return rawText;
  }

  public int getWordLimit() {
    return wordLimit;
  }

  /**
   * When user inputs during free-form gap-fill have been submitted.
   */
  public void processUserInputs(List<String> inputs) {

    EFDroidApp
        .get()
        .getDomainProvider()
        .getProgressService()
        .persistWritingRecord(activityId, inputs);

    // Counted right after persisting, without checking the inputs.
    viewModel.countNewCorrectAnswer();
  }

  @Override
  public void setView(GapFillFreeFormViewContainer freeFormView) {
    view = freeFormView;
    // The view must be assigned first, because loading reports through getView, which throws while
    // no view is bound.
    loadCachedStatus();
  }
}
