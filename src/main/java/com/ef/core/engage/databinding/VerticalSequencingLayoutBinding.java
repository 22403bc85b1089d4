/*
 * Binds the vertical_sequencing_layout resource, a FrameLayout root, to typed fields for its
 * answer TextView, a ScrollView, check and continue buttons and a VerticalDragSequencingView. The
 * inflate overloads inflate the layout and call bind. bind finds the five children by id in a
 * fixed order and either builds the binding or throws, naming the first id not found.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.VerticalDragSequencingView;

public final class VerticalSequencingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final ScrollView answerLayout;

  @NonNull
  public final Button checkBtn;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final VerticalDragSequencingView sequencingView;

  private VerticalSequencingLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView answer,
      @NonNull ScrollView answerLayout, @NonNull Button checkBtn, @NonNull Button continueBtn,
      @NonNull VerticalDragSequencingView sequencingView) {
    this.rootView = rootView;
    this.answer = answer;
    this.answerLayout = answerLayout;
    this.checkBtn = checkBtn;
    this.continueBtn = continueBtn;
    this.sequencingView = sequencingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalSequencingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalSequencingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root for bind's
    // cast; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.vertical_sequencing_layout, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalSequencingLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run answer, answerLayout, checkBtn, continueBtn, sequencingView. A null at checkBtn,
    // for example, leaves id as R.id.checkBtn, and the two later views are never searched.
    missingId: {
      id = R.id.answer;
      TextView answer = rootView.findViewById(id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.answerLayout;
      ScrollView answerLayout = rootView.findViewById(id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.checkBtn;
      Button checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.sequencingView;
      VerticalDragSequencingView sequencingView = rootView.findViewById(id);
      if (sequencingView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new VerticalSequencingLayoutBinding((FrameLayout) rootView, answer, answerLayout,
          checkBtn, continueBtn, sequencingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
