/*
 * Wraps the progress layout, a FrameLayout root holding a word ProgressBar and an introduction
 * text view, in typed fields. Both inflate overloads end in bind, which resolves each child by id
 * and throws with the missing view's resource name, so a constructed binding never holds a null
 * view.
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
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressbarWords;

  @NonNull
  public final CustomizedFontTextView textviewIntroduction;

  private ViewProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressbarWords,
      @NonNull CustomizedFontTextView textviewIntroduction) {
    this.rootView = rootView;
    this.progressbarWords = progressbarWords;
    this.textviewIntroduction = textviewIntroduction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params from it, while attaching
    // is done by hand below; so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.view_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.progressbar_words;
      ProgressBar progressbarWords = rootView.findViewById(id);
      if (progressbarWords == null) {
        break missingId;
      }

      id = R.id.textview_introduction;
      CustomizedFontTextView textviewIntroduction = rootView.findViewById(id);
      if (textviewIntroduction == null) {
        break missingId;
      }

      // Both children were found here; the cast requires the layout root to be a FrameLayout,
      // otherwise ClassCastException is thrown.
      return new ViewProgressBinding((FrameLayout) rootView, progressbarWords, textviewIntroduction);
    }
    // Reached only through a break, so id holds the first lookup that failed: if the progress bar
    // exists but the text view does not, the message names textview_introduction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
