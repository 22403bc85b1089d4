/*
 * Wires the views of ModuleCelebrationFragment to its fields and click handlers, and later undoes
 * that wiring. The constructor looks up each required view in source, casts it and stores it on
 * target. For the four clickable views it also keeps a private reference, so unbind can detach
 * their listeners. Clicks on quit, review, retry and continue call target's onQuit, onReview,
 * onRetry and onContinue. unbind may run only once after construction, because it nulls target and
 * a second call throws.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ModuleStarResultLayout;

public class ModuleCelebrationFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value here means the bindings were already cleared.
   */
  private ModuleCelebrationFragment target;

  /**
   * Kept apart from target's fields so unbind can still reach this view and remove its listener
   * after those fields are nulled.
   */
  private View view7f090187;

  private View view7f0903cf;

  private View view7f0903ce;

  private View view7f0903c9;

  @UiThread
  public ModuleCelebrationFragment_ViewBinding(final ModuleCelebrationFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and is reported if the view is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.image_quit, "field 'imageViewQuit' and method 'onQuit'");
    target.imageViewQuit = Utils.castView(view, R.id.image_quit, "field 'imageViewQuit'", ImageView.class);
    view7f090187 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onQuit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuit();
      }
    });
    // Bound only as a field: no click handler is attached to this view.
    target.moduleStarResultLayout = Utils.findRequiredViewAsType(source, R.id.moduleStarResultLayout, "field 'moduleStarResultLayout'", ModuleStarResultLayout.class);
    view = Utils.findRequiredView(source, R.id.text_review, "field 'textViewReview' and method 'onReview'");
    target.textViewReview = Utils.castView(view, R.id.text_review, "field 'textViewReview'", TextView.class);
    view7f0903cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_retry, "field 'textViewRetry' and method 'onRetry'");
    target.textViewRetry = Utils.castView(view, R.id.text_retry, "field 'textViewRetry'", TextView.class);
    view7f0903ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_continue, "field 'textViewContinue' and method 'onContinue'");
    target.textViewContinue = Utils.castView(view, R.id.text_continue, "field 'textViewContinue'", TextView.class);
    view7f0903c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleCelebrationFragment target = this.target;
    // Guards against a second unbind, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it holding views after unbinding.
    target.imageViewQuit = null;
    target.moduleStarResultLayout = null;
    target.textViewReview = null;
    target.textViewRetry = null;
    target.textViewContinue = null;

    // Each listener is removed before the reference is dropped, so the anonymous listeners no
    // longer hold target.
    view7f090187.setOnClickListener(null);
    view7f090187 = null;
    view7f0903cf.setOnClickListener(null);
    view7f0903cf = null;
    view7f0903ce.setOnClickListener(null);
    view7f0903ce = null;
    view7f0903c9.setOnClickListener(null);
    view7f0903c9 = null;
  }
}
