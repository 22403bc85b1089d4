/*
 * Attaches a GapFillFreeFormViewContainer to the views under a source view. Each bound field is
 * looked up by id and cast, and a missing view or one of the wrong type raises an error naming the
 * field. The next and review buttons also get click listeners that call onNextClick and
 * onReviewAnswer. The one-argument constructor uses the container itself as the source, which is
 * what ButterKnife.bind(this) in the container's constructor relies on. unbind reverses all of
 * this and may run only once.
 */
package com.ef.core.engage.ui.screens.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class GapFillFreeFormViewContainer_ViewBinding implements Unbinder {
  private GapFillFreeFormViewContainer target;

  /**
   * The raw button views are kept so unbind can still detach their listeners after the typed
   * fields have been nulled.
   */
  private View buttonNextView;
  private View buttonReviewView;

  @UiThread
  public GapFillFreeFormViewContainer_ViewBinding(GapFillFreeFormViewContainer target) {
    this(target, target);
  }

  @UiThread
  public GapFillFreeFormViewContainer_ViewBinding(final GapFillFreeFormViewContainer target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textView'", GapFillTextView.class);
    target.instructionText = Utils.findRequiredViewAsType(source, R.id.text_instruction, "field 'instructionText'", TextView.class);
    View view;
    // The untyped lookup is followed by a separate cast because the raw view is also needed for
    // the listener; the description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onNextClick'");
    target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    // The debouncing listener drops taps that arrive in rapid succession, so one burst of taps
    // does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_sent_result, "field 'imageView'", ImageView.class);
    target.textViewResultHeader = Utils.findRequiredViewAsType(source, R.id.sent_result_header, "field 'textViewResultHeader'", TextView.class);
    target.textViewResultDetail = Utils.findRequiredViewAsType(source, R.id.sent_result_detail, "field 'textViewResultDetail'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.writingScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView_writing, "field 'writingScrollView'", ScrollView.class);
    target.layoutWritingIntroduction = Utils.findRequiredViewAsType(source, R.id.layout_writing_introduction, "field 'layoutWritingIntroduction'", LinearLayout.class);
    target.textViewStatusNote = Utils.findRequiredViewAsType(source, R.id.text_status_note, "field 'textViewStatusNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_review, "field 'buttonReview' and method 'onReviewAnswer'");
    target.buttonReview = Utils.castView(view, R.id.button_review, "field 'buttonReview'", Button.class);
    buttonReviewView = view;
    // Same pattern as the next button: the review button is looked up, cast, saved and wired to
    // onReviewAnswer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewAnswer();
      }
    });
    target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'textViewStatus'", TextView.class);
    target.textViewWriting = Utils.findRequiredViewAsType(source, R.id.textview_writing, "field 'textViewWriting'", TextView.class);
    target.mediaViewParent = Utils.findRequiredViewAsType(source, R.id.media_view_parent, "field 'mediaViewParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GapFillFreeFormViewContainer target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.instructionText = null;
    target.buttonNext = null;
    target.imageView = null;
    target.textViewResultHeader = null;
    target.textViewResultDetail = null;
    target.progressBar = null;
    target.writingScrollView = null;
    target.layoutWritingIntroduction = null;
    target.textViewStatusNote = null;
    target.buttonReview = null;
    target.textViewStatus = null;
    target.textViewWriting = null;
    target.mediaViewParent = null;

    // Listeners are removed through the saved views, since the container's button fields are
    // already null at this point.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    buttonReviewView.setOnClickListener(null);
    buttonReviewView = null;
  }
}
