/*
 * Runs a free-form writing exercise. bindModel copies the view model's texts, hint, word limit,
 * correction checker and media into the inflated layout, and the model reports back through
 * updateByCachedData and updateBySubmittedResult. Both callbacks post their work to the UI thread
 * and share the reviewMode, feedbackReady, hasPendingSubmission and previousAnswers fields with
 * the click handlers. A cached record switches the screen to a status panel, where the review
 * button either opens feedback through the navigation listener or shows the first stored answer
 * read-only. Without a record the editor is shown, and the next button submits its full text.
 */
package com.ef.core.engage.ui.screens.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.listeners.NavigationActionListener;
import com.ef.core.engage.ui.utils.KeyBoardVisibilityMonitor;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.AnswerStatus;
import com.ef.core.engage.ui.viewmodels.GapFillFreeFormViewModel;
import com.ef.core.engage.ui.viewmodels.listener.AnswerCorrectionChecker;
import com.ef.core.engage.ui.viewmodels.listener.AnswerResultObserver;
import com.ef.engage.common.ApplicationBlurbs;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class GapFillFreeFormViewContainer extends RelativeLayout
    implements
    AbstractWritingContainer<GapFillFreeFormViewModel>,
    AnswerResultObserver,
    WritingFeedbackStatusListener {

  /**
   * ButterKnife.bind in the constructor fills these fields, so they are package-visible rather
   * than private and are null until that call.
   */
  @BindView(R.id.text_content) GapFillTextView textView;
  @BindView(R.id.text_instruction) TextView instructionText;
  @BindView(R.id.button_next) Button buttonNext;
  @BindView(R.id.image_sent_result) ImageView imageView;
  @BindView(R.id.sent_result_header) TextView textViewResultHeader;
  @BindView(R.id.sent_result_detail) TextView textViewResultDetail;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.scrollView_writing) ScrollView writingScrollView;
  @BindView(R.id.layout_writing_introduction) LinearLayout layoutWritingIntroduction;
  @BindView(R.id.text_status_note) TextView textViewStatusNote;
  @BindView(R.id.button_review) Button buttonReview;
  @BindView(R.id.textview_status) TextView textViewStatus;
  @BindView(R.id.textview_writing) TextView textViewWriting;
  @BindView(R.id.media_view_parent) FrameLayout mediaViewParent;

  private static final String TAG = GapFillFreeFormViewContainer.class.getSimpleName();
  private GapFillFreeFormViewModel questionComponentViewModel;
  private LayoutInflater inflater;
  private NavigationActionListener navigationActionListener;
  private KeyBoardVisibilityMonitor.KeyBoardStateListener keyboardListener;
  private MediaView mediaViewComponent;

  /**
   * Set true only by the record-found path of updateByCachedData; while true, the instruction
   * overlay and the sent-result handling are skipped.
   */
  private boolean reviewMode;
  /**
   * Becomes true only for a cached NOT_PASSED or SYNCED status, which sends the review button to
   * the navigation listener instead of the local answer replay.
   */
  private boolean feedbackReady;
  /**
   * Set by onNextClick; updateBySubmittedResult shows nothing until a submission has been made
   * from this container.
   */
  private boolean hasPendingSubmission;
  /**
   * Copy of the cached answers; only the element at index 0 is ever displayed.
   */
  private List<String> previousAnswers;

  /* Init view from programmatically call */
  public GapFillFreeFormViewContainer(Context context) {
    this(context, null);
  }

  /* Init view from declare in xml */
  public GapFillFreeFormViewContainer(Context context, AttributeSet attrs) {
    // The layout is inflated with attachToRoot true so its views become children of this
    // RelativeLayout, and bind must follow the inflation or the ids would not resolve.
    super(context, attrs);
    this.inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_layout_gap_fill_freeform, this, true);
    ButterKnife.bind(this);

    // Hides the next button while the soft keyboard is up; the listener is created here but only
    // registered in bindModel.
    keyboardListener = new KeyBoardVisibilityMonitor.KeyBoardStateListener() {

      @Override
      public void onKeyboardVisible() {
        buttonNext.setVisibility(View.GONE);
      }

      @Override
      public void onKeyboardHidden() {
        buttonNext.setVisibility(View.VISIBLE);
      }
    };
  }

  @Override
  public void bindModel(GapFillFreeFormViewModel model) {
    // Must run before any callback that reads questionComponentViewModel; setView(this) lets the
    // model call updateByCachedData and updateBySubmittedResult on this container.
    questionComponentViewModel = model;
    buttonReview.setText(model.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_REVIEW_WHAT_I_WROTE));
    textViewWriting.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_WRITING));

    questionComponentViewModel.setView(this);

    // The cast throws ClassCastException if the container was created with a context that is not
    // an Activity.
    KeyBoardVisibilityMonitor.assistActivity((Activity) getContext(), keyboardListener);
    textView.setInputStyle(questionComponentViewModel.getInputStyle());
    textView.setEditorHint(questionComponentViewModel.getInputHint());
    textView.setEditorWarningMsg(questionComponentViewModel.getInputWarningMessage());
    textView.setEditorConfirmText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_OK));
    // The editor starts with an empty list and the model's raw text; reviewWritingAnswer later
    // reuses this call with the stored answer.
    textView.setDataSource(new ArrayList<>(), questionComponentViewModel.getRawText());
    // Registering as observer lets onHandleAllAnswerCorrect toggle the next button.
    textView.setAnswerResultObserver(GapFillFreeFormViewContainer.this);
    textView.setAnswerCorrectionChecker(questionComponentViewModel.getCorrectionChecker());
    instructionText.setText(questionComponentViewModel.getInstruction());
    textView.setWordCountMaxLimitation(questionComponentViewModel.getWordLimit());
    buttonNext.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_GET_FEEDBACK));
    // The returned media view may be null, which is why onPause, onResume and onDetachedFromWindow
    // check it before forwarding.
    mediaViewComponent = Utils.inflateMediaComponent(questionComponentViewModel.getMediaViewModel(), mediaViewParent);
  }

  /**
   * Returns true whenever feedback is ready, even with no listener set, so the caller never falls
   * through to the local replay in that case.
   */
  private boolean reviewFeedbackIfReady() {
    if (feedbackReady) {
      if (navigationActionListener != null) {
        navigationActionListener.onReview(true);
      }
      return true;
    }
    return false;
  }

  private void showInstructionView() {
    // The overlay is added on top of all other children and removes itself when its confirm button
    // is clicked; it is not shown for a cached record.
    if (!reviewMode) {
      final View view = inflater.inflate(R.layout.view_writing_instruction, null, false);
      ((TextView) view.findViewById(R.id.instruction_title)).setText("");
      final TextView instructionBody = view.findViewById(R.id.instruction_body);
      instructionBody.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_INSTRUCTION_BODY));
      Button confirmBtn = view.findViewById(R.id.confirm_btn);
      confirmBtn.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK));
      confirmBtn.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          removeView(view);
        }
      });
      // Passing -1 for both sizes equals MATCH_PARENT, so the overlay covers the whole container.
      addView(view, new RelativeLayout.LayoutParams(-1, -1));
    }
  }

  @Override
  public void clearWritingAnswer() {
    // Reuses the no-record branch of updateByCachedData, which shows the editor again and re-adds
    // the instruction overlay; the null status and answers are not read on that branch.
    updateByCachedData(false, null, null, "");
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clears the editor's callbacks so it no longer calls into this container, then releases the
    // keyboard monitor, model and media view.
    textView.setAnswerCorrectionChecker(null);
    textView.setAnswerResultObserver(null);
    KeyBoardVisibilityMonitor.dispose();
    if (questionComponentViewModel != null) {
      questionComponentViewModel.dispose();
    }
    if (mediaViewComponent != null) {
      mediaViewComponent.onDispose();
    }
  }

  @Override
  public void onHandleAllAnswerCorrect(boolean isAllCorrect) {
    // The next button stays enabled only while the checker reports every answer correct.
    buttonNext.setEnabled(isAllCorrect);
  }

  @OnClick(R.id.button_next)
  void onNextClick() {
    // In editing mode the editor's formatted text is submitted as a one-element list and marked
    // pending; in both modes the listener learns whether this was a review pass.
    if (!textView.isReviewMode()) {
      String freeFormText = textView.getFormattedFullText();
      hasPendingSubmission = true;
      questionComponentViewModel.processUserInputs(Arrays.asList(freeFormText));
    }
    if (navigationActionListener != null) {
      navigationActionListener.onNext(textView.isReviewMode());
    }
  }

  @Override
  public void onPause() {
    if (mediaViewComponent != null) {
      mediaViewComponent.onPause();
    }
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    super.onRestoreInstanceState(state);
  }

  @Override
  public void onResume() {
    if (mediaViewComponent != null) {
      mediaViewComponent.onResume();
    }
  }

  @OnClick(R.id.button_review)
  void onReviewAnswer() {
    // Feedback, when ready, takes precedence over showing the stored answer.
    if (reviewFeedbackIfReady()) {
      return;
    }
    reviewWritingAnswer();
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    return super.onSaveInstanceState();
  }

  @Override
  public void onAnswerCorrectForFirstTime(int gapIndex) {
  }

  @Override
  public void onAnswerSelected(int start, int end, int gapIndex) {
  }

  @Override
  public void onIdleState() {
  }

  @Override
  public void onInstructionDismiss() {
  }

  /**
   * Shows the review mode.
   */
  public void reviewWritingAnswer() {
    // Needs a cached record with at least one answer; the first answer is shown read-only and next
    // becomes plain navigation. Otherwise a toast appears and the listener moves on as if review
    // had finished.
    if (previousAnswers != null && previousAnswers.size() > 0) {
      textView.setInputStyle(questionComponentViewModel.getInputStyle());
      textView.setReviewMode(true);
      textView.setDataSource(new ArrayList<String>(), previousAnswers.get(0));
      writingScrollView.setVisibility(VISIBLE);
      layoutWritingIntroduction.setVisibility(GONE);
      // set button text to "next"
      buttonNext.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_NEXT));
      buttonNext.setEnabled(true);
    } else {
      Toast.makeText(getContext(), "Get no answers to review, please try again later", Toast.LENGTH_SHORT).show();
      if (navigationActionListener != null) {
        navigationActionListener.onNext(true);
      }
    }
  }

  /**
   * Sets the answer correction checker.
   */
  public void setAnswerCorrectionChecker(AnswerCorrectionChecker answerCorrectionChecker) {
    // Throws NullPointerException on null, whereas onDetachedFromWindow clears the checker by
    // passing null directly to the editor.
    Preconditions.checkNotNull(answerCorrectionChecker);
    textView.setAnswerCorrectionChecker(answerCorrectionChecker);
  }

  @Override
  public void setNavigationActionListener(NavigationActionListener listener) {
    navigationActionListener = listener;
  }

  /**
   * Displays related view to indicate whether the writing has been sent.
   */
  public void showSentMessage(boolean success) {
    // The success flag picks both the icon and the header and detail blurbs; the progress bar is
    // hidden last.
    imageView.setVisibility(View.VISIBLE);
    imageView.setImageDrawable(success ?
        getResources().getDrawable(R.drawable.icon_success) : getResources().getDrawable(R.drawable.icon_fail));

    textViewResultHeader.setVisibility(VISIBLE);
    textViewResultDetail.setVisibility(VISIBLE);
    if (success) {
      textViewResultHeader.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_RECEIVED));
      textViewResultDetail.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_RECEIVED_BODY));
    } else {
      textViewResultHeader.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_FAILURE));
      textViewResultDetail.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_FAILURE_BODY));
    }
    if (progressBar != null) {
      progressBar.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void updateByCachedData(final boolean recordFound,
      final AnswerStatus status,
      final List<String> answers,
      final String teacherName) {
    // Posting defers the work to this view's UI-thread queue, so the model may call from any
    // thread; showInstructionView runs at the end of both branches, only after the cached data is
    // known.
    post(new Runnable() {

      @Override
      public void run() {
        // status must be non-null when recordFound is true, because switching on a null enum
        // throws NullPointerException.
        if (recordFound) {
          reviewMode = true;
          writingScrollView.setVisibility(INVISIBLE);
          layoutWritingIntroduction.setVisibility(VISIBLE);
          // The failure colour is the default; only NOT_PASSED and SYNCED switch to the submitted
          // colour.
          int statusTextColor = getContext().getResources().getColor(R.color.writing_answer_submitted_failure);
          String statusText;
          String statusNote;
          switch (status) {
            case WAITING:
              statusText = questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_AWAITING_FEEDBACK);
              statusNote = questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_RECEIVED_BODY);
              break;
            case NOT_PASSED:
            // Both statuses count as feedback ready; String.format puts teacherName into a
            // placeholder such as %s in the blurb.
            case SYNCED:
              statusTextColor = getContext().getResources().getColor(R.color.writing_answer_submitted);
              statusText = questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMITTED);
              statusNote = String.format(questionComponentViewModel.getStaticBlurbTranslation(
                  ApplicationBlurbs.BLURB_FEEDBACK_READY), teacherName);
              feedbackReady = true;
              buttonReview.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_VIEW_FEEDBACK));
              break;
            // submission failure and any other status
            case SUBMISSION_FAILURE:
            default:
              statusText = questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_FAILURE);
              statusNote = questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_FAILURE_BODY);
              break;
          }
          textViewStatus.setTextColor(statusTextColor);
          textViewStatus.setText(statusText);
          textViewStatusNote.setText(statusNote);

          // Copies answers, so answers must be non-null here or the constructor throws
          // NullPointerException.
          previousAnswers = new ArrayList<>(answers);
        } else {
          reviewMode = false;
          textView.setReviewMode(false);
          writingScrollView.setVisibility(VISIBLE);
          layoutWritingIntroduction.setVisibility(GONE);
        }
        // only after local cache has been loaded.
        showInstructionView();
      }
    });
  }

  @Override
  public void updateBySubmittedResult(final AnswerStatus answerStatus) {
    // Logged before posting, so it records every result, including ones the posted block ignores.
    Timber.i(">>> Answer submitted status: " + answerStatus);
    post(new Runnable() {

      @Override
      public void run() {
        // Results are ignored while a cached record is shown or when nothing was submitted.
        // WAITING and SYNCED count as success and SUBMISSION_FAILURE as failure; any other status
        // shows no message but still turns the button into next.
        if (!reviewMode && hasPendingSubmission) {
          switch (answerStatus) {
            case WAITING:
            case SYNCED:
              showSentMessage(true);
              break;
            case SUBMISSION_FAILURE:
              showSentMessage(false);
              break;
            default:
              break;
          }
          buttonNext.setText(questionComponentViewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_NEXT));
          buttonNext.setEnabled(true);
          // Queued on the scroll view so the scroll to the bottom runs after this pass has made
          // the result views visible.
          writingScrollView.post(new Runnable() {

            @Override
            public void run() {
              writingScrollView.fullScroll(View.FOCUS_DOWN);
            }
          });
        }
      }
    });
  }
}
