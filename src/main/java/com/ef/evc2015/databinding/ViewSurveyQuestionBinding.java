/*
 * Binds the survey question layout: a LinearLayout root with a title text view and a nested
 * LinearLayout for options. Either inflate overload ends in bind, which checks both children by ID
 * in order before wrapping them.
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

public final class ViewSurveyQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the question_option ID, not taken from the root.
   */
  @NonNull
  public final LinearLayout questionOption;

  @NonNull
  public final TextView questionTitle;

  private ViewSurveyQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout questionOption, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.questionOption = questionOption;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_survey_question, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, after the view
    // has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveyQuestionBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // If question_option is missing, the title is never searched, so a layout missing both
      // children reports only question_option.
      id = R.id.question_option;
      LinearLayout questionOption = rootView.findViewById(id);
      if (questionOption == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = rootView.findViewById(id);
      if (questionTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewSurveyQuestionBinding((LinearLayout) rootView, questionOption, questionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
