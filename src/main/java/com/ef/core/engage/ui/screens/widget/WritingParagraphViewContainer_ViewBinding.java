/*
 * Binds the views of a WritingParagraphViewContainer to its fields by resource id through
 * ButterKnife's Utils lookups, and wires the next and review buttons to the container's
 * onNextClick and onReviewAnswer handlers. Each lookup is required: a missing id or a view of the
 * wrong type throws during construction, so the container's layout must already hold all sixteen
 * views. unbind reverses the work by nulling every bound field and detaching both click listeners,
 * and it may run only once per binding.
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

public class WritingParagraphViewContainer_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the bound fields; set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private WritingParagraphViewContainer target;

    /**
     * Holds the next button's view so unbind can remove the click listener attached to it.
     */
    private View view7f090099;

    /**
     * Holds the review button's view for the same reason as the next button's field above.
     */
    private View view7f09009b;

    @UiThread
    public WritingParagraphViewContainer_ViewBinding(WritingParagraphViewContainer target) {
        // Uses the container itself as the root for every lookup, so the bound views must sit
        // inside it.
        this(target, target);
    }

    @UiThread
    public WritingParagraphViewContainer_ViewBinding(final WritingParagraphViewContainer target, View view) {
        this.target = target;

        // Reused for both clickable buttons; each is saved to its own field right after lookup so
        // its listener can be removed later.
        View clickView;
        target.progressBarWords = Utils.findRequiredViewAsType(view, R.id.progressbar_words, "field 'progressBarWords'", ProgressBar.class);
        target.contentLayoutWrapper = Utils.findRequiredViewAsType(view, R.id.content_layout_wrapper, "field 'contentLayoutWrapper'", ScrollView.class);
        target.contentLayout = Utils.findRequiredViewAsType(view, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        target.textViewIntroduction = Utils.findRequiredViewAsType(view, R.id.textview_introduction, "field 'textViewIntroduction'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(view, R.id.image_sent_result, "field 'imageView'", ImageView.class);
        target.textViewResultHeader = Utils.findRequiredViewAsType(view, R.id.sent_result_header, "field 'textViewResultHeader'", TextView.class);
        target.textViewResultDetail = Utils.findRequiredViewAsType(view, R.id.sent_result_detail, "field 'textViewResultDetail'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The description names both the field and the handler, so a lookup failure here reports
        // both in its error message.
        clickView = Utils.findRequiredView(view, R.id.button_next, "field 'buttonNext' and method 'onNextClick'");
        target.buttonNext = Utils.castView(clickView, R.id.button_next, "field 'buttonNext'", Button.class);
        view7f090099 = clickView;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
        // call onNextClick twice in a row.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        target.layoutWritingIntroduction = Utils.findRequiredViewAsType(view, R.id.layout_writing_introduction, "field 'layoutWritingIntroduction'", LinearLayout.class);
        target.textViewStatus = Utils.findRequiredViewAsType(view, R.id.textview_status, "field 'textViewStatus'", TextView.class);
        target.textViewStatusNote = Utils.findRequiredViewAsType(view, R.id.text_status_note, "field 'textViewStatusNote'", TextView.class);
        // Same pattern as the next button: find, cast into the field, keep the view, then attach a
        // debounced handler.
        clickView = Utils.findRequiredView(view, R.id.button_review, "field 'buttonReview' and method 'onReviewAnswer'");
        target.buttonReview = Utils.castView(clickView, R.id.button_review, "field 'buttonReview'", Button.class);
        view7f09009b = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReviewAnswer();
            }
        });
        target.message = Utils.findRequiredViewAsType(view, R.id.top_down_message, "field 'message'", TextView.class);
        target.textViewWriting = Utils.findRequiredViewAsType(view, R.id.textview_writing, "field 'textViewWriting'", TextView.class);
        target.mediaViewParent = Utils.findRequiredViewAsType(view, R.id.media_view_parent, "field 'mediaViewParent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WritingParagraphViewContainer target = this.target;
        // A second unbind throws instead of doing nothing, which exposes double teardown in the
        // caller.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call trips the guard above.
        this.target = null;

        target.progressBarWords = null;
        target.contentLayoutWrapper = null;
        target.contentLayout = null;
        target.textViewIntroduction = null;
        target.imageView = null;
        target.textViewResultHeader = null;
        target.textViewResultDetail = null;
        target.progressBar = null;
        target.buttonNext = null;
        target.layoutWritingIntroduction = null;
        target.textViewStatus = null;
        target.textViewStatusNote = null;
        target.buttonReview = null;
        target.message = null;
        target.textViewWriting = null;
        target.mediaViewParent = null;

        // Removing the listeners drops the anonymous classes that capture target, so the buttons
        // no longer hold the container after unbinding.
        view7f090099.setOnClickListener(null);
        view7f090099 = null;
        view7f09009b.setOnClickListener(null);
        view7f09009b = null;
    }
}
