/*
 * Binds the survey abort-reason layout: a LinearLayout root holding an option container, three
 * SelectOption views, two SingleTagSelect views and two title text views. Both inflate overloads
 * inflate the layout detached, optionally add it to the parent, and hand it to bind. bind resolves
 * the eight children by ID in a fixed order and stops at the first absent one; otherwise it wraps
 * them all in one holder whose fields are final.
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
import com.ef.evc2015.survey.ui.component.SelectOption;
import com.ef.evc2015.survey.ui.component.SingleTagSelect;
import com.ef.evc2015.view.BlurbTextView;

public final class ViewSurveySelectAbortReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionContainer;

  /**
   * The three SelectOption fields and two SingleTagSelect fields are only held here; this binding
   * sets no listeners or state on them.
   */
  @NonNull
  public final SelectOption selectAbortMaterialOption;

  @NonNull
  public final SingleTagSelect selectAbortMaterialSuggestionTag;

  @NonNull
  public final SelectOption selectAbortOtherOption;

  @NonNull
  public final SelectOption selectAbortTeacherOption;

  @NonNull
  public final SingleTagSelect selectAbortTeacherSuggestionTag;

  /**
   * Typed as BlurbTextView while txtTitle is a plain TextView, so each lookup's cast expects the
   * matching class in the layout.
   */
  @NonNull
  public final BlurbTextView txtTeacherOptionSubTitle;

  @NonNull
  public final TextView txtTitle;

  private ViewSurveySelectAbortReasonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionContainer, @NonNull SelectOption selectAbortMaterialOption,
      @NonNull SingleTagSelect selectAbortMaterialSuggestionTag,
      @NonNull SelectOption selectAbortOtherOption,
      @NonNull SelectOption selectAbortTeacherOption,
      @NonNull SingleTagSelect selectAbortTeacherSuggestionTag,
      @NonNull BlurbTextView txtTeacherOptionSubTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.optionContainer = optionContainer;
    this.selectAbortMaterialOption = selectAbortMaterialOption;
    this.selectAbortMaterialSuggestionTag = selectAbortMaterialSuggestionTag;
    this.selectAbortOtherOption = selectAbortOtherOption;
    this.selectAbortTeacherOption = selectAbortTeacherOption;
    this.selectAbortTeacherSuggestionTag = selectAbortTeacherSuggestionTag;
    this.txtTeacherOptionSubTitle = txtTeacherOptionSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveySelectAbortReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveySelectAbortReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root. With true, the inflater would return
    // parent instead, and bind would cast that to LinearLayout.
    View root = inflater.inflate(R.layout.view_survey_select_abort_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveySelectAbortReasonBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // The search order is option_container, the material option and its tag, the other option,
      // the teacher option and its tag, the subtitle, then the title. The first missing one is the
      // one reported.
      id = R.id.option_container;
      LinearLayout optionContainer = rootView.findViewById(id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.select_abort_material_option;
      SelectOption selectAbortMaterialOption = rootView.findViewById(id);
      if (selectAbortMaterialOption == null) {
        break missingId;
      }

      id = R.id.select_abort_material_suggestion_tag;
      SingleTagSelect selectAbortMaterialSuggestionTag = rootView.findViewById(id);
      if (selectAbortMaterialSuggestionTag == null) {
        break missingId;
      }

      id = R.id.select_abort_other_option;
      SelectOption selectAbortOtherOption = rootView.findViewById(id);
      if (selectAbortOtherOption == null) {
        break missingId;
      }

      id = R.id.select_abort_teacher_option;
      SelectOption selectAbortTeacherOption = rootView.findViewById(id);
      if (selectAbortTeacherOption == null) {
        break missingId;
      }

      // If only this tag is absent, five lookups have already succeeded, id holds
      // R.id.select_abort_teacher_suggestion_tag, and the subtitle and title are never searched.
      id = R.id.select_abort_teacher_suggestion_tag;
      SingleTagSelect selectAbortTeacherSuggestionTag = rootView.findViewById(id);
      if (selectAbortTeacherSuggestionTag == null) {
        break missingId;
      }

      id = R.id.txt_teacher_option_sub_title;
      BlurbTextView txtTeacherOptionSubTitle = rootView.findViewById(id);
      if (txtTeacherOptionSubTitle == null) {
        break missingId;
      }

      // The txtTitle ID is also used by the ranking and select bindings. findViewById searches
      // only the tree under rootView, so each binding gets the title from its own inflated layout.
      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ViewSurveySelectAbortReasonBinding((LinearLayout) rootView, optionContainer,
          selectAbortMaterialOption, selectAbortMaterialSuggestionTag, selectAbortOtherOption,
          selectAbortTeacherOption, selectAbortTeacherSuggestionTag, txtTeacherOptionSubTitle,
          txtTitle);
    }
    // Names the missing view by its resource name rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
