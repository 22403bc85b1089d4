/*
 * Binds the horizontal_sequencing_layout layout: a RelativeLayout holding an answer TextView, the
 * LinearLayout answerLayout, check and continue Buttons, a FrameLayout and a
 * FixSentenceContainerView. inflate builds the tree and passes its root to bind. bind resolves all
 * six children by id before any binding exists, so callers get either a fully populated object or
 * an exception.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.FixSentenceContainerView;

public final class HorizontalSequencingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final Button checkBtn;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final FrameLayout fixSentenceContainer;

  @NonNull
  public final FixSentenceContainerView fixSentenceView;

  private HorizontalSequencingLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView answer,
      @NonNull LinearLayout answerLayout, @NonNull Button checkBtn, @NonNull Button continueBtn,
      @NonNull FrameLayout fixSentenceContainer, @NonNull FixSentenceContainerView fixSentenceView) {
    this.rootView = rootView;
    this.answer = answer;
    this.answerLayout = answerLayout;
    this.checkBtn = checkBtn;
    this.continueBtn = continueBtn;
    this.fixSentenceContainer = fixSentenceContainer;
    this.fixSentenceView = fixSentenceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalSequencingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalSequencingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own RelativeLayout rather than the
    // parent, which is what bind expects. Attaching is then done explicitly, and only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.horizontal_sequencing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalSequencingLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so after a break it names the first missing view.
    // Lookups run in the order below, answer first and fixSentenceView last.
    int id;
    missingId: {
      id = R.id.answer;
      TextView answer = rootView.findViewById(id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.answerLayout;
      LinearLayout answerLayout = rootView.findViewById(id);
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

      id = R.id.fixSentenceContainer;
      FrameLayout fixSentenceContainer = rootView.findViewById(id);
      if (fixSentenceContainer == null) {
        break missingId;
      }

      id = R.id.fixSentenceView;
      FixSentenceContainerView fixSentenceView = rootView.findViewById(id);
      if (fixSentenceView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new HorizontalSequencingLayoutBinding((RelativeLayout) rootView, answer, answerLayout,
          checkBtn, continueBtn, fixSentenceContainer, fixSentenceView);
    }
    // For example, if checkBtn is absent, answer and answerLayout succeed and the break leaves id
    // set to R.id.checkBtn. The message then ends with that resource's full name in the
    // package:id/checkBtn form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
