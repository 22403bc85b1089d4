/*
 * Binds the multichoice_time_limit_layout, a FrameLayout root holding two ProgressBar segments.
 * bind looks up progress_first_segment, then progress_second_segment, and fails on the first one
 * absent. timeLimitProgress is not looked up: it is the root itself, so it and getRoot() return
 * the same FrameLayout.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class MultichoiceTimeLimitLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressFirstSegment;

  @NonNull
  public final ProgressBar progressSecondSegment;

  /**
   * Always the same object as rootView. bind assigns it from the cast root rather than finding it
   * by ID.
   */
  @NonNull
  public final FrameLayout timeLimitProgress;

  private MultichoiceTimeLimitLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressFirstSegment, @NonNull ProgressBar progressSecondSegment,
      @NonNull FrameLayout timeLimitProgress) {
    this.rootView = rootView;
    this.progressFirstSegment = progressFirstSegment;
    this.progressSecondSegment = progressSecondSegment;
    this.timeLimitProgress = timeLimitProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultichoiceTimeLimitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultichoiceTimeLimitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multichoice_time_limit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultichoiceTimeLimitLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in order and each sets id first, so if both segments are absent the exception
      // names progress_first_segment only.
      id = R.id.progress_first_segment;
      ProgressBar progressFirstSegment = rootView.findViewById(id);
      if (progressFirstSegment == null) {
        break missingId;
      }

      id = R.id.progress_second_segment;
      ProgressBar progressSecondSegment = rootView.findViewById(id);
      if (progressSecondSegment == null) {
        break missingId;
      }

      // No lookup is needed because the root is used directly. A root that is not a FrameLayout
      // throws ClassCastException here, after both segment checks have passed.
      FrameLayout timeLimitProgress = (FrameLayout) rootView;

      return new MultichoiceTimeLimitLayoutBinding((FrameLayout) rootView, progressFirstSegment,
          progressSecondSegment, timeLimitProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
