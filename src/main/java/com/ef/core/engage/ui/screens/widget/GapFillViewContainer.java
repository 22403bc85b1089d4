/*
 * Hosts a gap-fill exercise screen: it inflates its layout, binds a GapFillViewModel, and relays
 * answer events from the GapFillTextView to that model and to its own widgets. bindModel must run
 * before onUpdate, because onUpdate reads the input style and blurbs from the stored model.
 * onUpdate then loads the text and registers this container as the text view's answer observer.
 * Answer callbacks update the words-found message and the Next button, while idle and hint
 * callbacks fade a hint label in and out and sweep a highlight strip across the hint line.
 * Detaching from the window releases the keyboard monitor, model, listeners and media view.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.listeners.NavigationActionListener;
import com.ef.core.engage.ui.utils.KeyBoardVisibilityMonitor;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.GapFillViewModel;
import com.ef.core.engage.ui.viewmodels.listener.AnswerCorrectionChecker;
import com.ef.core.engage.ui.viewmodels.listener.AnswerResultObserver;
import com.ef.engage.common.ApplicationBlurbs;
import com.google.common.base.Preconditions;

import java.util.List;

import timber.log.Timber;

/**
 * Acts both as the view bound to GapFillViewModel and as the AnswerResultObserver the text view
 * reports to, so answer events flow from the text view through this container to the model.
 */
public class GapFillViewContainer extends RelativeLayout implements
        AbstractWritingContainer<GapFillViewModel>, AnswerResultObserver {

    /**
     * Used as the length of the hint fade-in, and of the fade-out after a hint click or once all
     * answers are correct.
     */
    private static final long HIDE_HINT_ANIM_DURATION = 1000L; // 1s
    @BindView(R.id.text_content)
    GapFillTextView textView;
    @BindView(R.id.text_instruction)
    TextView instructionText;
    @BindView(R.id.button_next)
    Button buttonNext;
    @BindView(R.id.multichoice_message)
    TextView message;
    @BindView(R.id.message_parent)
    RelativeLayout messageParent;
    @BindView(R.id.gapfill_text_parent)
    LinearLayout gapFillParent;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.textview_hint)
    TextView hintText;
    @BindView(R.id.media_view_parent)
    FrameLayout mediaViewParent;

    private NavigationActionListener navigationActionListener;
    private MediaView mediaViewComponent;
    private GapFillViewModel viewModel;

    /**
     * Highlight strip for the hint line, created on first use in showTipEffect and reused by every
     * later call.
     */
    private View tipView;
    private KeyBoardVisibilityMonitor.KeyBoardStateListener keyboardListener;

    public GapFillViewContainer(Context context) {
        this(context, null);
    }

    public GapFillViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_activity_template_gap_fill, this, true);
        ButterKnife.bind(this);
        // Next is hidden while the soft keyboard is shown and made visible again when it closes,
        // so the button only appears with the keyboard closed.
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
    public void bindModel(GapFillViewModel viewModel) throws IllegalStateException {
        Preconditions.checkNotNull(viewModel);
        this.viewModel = viewModel;
        hintText.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_GET_A_HINT));
        this.viewModel.setView(this);
        // The context is cast to Activity, so this view must be inflated with an Activity context
        // or bindModel throws ClassCastException.
        KeyBoardVisibilityMonitor.assistActivity((Activity) getContext(), keyboardListener);
        // Fails with NullPointerException through the precondition if the model has no correction
        // checker.
        setAnswerCorrectionChecker(this.viewModel.getAnswerCorrectionChecker());
        instructionText.setText(viewModel.getIntroduction());
        // With error correction on, the message starts out filled with the answers already correct
        // in the text view and the model's option count.
        if (textView.isErrorCorrectionEnabled()) {
            message.setText(String.format(this.viewModel
                    .getStaticBlurbTranslation(ApplicationBlurbs.BLURB_WORDS_FOUND_FORMAT), textView
                    .retrieveCorrectAnswers(), viewModel.getOptionSize()));
        }
        // The media component is kept so pause, resume and dispose can be forwarded to it.
        mediaViewComponent = Utils.inflateMediaComponent(this.viewModel.getMediaViewModel(), mediaViewParent);
    }

    public void setAnswerCorrectionChecker(AnswerCorrectionChecker checker) {
        Preconditions.checkNotNull(checker);
        textView.setAnswerCorrectionChecker(checker);
    }

    /**
     * Fades from full opacity to zero and only makes the label INVISIBLE once the fade ends, which
     * is what lets showHintText see it as hidden; a duration of 0 hides it at once.
     */
    private void hideHintText(long duration) {
        hintText.setAlpha(1);
        hintText.animate()
                .alpha(0.0f)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hintText.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    private void makeCorrectionMessageVisible() {
        messageParent.bringToFront();
        messageParent.setVisibility(VISIBLE);
        message.setVisibility(VISIBLE);
    }

    private void showHintText() {
        // Only fades in when the label is not already visible, so repeated idle callbacks do not
        // restart the animation.
        if (hintText.getVisibility() != VISIBLE) {
            hintText.setAlpha(0);
            hintText.setVisibility(VISIBLE);
            hintText.animate()
                    .alpha(1.0f)
                    .setDuration(HIDE_HINT_ANIM_DURATION)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }
    }

    private void showMessage(String message) {
        makeCorrectionMessageVisible();
        this.message.setText(message);
    }

    @Override
    public void onAnswerCorrectForFirstTime(int correctCount) {
        // Each call adds one to the model's count; the correctCount passed in is not used here.
        viewModel.countNewCorrectAnswer();
    }

    @Override
    public void onAnswerSelected(int correctCount, int selectedCount, int totalCount) {
        if (textView.isErrorCorrectionEnabled()) {
            showMessage(String.format(viewModel
                    .getStaticBlurbTranslation(ApplicationBlurbs.BLURB_WORDS_FOUND_FORMAT), correctCount,
                    totalCount));
        }
        // The model is told how many gaps have an answer, whether or not they are right.
        viewModel.updateFinishedAnswers(selectedCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the listener, keyboard monitor, model, text view callbacks and media view; the
        // null checks cover a detach before bindModel or after the bound fields were cleared.
        navigationActionListener = null;
        KeyBoardVisibilityMonitor.dispose();
        if (this.viewModel != null) {
            viewModel.dispose();
        }
        if (this.textView != null) {
            textView.setAnswerCorrectionChecker(null);
            textView.setAnswerResultObserver(null);
        }
        if (this.mediaViewComponent != null) {
            this.mediaViewComponent.onDispose();
        }
    }

    @Override
    public void onHandleAllAnswerCorrect(boolean allCorrect) {
        // Next is enabled only while every answer is correct, and with error correction on,
        // reaching that state also fades out the hint label.
        buttonNext.setEnabled(allCorrect);
        if (allCorrect && textView.isErrorCorrectionEnabled()) {
            hideHintText(HIDE_HINT_ANIM_DURATION);
        }
    }

    @Override
    public void onIdleState() {
        if (textView.isErrorCorrectionEnabled()) {
            makeCorrectionMessageVisible();
            // An index of -1 means no line is left to hint at, so the label stays hidden.
            if (textView.getHintLineIndex() != -1) {
                showHintText();
            }
        }
    }

    @Override
    public void setNavigationActionListener(NavigationActionListener listener) {
        Preconditions.checkNotNull(listener);
        this.navigationActionListener = listener;
    }

    @OnClick(R.id.button_next)
    void onNextClick() {
        // Disabled before notifying so one tap cannot advance the exercise twice; a later
        // onHandleAllAnswerCorrect(true) enables it again.
        buttonNext.setEnabled(false);
        if (navigationActionListener != null) {
            navigationActionListener.onNext(false);
        }
    }

    @OnClick(R.id.textview_hint)
    void onHintClicked() {
        // A hint click restarts the text view's hint timer, sweeps the strip over the hint line
        // and fades the label out.
        textView.rescheduleHintTask();
        showTipEffect();
        hideHintText(HIDE_HINT_ANIM_DURATION);
    }

    @Override
    public void clearWritingAnswer() {

    }

    @Override
    public void onInstructionDismiss() {
        textView.rescheduleHintTask();
        // Zero duration hides the hint label immediately when the instruction closes.
        hideHintText(0L);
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

    public void onUpdate(String instruction, List<String[]> dataList) {
        // State is reset and this container re-registered on each update, because
        // onDetachedFromWindow clears the observer.
        textView.resetState();
        textView.setAnswerResultObserver(this);
        GapFillTextView.InputStyle inputStyle = this.viewModel.getInputStyle();
        textView.setInputStyle(inputStyle);
        try {
            textView.setDeletionString(viewModel.getStaticBlurbTranslation(ApplicationBlurbs
                    .BLURB_DELETE_THIS_WORD));
            textView.setDataSource(dataList, instruction);
        } catch (IllegalArgumentException e) {
            Timber.e(e.getMessage());
            throw e;
        }
        // Popup input only gets a Next label; any other style also gets the model's word limit and
        // a feedback label.
        if (inputStyle.equals(GapFillTextView.InputStyle.POPUP_WINDOW)) {
            buttonNext.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_NEXT));
        } else {
            textView.setWordCountMaxLimitation(viewModel.getWordNumMaxLimitation());
            buttonNext.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_GET_FEEDBACK));
        }
    }

    /**
     * Tip effect:
     * 1. add a tip view at the left edge of #textview on the hint line
     * 2. animate the tip view from the left to the right of the text view
     * 3. The translation of y-axis corresponds to the absolute location of hint line
     * == ABSOLUTE location of text-view + RELATIVE location of hint line
     */
    public void showTipEffect() {
        if (!this.textView.isErrorCorrectionEnabled()) {
            return;
        }
        // scrollY is read before any scrolling below; the update listener later applies the
        // difference to the strip.
        final int scrollY = textView.getScrollY();
        int lineHeight = textView.getLineHeight();
        final int targetLineIndex = textView.getHintLineIndex();
        // With no line left to hint at, no strip is shown.
        if (targetLineIndex == -1) {
            Timber.d("No more visible line could be located as a hint.");
            return;
        }

        if (tipView == null) {
            Drawable mDrawable = getResources().getDrawable(R.drawable.correction_hint_background);
            tipView = new View(getContext());
            tipView.setBackground(mDrawable);
            // Added at 250 px wide and one line high minus the extra line spacing; for example, a
            // 48 px line with 8 px extra spacing gives a 40 px strip.
            topLayout.addView(tipView, 250, (int) (lineHeight - textView.getLineSpacingExtra()));
        }

        int lastVisibleLineIndex = textView.getLastVisibleLineNumber();
        int firstVisibleLineIndex = textView.getFirstVisibleLineNumber();
        // Total height assumes every line is lineHeight tall, so 20 lines of 40 px give 800.
        int textHeight = textView.getLineCount() * lineHeight;

        // If the hint line is invisible by the bottom.
        if (lastVisibleLineIndex <= targetLineIndex) {
            // Scrolls so the hint line sits two lines above the bottom; with lineHeight 40, target
            // 12 and last visible 9, the offset is (12 - 9 + 2) * 40 = 200.
            int verOffset = (targetLineIndex - lastVisibleLineIndex + 2) * lineHeight;
            if (textView.getHeight() + scrollY + verOffset > textHeight) {

                // When that offset would pass the end of the text, this scrolls only as far as the
                // text end plus padding. For example, height 400 + scroll 300 + offset 200 = 900
                // is more than 800, so the scroll is 800 - 400 - 300 + padding.
                textView.scrollBy(0, textHeight - textView.getHeight() - scrollY +
                        textView.getPaddingTop() + textView.getPaddingBottom());
            } else {
                textView.scrollBy(0, verOffset);
            }
        } else if (targetLineIndex <= firstVisibleLineIndex) {
            // Mirrors the case above for a line above the view: first visible 5 and target 3 give
            // (5 - 3 + 2) * 40 = 160. If scrollY is only 100, the view scrolls just 100 to reach
            // the top.
            int verOffset = (firstVisibleLineIndex - targetLineIndex + 2) * lineHeight;
            if (verOffset > scrollY) {
                textView.scrollBy(0, -scrollY);
            } else {
                textView.scrollBy(0, -verOffset);
            }
        }
        tipView.setAlpha(1.0F);
        // Kept INVISIBLE until the animation starts and confirms the line is on screen.
        tipView.setVisibility(View.INVISIBLE);

        // to align with the top layout, need to skip the topAreaHeight
        tipView.setX(textView.getLeft() + textView.getPaddingLeft());
        // Y is in topLayout coordinates: the top offsets of gapFillParent and textView, the top
        // padding, then the line's offset minus the pre-scroll value. For example, 100 + 30 + 8 +
        // 3 * 40 - 0 = 258.
        int topAreaHeight = gapFillParent.getTop() + textView.getTop();
        tipView.setY(topAreaHeight + textView.getPaddingTop() + targetLineIndex * lineHeight - scrollY);
        // The 300 ms delay lets the newly added strip be laid out, so getWidth below returns its
        // real width.
        tipView.postDelayed(new Runnable() {
            private void setTipViewVisibility() {
                // visible only while the hint line is on screen
                int lastVisibleLineIndex = textView.getLastVisibleLineNumber();
                int firstVisibleLineIndex = textView.getFirstVisibleLineNumber();
                if (lastVisibleLineIndex >= targetLineIndex && targetLineIndex >= firstVisibleLineIndex) {
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    tipView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void run() {
                // The strip sweeps over 1.2 s from the text's left padding edge to where its right
                // side meets the text view's width.
                int destX = textView.getWidth() - tipView.getWidth();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipView,
                        "translationX",
                        gapFillParent.getX() + textView.getLeft() + textView.getPaddingLeft(), destX)
                        .setDuration(1200);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    // Starts from the pre-scroll value, so the first update shifts the strip by
                    // however far scrollBy moved the text: scrolling from 100 to 300 gives -200
                    // and moves it 200 px up. Later updates track any scrolling by the user.
                    int lastScrollY = scrollY;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Visibility is rechecked on every frame, so the strip hides while the
                        // hint line is scrolled out of view.
                        setTipViewVisibility();
                        int scrollOffset = lastScrollY - textView.getScrollY();
                        if (scrollOffset > 0) {
                            tipView.setTranslationY(tipView.getTranslationY() + scrollOffset);
                        } else {
                            tipView.setTranslationY(tipView.getTranslationY() + scrollOffset);
                        }
                        lastScrollY = textView.getScrollY();
                    }
                });
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The strip ends faded and GONE, and the next showTipEffect restores its
                        // alpha.
                        tipView.setAlpha(0F);
                        tipView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setTipViewVisibility();
                    }
                });
                objectAnimator.start();
            }
        }, 300);
    }
}
