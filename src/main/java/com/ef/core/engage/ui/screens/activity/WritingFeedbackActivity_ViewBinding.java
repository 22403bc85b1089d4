/*
 * Binds WritingFeedbackActivity's views to its fields. The constructor looks up each id under a
 * root view and casts it into the matching target field, failing at once if a view is absent or of
 * another type. The retry button also gets a click listener that forwards to target.onClick.
 * unbind undoes all of this and may run only once, because the target reference doubles as the
 * "still bound" flag.
 */
package com.ef.core.engage.ui.screens.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

/**
 * Butter Knife binding of WritingFeedbackActivity: the feedback's texts, stars and the retry
 * button with its click handler.
 */
public class WritingFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * A non-null target means the bindings are live; unbind sets it to null and then refuses a
   * second call.
   */
  private WritingFeedbackActivity target;

  /**
   * The raw retry view is kept so that unbind can still remove its listener after
   * target.retryButton has been set to null.
   */
  private View retryButtonView;

  @UiThread
  public WritingFeedbackActivity_ViewBinding(WritingFeedbackActivity target) {
    // The window's decor view is the search root, so the whole window's hierarchy is searched; the
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WritingFeedbackActivity_ViewBinding(final WritingFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view is not a TextView; the
    // quoted text names the field in that error.
    target.feedbackTopicContent = Utils.findRequiredViewAsType(source, R.id.feedback_info_topic_content, "field 'feedbackTopicContent'", TextView.class);
    target.feedbackTopicTitle = Utils.findRequiredViewAsType(source, R.id.feedback_info_topic_title, "field 'feedbackTopicTitle'", TextView.class);
    target.feedbackNotesTitle = Utils.findRequiredViewAsType(source, R.id.feedback_info_notes_title, "field 'feedbackNotesTitle'", TextView.class);
    target.feedbackNotesContent = Utils.findRequiredViewAsType(source, R.id.feedback_info_notes_content, "field 'feedbackNotesContent'", TextView.class);
    target.feedbackCorrectionsTitle = Utils.findRequiredViewAsType(source, R.id.feedback_info_corrections_title, "field 'feedbackCorrectionsTitle'", TextView.class);
    target.feedbackCorrectionsHint = Utils.findRequiredViewAsType(source, R.id.feedback_info_corrections_hint, "field 'feedbackCorrectionsHint'", TextView.class);
    target.feedbackCorrectionsContent = Utils.findRequiredViewAsType(source, R.id.feedback_info_corrections_content, "field 'feedbackCorrectionsContent'", TextView.class);
    target.lessonScore = Utils.findRequiredViewAsType(source, R.id.lesson_info_score_number, "field 'lessonScore'", TextView.class);
    target.lessonNumber = Utils.findRequiredViewAsType(source, R.id.lesson_info_number, "field 'lessonNumber'", TextView.class);
    target.lessonTitle = Utils.findRequiredViewAsType(source, R.id.lesson_info_title, "field 'lessonTitle'", TextView.class);
    // The view is fetched untyped first so that one reference can be cast into the field, stored
    // in retryButtonView and given the listener.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onClick'");
    target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", Button.class);
    retryButtonView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly on one another, so a rapid
    // double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lessonAuthor = Utils.findRequiredViewAsType(source, R.id.lesson_info_author, "field 'lessonAuthor'", TextView.class);
    // The three star ImageViews are bound one by one, each to its own id.
    target.lessonStar1 = Utils.findRequiredViewAsType(source, R.id.image_star_1, "field 'lessonStar1'", ImageView.class);
    target.lessonStar2 = Utils.findRequiredViewAsType(source, R.id.image_star_2, "field 'lessonStar2'", ImageView.class);
    target.lessonStar3 = Utils.findRequiredViewAsType(source, R.id.image_star_3, "field 'lessonStar3'", ImageView.class);
    target.lessonCalender = Utils.findRequiredViewAsType(source, R.id.lesson_info_calender, "field 'lessonCalender'", TextView.class);
    target.lessonScoreLiteral = Utils.findRequiredViewAsType(source, R.id.lesson_info_score_literal, "field 'lessonScoreLiteral'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WritingFeedbackActivity target = this.target;
    // A second unbind, or one after clearing, fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so this binding is marked unbound before the fields
    // are nulled.
    this.target = null;

    target.feedbackTopicContent = null;
    target.feedbackTopicTitle = null;
    target.feedbackNotesTitle = null;
    target.feedbackNotesContent = null;
    target.feedbackCorrectionsTitle = null;
    target.feedbackCorrectionsHint = null;
    target.feedbackCorrectionsContent = null;
    target.lessonScore = null;
    target.lessonNumber = null;
    target.lessonTitle = null;
    target.retryButton = null;
    target.lessonAuthor = null;
    target.lessonStar1 = null;
    target.lessonStar2 = null;
    target.lessonStar3 = null;
    target.lessonCalender = null;
    target.lessonScoreLiteral = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // target.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
