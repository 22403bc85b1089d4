/*
 * Binds the survey select layout, a LinearLayout root with an option container, one
 * SingleTagSelect and a title text view. inflate creates the root and calls bind, which finds the
 * three children by ID in order. On the first missing one it throws instead of returning a partial
 * holder.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.survey.ui.component.SingleTagSelect;

public final class ViewSurveySelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same option_container ID as the abort-reason binding, but it is resolved only within
   * this layout's own root.
   */
  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final SingleTagSelect selectActionSuggestionTag;

  @NonNull
  public final TextView txtTitle;

  private ViewSurveySelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionContainer,
      @NonNull SingleTagSelect selectActionSuggestionTag, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.optionContainer = optionContainer;
    this.selectActionSuggestionTag = selectActionSuggestionTag;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the explicit addView below, run when attachToParent is
    // true, needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_survey_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveySelectBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.option_container;
      LinearLayout optionContainer = rootView.findViewById(id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.select_action_suggestion_tag;
      // If this tag is absent, optionContainer has already been found but is discarded, and the
      // error carries the select_action_suggestion_tag resource name.
      SingleTagSelect selectActionSuggestionTag = rootView.findViewById(id);
      if (selectActionSuggestionTag == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Nothing is built unless all three children were found, so every field of a returned
      // binding is non-null.
      return new ViewSurveySelectBinding((LinearLayout) rootView, optionContainer,
          selectActionSuggestionTag, txtTitle);
    }
    // getResources comes from rootView, so the name resolves against the resources of the view's
    // context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
