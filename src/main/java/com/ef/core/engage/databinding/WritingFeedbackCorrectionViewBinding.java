/*
 * Binds a feedback-correction view made of a LinearLayout root, a TextView and a TriangleView.
 * Both inflate overloads produce the view tree and pass it to bind. bind requires textView and
 * then triangleView to be present, reports the first missing one by its resource name, and casts
 * the root only after both were found.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.TriangleView;

public final class WritingFeedbackCorrectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TriangleView triangleView;

  /**
   * Private, so every instance passes through bind's lookups first.
   */
  private WritingFeedbackCorrectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView, @NonNull TriangleView triangleView) {
    this.rootView = rootView;
    this.textView = textView;
    this.triangleView = triangleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingFeedbackCorrectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingFeedbackCorrectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching while a non-null parent still supplies layout
    // params; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.writing_feedback_correction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingFeedbackCorrectionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // textView is checked first, so if both children are absent the message names textView.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.triangleView;
      TriangleView triangleView = rootView.findViewById(id);
      if (triangleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, but only after both children
      // were found.
      return new WritingFeedbackCorrectionViewBinding((LinearLayout) rootView, textView,
          triangleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
