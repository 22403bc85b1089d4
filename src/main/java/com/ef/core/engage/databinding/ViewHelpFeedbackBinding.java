/*
 * Binds the view_help_feedback layout, rooted at a LinearLayout, to its two CustomizedFontTextView
 * children. bind looks up prompt_add_screenshot and then textview_report_problem, and the first
 * one missing ends the search with an exception naming it. inflate builds the tree and hands it to
 * bind.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewHelpFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomizedFontTextView promptAddScreenshot;

  @NonNull
  public final CustomizedFontTextView textviewReportProblem;

  private ViewHelpFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull CustomizedFontTextView promptAddScreenshot,
      @NonNull CustomizedFontTextView textviewReportProblem) {
    this.rootView = rootView;
    this.promptAddScreenshot = promptAddScreenshot;
    this.textviewReportProblem = textviewReportProblem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true attachToParent is honoured by the addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_help_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHelpFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out with id naming that view, skipping the constructor and reaching
    // the throw.
    missingId: {
      id = R.id.prompt_add_screenshot;
      CustomizedFontTextView promptAddScreenshot = rootView.findViewById(id);
      if (promptAddScreenshot == null) {
        break missingId;
      }

      id = R.id.textview_report_problem;
      CustomizedFontTextView textviewReportProblem = rootView.findViewById(id);
      if (textviewReportProblem == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ViewHelpFeedbackBinding((LinearLayout) rootView, promptAddScreenshot, textviewReportProblem);
    }
    // Example: if prompt_add_screenshot exists but textview_report_problem does not, id is
    // R.id.textview_report_problem here and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
