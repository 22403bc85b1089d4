/*
 * Gives typed access to the views of the activity_survey_gl layout, so callers do not repeat id
 * lookups. A caller either inflates the layout through one of the two inflate methods, which both
 * end in bind, or passes an already inflated root straight to bind. bind resolves every id under
 * that root and throws a NullPointerException naming the first id it cannot find. Only when every
 * lookup succeeds does it call the private constructor, so any instance that exists holds a
 * non-null reference in each field. The root is cast to LinearLayout, so a root of any other type
 * fails with ClassCastException.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.survey.ui.component.Ranking;
import com.ef.evc2015.survey.ui.component.Select;
import com.ef.evc2015.survey.ui.component.SelectAbortReason;
import com.ef.evc2015.survey.ui.component.Thanks;
import com.ef.evc2015.survey.ui.component.YesNoSelect;
import com.ef.evc2015.view.BlurbTextView;

/**
 * Implements ViewBinding through getRoot. Every field is final and is set once, from the
 * references bind found, so an instance never picks up views added or replaced after binding.
 */
public final class ActivitySurveyGlBinding implements ViewBinding {
  /**
   * The view the lookups started from, kept private and exposed only through getRoot, which
   * narrows its type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText abortComment;

  @NonNull
  public final EditText bounceComment;

  @NonNull
  public final ImageButton btnNavLeft;

  @NonNull
  public final ImageButton btnNavRight;

  @NonNull
  public final Thanks layoutThanks;

  @NonNull
  public final RelativeLayout navigator;

  @NonNull
  public final YesNoSelect satisfiedSelect;

  @NonNull
  public final SelectAbortReason selectAbortReason;

  @NonNull
  public final Select selectActionSuggestion;

  @NonNull
  public final Select selectAudioQuality;

  @NonNull
  public final Select selectBounceProblem;

  @NonNull
  public final Select selectFavoriteAspect;

  @NonNull
  public final Select selectVideoQuality;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final EditText teacherComment;

  @NonNull
  public final Ranking teacherRanking;

  @NonNull
  public final EditText techComment;

  @NonNull
  public final BlurbTextView txtNavTitle;

  /**
   * Each of the four ScrollView fields has a LinearLayout counterpart with a matching prefix. bind
   * looks up both by id on their own, so it does not check that one sits inside the other.
   */
  @NonNull
  public final ScrollView viewAbortContainer;

  @NonNull
  public final LinearLayout viewAbortQuestions;

  @NonNull
  public final ScrollView viewBounceContainer;

  @NonNull
  public final LinearLayout viewBounceQuestions;

  @NonNull
  public final ScrollView viewTeacherContainer;

  @NonNull
  public final LinearLayout viewTeacherQuestions;

  @NonNull
  public final ScrollView viewTechContainer;

  @NonNull
  public final LinearLayout viewTechQuestions;

  /**
   * Private, so bind is the only way to build an instance, and bind has already rejected every
   * null. The constructor itself does no checking and only copies its arguments.
   */
  private ActivitySurveyGlBinding(@NonNull LinearLayout rootView,
      @NonNull EditText abortComment, @NonNull EditText bounceComment,
      @NonNull ImageButton btnNavLeft, @NonNull ImageButton btnNavRight,
      @NonNull Thanks layoutThanks, @NonNull RelativeLayout navigator,
      @NonNull YesNoSelect satisfiedSelect, @NonNull SelectAbortReason selectAbortReason,
      @NonNull Select selectActionSuggestion, @NonNull Select selectAudioQuality,
      @NonNull Select selectBounceProblem, @NonNull Select selectFavoriteAspect,
      @NonNull Select selectVideoQuality, @NonNull ViewSwitcher switcher,
      @NonNull EditText teacherComment, @NonNull Ranking teacherRanking,
      @NonNull EditText techComment, @NonNull BlurbTextView txtNavTitle,
      @NonNull ScrollView viewAbortContainer, @NonNull LinearLayout viewAbortQuestions,
      @NonNull ScrollView viewBounceContainer, @NonNull LinearLayout viewBounceQuestions,
      @NonNull ScrollView viewTeacherContainer, @NonNull LinearLayout viewTeacherQuestions,
      @NonNull ScrollView viewTechContainer, @NonNull LinearLayout viewTechQuestions) {
    this.rootView = rootView;
    this.abortComment = abortComment;
    this.bounceComment = bounceComment;
    this.btnNavLeft = btnNavLeft;
    this.btnNavRight = btnNavRight;
    this.layoutThanks = layoutThanks;
    this.navigator = navigator;
    this.satisfiedSelect = satisfiedSelect;
    this.selectAbortReason = selectAbortReason;
    this.selectActionSuggestion = selectActionSuggestion;
    this.selectAudioQuality = selectAudioQuality;
    this.selectBounceProblem = selectBounceProblem;
    this.selectFavoriteAspect = selectFavoriteAspect;
    this.selectVideoQuality = selectVideoQuality;
    this.switcher = switcher;
    this.teacherComment = teacherComment;
    this.teacherRanking = teacherRanking;
    this.techComment = techComment;
    this.txtNavTitle = txtNavTitle;
    this.viewAbortContainer = viewAbortContainer;
    this.viewAbortQuestions = viewAbortQuestions;
    this.viewBounceContainer = viewBounceContainer;
    this.viewBounceQuestions = viewBounceQuestions;
    this.viewTeacherContainer = viewTeacherContainer;
    this.viewTeacherQuestions = viewTeacherQuestions;
    this.viewTechContainer = viewTechContainer;
    this.viewTechQuestions = viewTechQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Short form of inflate(inflater, null, false). With no parent, the root element's layout
   * attributes have no parent type to produce LayoutParams from, and nothing is attached.
   */
  @NonNull
  public static ActivitySurveyGlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyGlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. A given parent is still used to build matching LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_survey_gl, parent, false);
    // Attaching is done by hand after inflation. Passing attachToParent as true with a null parent
    // throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. A layout missing a required id therefore throws even though its
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyGlBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // Labeled block: each failed check breaks out while id still holds the id just tried, so the
    // code after the block knows which lookup failed. Example: if abort_comment is found but
    // bounce_comment is not, the break happens with id equal to R.id.bounce_comment, and the later
    // lookups never run.
    missingId: {
      id = R.id.abort_comment;
      // findViewById searches the root and its descendants, the root included, and returns a
      // single view. If an id appears more than once, only one of those views is bound. A view
      // with the right id but the wrong class throws ClassCastException at the assignment.
      EditText abortComment = rootView.findViewById(id);
      if (abortComment == null) {
        break missingId;
      }

      id = R.id.bounce_comment;
      EditText bounceComment = rootView.findViewById(id);
      if (bounceComment == null) {
        break missingId;
      }

      id = R.id.btn_nav_left;
      ImageButton btnNavLeft = rootView.findViewById(id);
      if (btnNavLeft == null) {
        break missingId;
      }

      id = R.id.btn_nav_right;
      ImageButton btnNavRight = rootView.findViewById(id);
      if (btnNavRight == null) {
        break missingId;
      }

      id = R.id.layout_thanks;
      Thanks layoutThanks = rootView.findViewById(id);
      if (layoutThanks == null) {
        break missingId;
      }

      id = R.id.navigator;
      RelativeLayout navigator = rootView.findViewById(id);
      if (navigator == null) {
        break missingId;
      }

      id = R.id.satisfied_select;
      YesNoSelect satisfiedSelect = rootView.findViewById(id);
      if (satisfiedSelect == null) {
        break missingId;
      }

      id = R.id.select_abort_reason;
      SelectAbortReason selectAbortReason = rootView.findViewById(id);
      if (selectAbortReason == null) {
        break missingId;
      }

      id = R.id.select_action_suggestion;
      Select selectActionSuggestion = rootView.findViewById(id);
      if (selectActionSuggestion == null) {
        break missingId;
      }

      id = R.id.select_audio_quality;
      Select selectAudioQuality = rootView.findViewById(id);
      if (selectAudioQuality == null) {
        break missingId;
      }

      id = R.id.select_bounce_problem;
      Select selectBounceProblem = rootView.findViewById(id);
      if (selectBounceProblem == null) {
        break missingId;
      }

      id = R.id.select_favorite_aspect;
      Select selectFavoriteAspect = rootView.findViewById(id);
      if (selectFavoriteAspect == null) {
        break missingId;
      }

      id = R.id.select_video_quality;
      Select selectVideoQuality = rootView.findViewById(id);
      if (selectVideoQuality == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewSwitcher switcher = rootView.findViewById(id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.teacher_comment;
      EditText teacherComment = rootView.findViewById(id);
      if (teacherComment == null) {
        break missingId;
      }

      id = R.id.teacher_ranking;
      Ranking teacherRanking = rootView.findViewById(id);
      if (teacherRanking == null) {
        break missingId;
      }

      id = R.id.tech_comment;
      EditText techComment = rootView.findViewById(id);
      if (techComment == null) {
        break missingId;
      }

      id = R.id.txt_nav_title;
      BlurbTextView txtNavTitle = rootView.findViewById(id);
      if (txtNavTitle == null) {
        break missingId;
      }

      id = R.id.view_abort_container;
      ScrollView viewAbortContainer = rootView.findViewById(id);
      if (viewAbortContainer == null) {
        break missingId;
      }

      id = R.id.view_abort_questions;
      LinearLayout viewAbortQuestions = rootView.findViewById(id);
      if (viewAbortQuestions == null) {
        break missingId;
      }

      id = R.id.view_bounce_container;
      ScrollView viewBounceContainer = rootView.findViewById(id);
      if (viewBounceContainer == null) {
        break missingId;
      }

      id = R.id.view_bounce_questions;
      LinearLayout viewBounceQuestions = rootView.findViewById(id);
      if (viewBounceQuestions == null) {
        break missingId;
      }

      id = R.id.view_teacher_container;
      ScrollView viewTeacherContainer = rootView.findViewById(id);
      if (viewTeacherContainer == null) {
        break missingId;
      }

      id = R.id.view_teacher_questions;
      LinearLayout viewTeacherQuestions = rootView.findViewById(id);
      if (viewTeacherQuestions == null) {
        break missingId;
      }

      id = R.id.view_tech_container;
      ScrollView viewTechContainer = rootView.findViewById(id);
      if (viewTechContainer == null) {
        break missingId;
      }

      id = R.id.view_tech_questions;
      LinearLayout viewTechQuestions = rootView.findViewById(id);
      if (viewTechQuestions == null) {
        break missingId;
      }

      // The cast comes only after every lookup has succeeded. A root that is not a LinearLayout
      // therefore passes all the null checks and then throws ClassCastException here.
      return new ActivitySurveyGlBinding((LinearLayout) rootView, abortComment, bounceComment,
          btnNavLeft, btnNavRight, layoutThanks, navigator, satisfiedSelect, selectAbortReason,
          selectActionSuggestion, selectAudioQuality, selectBounceProblem, selectFavoriteAspect,
          selectVideoQuality, switcher, teacherComment, teacherRanking, techComment, txtNavTitle,
          viewAbortContainer, viewAbortQuestions, viewBounceContainer, viewBounceQuestions,
          viewTeacherContainer, viewTeacherQuestions, viewTechContainer, viewTechQuestions);
    }
    // Reached only through a break. getResourceName turns the failing id into its full
    // package:type/entry name, and it throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result true for every call that
    // returns normally.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
