/*
 * Runs a writing exercise. It turns the view model's paragraph items into read-only text views and
 * word-counting editors, collects what the learner typed, and hands it to the view model when Next
 * is pressed. The view model reports back through updateByCachedData and updateBySubmittedResult,
 * and both queue their work with post. Cached data either restores writing mode or shows a status
 * screen and keeps the earlier answers. The review button then opens teacher feedback or refills
 * the editors read-only. reviewMode, previousAnswers and feedbackReady are the state those paths
 * share, and bindModel must run before either callback because nearly every path dereferences
 * viewModel.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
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
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.AnswerStatus;
import com.ef.core.engage.ui.viewmodels.WritingMaterialViewModel;
import com.ef.core.engage.ui.viewmodels.WritingParagraphViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Serves as its own editor listener and feedback status listener, so every EditorCounter built in
 * setDataSource and the bound view model report straight back to this instance.
 */
public class WritingParagraphViewContainer extends LinearLayout implements
        AbstractWritingContainer<WritingParagraphViewModel>, EditorCounter.InputTextChangingEventListener,
        WritingFeedbackStatusListener {

    @BindView(R.id.content_layout)
    LinearLayout contentLayout;

    @BindView(R.id.button_next)
    Button buttonNext;
    /**
     * Cleared on detach; every call site null-checks it, so navigation simply stops after
     * detaching.
     */
    private NavigationActionListener navigationActionListener;
    /**
     * True while a submitted answer is on screen. In this mode Next skips submission, the word bar
     * animates and the instruction overlay is not added.
     */
    private boolean reviewMode;
    private WritingParagraphViewModel viewModel;
    private MediaView mediaViewComponent;
    /**
     * The list most recently passed to setDataSource.
     */
    private List<WritingMaterialViewModel.ParagraphItem> paragraphItems;

    /**
     * Only the editable blanks, in paragraph order; the i-th entry receives the i-th braced answer
     * in reviewWritingAnswer.
     */
    private List<EditorCounter> editorCounterList = new ArrayList<>();
    /**
     * Every inserted paragraph view, text and editor alike, in display order;
     * getTextInputsFromUser walks this list.
     */
    private List<View> textSourceViews = new LinkedList<>();

    @BindView(R.id.progressbar_words)
    ProgressBar progressBarWords;

    @BindView(R.id.button_review)
    Button buttonReview;

    @BindView(R.id.top_down_message)
    TextView message;

    /**
     * Both durations are in milliseconds and pace the top-down banner.
     */
    public static final int MESSAGE_VISIBLE_DURATION = 2000;
    public static final int MESSAGE_FADING_DURATION = 300;

    @BindView(R.id.image_sent_result)
    ImageView imageView;

    @BindView(R.id.sent_result_header)
    TextView textViewResultHeader;

    @BindView(R.id.sent_result_detail)
    TextView textViewResultDetail;

    @BindView(R.id.textview_writing)
    TextView textViewWriting;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.content_layout_wrapper)
    ScrollView contentLayoutWrapper;

    @BindView(R.id.layout_writing_introduction)
    LinearLayout layoutWritingIntroduction;

    @BindView(R.id.textview_introduction)
    TextView textViewIntroduction;

    @BindView(R.id.textview_status)
    TextView textViewStatus;

    @BindView(R.id.text_status_note)
    TextView textViewStatusNote;
    /**
     * Copy of the cached answer list, mixing plain prompt strings with brace-wrapped answers as
     * built by getTextInputsFromUser.
     */
    private ArrayList<String> previousAnswers;
    /**
     * Only ever set to true, when the cached status is SYNCED or NOT_PASSED; it makes the review
     * button open feedback instead of the local review.
     */
    private boolean feedbackReady;

    @BindView(R.id.media_view_parent)
    FrameLayout mediaViewParent;

    /**
     * Set on a Next press outside review mode; updateBySubmittedResult shows a result notice only
     * while this is true.
     */
    private boolean hasPendingSubmission;
    private final LayoutInflater layoutInflater;
    private RelativeLayout paragraphView;

    public WritingParagraphViewContainer(Context context) {
        this(context, null);
    }

    public WritingParagraphViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutInflater = LayoutInflater.from(context);

        paragraphView = (RelativeLayout) layoutInflater
                .inflate(R.layout.view_free_paragraph, null, false);

        addView(paragraphView);

        ButterKnife.bind(this);
    }

    /**
     * Resets the banner's start delay and listener and cancels its running animation, so the fade,
     * reveal and hide steps never overlap.
     */
    private void clearMessageAnimation() {
        message.animate().setStartDelay(0).setListener(null).cancel();
    }

    @Override
    public void clearWritingAnswer() {
        // Passing false selects writing mode: review mode off and the editors shown. The null
        // status skips rebuilding the paragraph views.
        updateByCachedData(false, null, null, "");
    }

    /**
     * Collects the paragraph texts and the typed answers; typed answers are wrapped as '{$text}'.
     */
    private List<String> getTextInputsFromUser() {
        // Keeps display order, so text "Dear" followed by an editor holding "hello" gives ["Dear",
        // "{hello}"]; reviewWritingAnswer later strips the braces to find the answers.
        List<String> answers = new LinkedList<>();

        for (View view : textSourceViews) {
            if (view instanceof TextView) {
                answers.add(((TextView) view).getText().toString());
            } else if (view instanceof EditorCounter) {
                String input = ((EditorCounter) view).getTextContent();

                answers.add("{" + input + "}");
            }
        }

        return answers;
    }

    /**
     * True only when every editor accepts its word count, and also true when there are no editors
     * at all.
     */
    private boolean hasValidInput() {
        for (EditorCounter counter : editorCounterList) {
            if (!counter.hasValidInput()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Slides the banner up by its own height, then makes it GONE so it no longer takes space.
     */
    private void hideMessage() {
        clearMessageAnimation();

        message.animate().translationY(- message.getHeight()).setDuration(MESSAGE_FADING_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        message.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * Slides the banner down from just above its resting place. It stays for
     * MESSAGE_VISIBLE_DURATION and is then hidden, giving about 300 + 2000 + 300 ms from reveal to
     * gone.
     */
    private void revealMessage() {
        clearMessageAnimation();

        message.setVisibility(View.VISIBLE);
        message.setAlpha(1);

        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.multichoice_instruction_height);

        // A height of 0 means the banner has not been laid out yet, so the dimension resource
        // stands in for the offset it starts from.
        if (message.getHeight() == 0) {
            message.setTranslationY(-defaultHeight);
        } else {
            message.setTranslationY(-message.getHeight());
        }

        message.animate().translationY(0).setDuration(MESSAGE_FADING_DURATION)
                .withEndAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                hideMessage();
                                            }
                                        },
                                        MESSAGE_VISIBLE_DURATION);
                            }
                        })
                .start();
    }

    /**
     * Returns true after asking the listener to open the feedback, so the caller skips the local
     * review; the listener may be null, but the result is still true.
     */
    private boolean reviewFeedbackIfReady() {
        if (feedbackReady) {
            if (navigationActionListener != null) {
                navigationActionListener.onReview(false);
            }

            return true;
        }

        return false;
    }

    /**
     * Drops the listener and disposes the view model and media component once the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        navigationActionListener = null;
        if (viewModel != null) {
            viewModel.dispose();
        }
        if (mediaViewComponent != null) {
            mediaViewComponent.onDispose();
        }
    }

    /**
     * Next stays disabled until onTextChanging finds every editor valid again.
     */
    @Override
    public void onHitLowerLimitation() {
        buttonNext.setEnabled(false);
    }

    /**
     * Exceeding the upper limit also shows the translated banner on the incorrect-answer colour.
     */
    @Override
    public void onHitUpperLimitation() {
        buttonNext.setEnabled(false);

        showMessage(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_USE_LESS_WORDS),
                getResources().getColor(R.color.multichoice_incorrect));
    }

    /**
     * Outside review mode the answers are collected and handed to the view model before
     * navigation, and hasPendingSubmission lets the later result callback show its notice. onNext
     * then receives reviewMode, so the listener can tell a submission from leaving a review.
     */
    @OnClick(R.id.button_next)
    void onNextClick() {
        if (!reviewMode) {
            List<String> answers = getTextInputsFromUser();
            hasPendingSubmission = true;
            viewModel.processUserInputs(answers);
        }

        if (navigationActionListener != null) {
            navigationActionListener.onNext(reviewMode);
        }
    }

    @Override
    public void onPause() {
        if (mediaViewComponent != null) {
            mediaViewComponent.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mediaViewComponent != null) {
            mediaViewComponent.onResume();
        }
    }

    /**
     * Opens teacher feedback when it is ready; otherwise refills the editors with the cached
     * answers.
     */
    @OnClick(R.id.button_review)
    void onReviewAnswer() {
        if (reviewFeedbackIfReady()) {
            return;
        }

        reviewWritingAnswer();
    }

    /**
     * In review mode the word bar eases to the new percentage over 2000 ms; while typing it jumps
     * there at once.
     */
    @Override
    public void onTextChanging(int textLength, int percentage) {
        if (reviewMode) {
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBarWords, "progress", percentage);
            animation.setDuration(2000);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        } else {
            progressBarWords.setProgress(percentage);
        }

        // Every change checks all editors, so one over-limit blank keeps Next disabled whichever
        // editor changed.
        buttonNext.setEnabled(hasValidInput());
    }

    /**
     * Takes only the brace-wrapped entries from previousAnswers, in order. For ["Dear", "{hi}",
     * "Bye", "{ok}"] the answers are ["hi", "ok"], which need exactly two editors.
     */
    public void reviewWritingAnswer() {
        if (previousAnswers != null && previousAnswers.size() > 0) {

            contentLayoutWrapper.setVisibility(View.VISIBLE);
            layoutWritingIntroduction.setVisibility(View.GONE);
            buttonNext.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_NEXT));
            buttonNext.setEnabled(true);

            List<String> actualAnswers = new LinkedList<>();

            for (String answerOrPrompt : previousAnswers) {
                if (answerOrPrompt.startsWith("{") && answerOrPrompt.endsWith("}")) {
                    answerOrPrompt = answerOrPrompt.substring(1, answerOrPrompt.length() - 1);
                    actualAnswers.add(answerOrPrompt);
                }
            }

            int blanksNumber = editorCounterList.size();
            int answersNumber = actualAnswers.size();

            // A count mismatch means the cached answers do not fit the current paragraph views, so
            // this throws rather than fill the wrong blanks.
            if (answersNumber != blanksNumber) {
                throw new IllegalStateException(String.format("loaded answers number %d is not equal to blanks to be filled with number %d",
                        answersNumber, blanksNumber));
            }

            // Set before the editors are filled and locked, and it stays set for the rest of the
            // screen's life.
            reviewMode = true;

            for (int index = 0; index < blanksNumber; index ++) {
                EditorCounter editorCounter = editorCounterList.get(index);
                editorCounter.setTextContent(actualAnswers.get(index));
                editorCounter.enableEditing(false);
            }
        } else {
            Toast.makeText(getContext(),
                    "Get no answers to review, please try again later", Toast.LENGTH_SHORT).show();

            if (navigationActionListener != null) {
                navigationActionListener.onNext(reviewMode);
            }
        }
    }

    @Override
    public void setNavigationActionListener(NavigationActionListener navigationActionListener) {
        this.navigationActionListener = navigationActionListener;
    }

    /**
     * Clears both view lists, then rebuilds them from the items. Every item becomes either an
     * editor or an HTML text view.
     */
    private void setDataSource(List<WritingMaterialViewModel.ParagraphItem> dataSource) {
        Preconditions.checkNotNull(dataSource);

        editorCounterList.clear();
        textSourceViews.clear();

        this.paragraphItems = dataSource;

        // Stays 0 when no child has the notepad id, in which case the paragraphs go to the top of
        // contentLayout.
        int insertIndex = 0;

        // Paragraph views are inserted right after the notepad view
        for (int index = 0, count = contentLayout.getChildCount(); index < count; index ++) {
            if (contentLayout.getChildAt(index).getId() == R.id.notepad_parent) {
                insertIndex = index + 1;
                break;
            }
        }

        int margin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

        // Items with a word limit become editors, with the limit passed as max then min; all
        // others become rendered text. The post-increment of insertIndex keeps the items in their
        // original order.
        for (WritingMaterialViewModel.ParagraphItem item : paragraphItems) {
            if (item.limitationEnabled) {
                EditorCounter editor = new EditorCounter(getContext());
                editorCounterList.add(editor);
                editor.setEventListener(this);
                editor.setHint(item.hintMessage);
                editor.setLimit(item.maxWordsNum, item.minWordsNum);
                contentLayout.addView(editor, insertIndex ++);

                // After addView the editor carries the params contentLayout gave it, so they can
                // be cast and given margins in place.
                LinearLayout.LayoutParams editorCounterLayoutParams
                        = (LinearLayout.LayoutParams) editor.getLayoutParams();
                editorCounterLayoutParams.setMargins(
                        margin, margin, margin, margin);

                textSourceViews.add(editor);
            } else {
                TextView textView = (TextView) layoutInflater
                        .inflate(R.layout.view_paragraph_text, null);
                textView.setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(item.text)));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, margin, margin, margin);
                textView.setLayoutParams(layoutParams);

                contentLayout.addView(textView, insertIndex ++);
                textSourceViews.add(textView);
            }
        }
    }

    /**
     * Outside review mode, overlays a full-size instruction panel on paragraphView with an empty
     * title, a translated body and an OK button that removes the panel. Each such call adds
     * another panel.
     */
    private void showInstructionView() {
        if (!reviewMode) {
            final View instructionView = layoutInflater.inflate( R.layout.view_writing_instruction, null, false );

            ((TextView) instructionView.findViewById( R.id.instruction_title )).setText( "" );
            ((TextView) instructionView.findViewById( R.id.instruction_body ))
                    .setText( Utils.getStaticTranslation(ApplicationBlurbs.BLURB_INSTRUCTION_BODY) );

            Button confirmButton = (Button) instructionView.findViewById( R.id.confirm_btn );
            confirmButton.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK ));
            confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    paragraphView.removeView( instructionView );
                }
            });

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );

            paragraphView.addView( instructionView, layoutParams );
        }
    }

    /**
     * Brings the banner above its siblings, then fades the current content to transparent over
     * MESSAGE_VISIBLE_DURATION. Only after that does it swap in the new text and colour and slide
     * the banner in again.
     */
    private void showMessage(final String text, final int backgroundColor) {
        clearMessageAnimation();

        message.bringToFront();

        message.animate().alpha(0).setDuration(MESSAGE_VISIBLE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                message.setText(text);
                message.setBackgroundColor(backgroundColor);
                revealMessage();
            }
        }).start();
    }

    /**
     * Shows the result icon, header and detail, picking the success or failure blurbs, and hides
     * the spinner when that view is bound.
     */
    public void showSentMessage(boolean success) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable( success ?
                getResources().getDrawable(R.drawable.icon_success) :
                getResources().getDrawable(R.drawable.icon_fail) );
        textViewResultHeader.setVisibility(VISIBLE);
        textViewResultDetail.setVisibility(VISIBLE);

        if (success) {
            textViewResultHeader.setText(
                    viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_RECEIVED));
            textViewResultDetail.setText(viewModel.getStaticBlurbTranslation(
                    ApplicationBlurbs.BLURB_SUBMISSION_RECEIVED_BODY));
        } else {
            textViewResultHeader.setText(
                    viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_FAILURE));
            textViewResultDetail.setText(viewModel.getStaticBlurbTranslation(
                    ApplicationBlurbs.BLURB_SUBMISSION_FAILURE_BODY));
        }

        if (progressBar != null) {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * Word prefixes are set through a static method of EditorCounter, so they apply to every
     * editor. The field is assigned before setView, so a callback that arrives through that
     * registration already finds viewModel set. The media component is inflated into
     * mediaViewParent, and onPause, onResume and detach forward to it.
     */
    @Override
    public void bindModel(WritingParagraphViewModel viewModel) {
        Preconditions.checkNotNull(viewModel);

        EditorCounter.setFormattedWordsPrefix(
                viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_FORMATTED_WORDS),
                viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_FORMATTED_WORD));

        buttonReview.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_REVIEW_WHAT_I_WROTE));
        textViewWriting.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_WRITING));

        this.viewModel = viewModel;
        this.viewModel.setView(this);

        textViewIntroduction.setText(viewModel.getInstruction());
        buttonNext.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_GET_FEEDBACK));

        mediaViewComponent = Utils.inflateMediaComponent(viewModel.getMediaViewModel(), mediaViewParent);
    }

    @Override
    public void onInstructionDismiss() {
    }

    /**
     * Posted so the work runs on the UI thread after the current message. A non-null status
     * rebuilds the paragraph views from the view model first, which reviewWritingAnswer needs in
     * order to have editors to fill.
     */
    @Override
    public void updateByCachedData(final boolean answerSentEnable, final AnswerStatus answerStatus,
                                   final List<String> previousAnswers, final String teacherName) {

        post(new Runnable() {
            @Override
            public void run() {
                if (answerStatus != null) {
                    setDataSource( viewModel.getParagraphItems() );
                }

                int color;
                String statusNote;
                String statusText;

                // A sent answer hides the editable content and shows the status introduction
                // instead.
                if (answerSentEnable) {
                    reviewMode = true;

                    contentLayoutWrapper.setVisibility(View.INVISIBLE);
                    layoutWritingIntroduction.setVisibility(View.VISIBLE);

                    // WRITING_FEEDBACK_DISABLED shows empty texts, WAITING shows awaiting-feedback
                    // texts, SYNCED and NOT_PASSED mark feedback ready, and every other status
                    // shows the failure blurbs.
                    switch(answerStatus) {
                        case WRITING_FEEDBACK_DISABLED: {
                            statusNote = "";
                            statusText = "";
                            color = getContext().getResources().getColor(R.color.writing_answer_submitted_failure);
                            break;
                        }
                        case WAITING: {
                            statusText = viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_AWAITING_FEEDBACK);
                            statusNote = viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_RECEIVED_BODY);
                            color = getContext().getResources().getColor(R.color.writing_answer_submitted_failure);
                            break;
                        }
                        // Formats teacherName into the feedback-ready blurb and relabels the
                        // review button so it opens the feedback.
                        case SYNCED:
                        case NOT_PASSED: {
                            color = getContext().getResources().getColor(R.color.writing_answer_submitted);
                            statusText = viewModel.getStaticBlurbTranslation( ApplicationBlurbs.BLURB_SUBMITTED );
                            statusNote = String.format(viewModel.getStaticBlurbTranslation( ApplicationBlurbs.BLURB_FEEDBACK_READY ), teacherName);

                            feedbackReady = true;

                            buttonReview.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_VIEW_FEEDBACK));

                            break;
                        }
                        default: {
                            color = getContext().getResources().getColor(R.color.writing_answer_submitted_failure);
                            statusText = viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_FAILURE);
                            statusNote = viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_SUBMISSION_FAILURE_BODY);
                            break;
                        }
                    }

                    textViewStatus.setTextColor(color);
                    textViewStatus.setText(statusText);
                    textViewStatusNote.setText(statusNote);

                    // Keep the answers for a later review
                    WritingParagraphViewContainer.this.previousAnswers = new ArrayList<>(previousAnswers);
                } else {
                    reviewMode = false;

                    contentLayoutWrapper.setVisibility(View.VISIBLE);
                    layoutWritingIntroduction.setVisibility(View.GONE);
                }

                // The sent branch has already set reviewMode, so the overlay appears only in the
                // writing branch.
                showInstructionView();
            }
        });
    }

    /**
     * Acts only for a submission made from this screen outside review mode. WAITING and SYNCED
     * show success and SUBMISSION_FAILURE shows failure; any other status shows no notice, but
     * Next is still relabelled and enabled.
     */
    @Override
    public void updateBySubmittedResult(final AnswerStatus aStatus) {
        Timber.i(">>> Answer submitted status: " + aStatus);
        post(new Runnable() {
            @Override
            public void run() {
                if (!reviewMode && hasPendingSubmission) {
                    switch (aStatus) {
                        case WAITING:
                        case SYNCED:
                            showSentMessage(true);
                            break;
                        case SUBMISSION_FAILURE:
                            showSentMessage(false);
                            break;
                    }

                    buttonNext.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_NEXT));
                    buttonNext.setEnabled(true);

                    // Ensure to show notice about answer result
                    contentLayoutWrapper.post(new Runnable() {
                        @Override
                        public void run() {
                            contentLayoutWrapper.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }
}
