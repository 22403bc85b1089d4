/*
 * Wraps the activity_survey layout in an object whose final fields give typed access to its
 * navigation bar, view switcher, three scrolling question groups, comment boxes, selectors and
 * thanks view. inflate builds the view tree and passes its root to bind. bind finds each view by
 * ID in a fixed order, throws on the first one absent, and otherwise calls the private
 * constructor. Unlike ActivityRtcCheckBinding, it has no nested bindings: every field is a direct
 * view, and the root must be a LinearLayout.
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
 * Every public field is assigned once in the constructor and never reassigned, so reading it
 * always yields the same view object for this binding.
 */
public final class ActivitySurveyBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the object bind received, cast to LinearLayout. Unlike the RTC
   * check binding, no separate public field refers to it.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final EditText abortComment;

  @NonNull
  public final ImageButton btnNavLeft;

  @NonNull
  public final ImageButton btnNavRight;

  /**
   * Fields typed as the project's own component classes come straight from findViewById without an
   * explicit cast. If the inflated class differed, the assignment in bind would throw
   * ClassCastException.
   */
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
   * Each question group is reached through two fields, a ScrollView container and a LinearLayout
   * of questions, each looked up separately by its own ID.
   */
  @NonNull
  public final ScrollView viewAbortContainer;

  @NonNull
  public final LinearLayout viewAbortQuestions;

  @NonNull
  public final ScrollView viewTeacherContainer;

  @NonNull
  public final LinearLayout viewTeacherQuestions;

  @NonNull
  public final ScrollView viewTechContainer;

  @NonNull
  public final LinearLayout viewTechQuestions;

  /**
   * Only assigns references; bind has already confirmed that none is null.
   */
  private ActivitySurveyBinding(@NonNull LinearLayout rootLayout, @NonNull EditText abortComment,
      @NonNull ImageButton btnNavLeft, @NonNull ImageButton btnNavRight,
      @NonNull Thanks layoutThanks, @NonNull RelativeLayout navigator,
      @NonNull YesNoSelect satisfiedSelect, @NonNull SelectAbortReason selectAbortReason,
      @NonNull Select selectActionSuggestion, @NonNull Select selectAudioQuality,
      @NonNull Select selectFavoriteAspect, @NonNull Select selectVideoQuality,
      @NonNull ViewSwitcher switcher, @NonNull EditText teacherComment,
      @NonNull Ranking teacherRanking, @NonNull EditText techComment,
      @NonNull BlurbTextView txtNavTitle, @NonNull ScrollView viewAbortContainer,
      @NonNull LinearLayout viewAbortQuestions, @NonNull ScrollView viewTeacherContainer,
      @NonNull LinearLayout viewTeacherQuestions, @NonNull ScrollView viewTechContainer,
      @NonNull LinearLayout viewTechQuestions) {
    this.rootLayout = rootLayout;
    this.abortComment = abortComment;
    this.btnNavLeft = btnNavLeft;
    this.btnNavRight = btnNavRight;
    this.layoutThanks = layoutThanks;
    this.navigator = navigator;
    this.satisfiedSelect = satisfiedSelect;
    this.selectAbortReason = selectAbortReason;
    this.selectActionSuggestion = selectActionSuggestion;
    this.selectAudioQuality = selectAudioQuality;
    this.selectFavoriteAspect = selectFavoriteAspect;
    this.selectVideoQuality = selectVideoQuality;
    this.switcher = switcher;
    this.teacherComment = teacherComment;
    this.teacherRanking = teacherRanking;
    this.techComment = techComment;
    this.txtNavTitle = txtNavTitle;
    this.viewAbortContainer = viewAbortContainer;
    this.viewAbortQuestions = viewAbortQuestions;
    this.viewTeacherContainer = viewTeacherContainer;
    this.viewTeacherQuestions = viewTeacherQuestions;
    this.viewTechContainer = viewTechContainer;
    this.viewTechQuestions = viewTechQuestions;
  }

  /**
   * Hands back the LinearLayout root so callers can set it as content or add it to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shortcut for inflating with no parent and no attachment; the caller then places getRoot()
   * itself.
   */
  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced directly.
   */
  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root itself. Attaching it
    // afterwards keeps bind from receiving the parent instead.
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, which decides which ID is reported when several are missing.
   * For example, with both abort_comment and switcher absent, only abort_comment is named.
   */
  @NonNull
  public static ActivitySurveyBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one breaks out to report its ID.
    int id;
    // Falling out of this block is the only way to reach the throw below; success returns from
    // inside it.
    missingId: {
      id = R.id.abort_comment;
      EditText abortComment = rootView.findViewById(id);
      if (abortComment == null) {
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

      // The root is cast to LinearLayout only here, after every child lookup. A wrong root type
      // therefore throws ClassCastException only when all IDs were found.
      return new ActivitySurveyBinding((LinearLayout) rootView, abortComment, btnNavLeft,
          btnNavRight, layoutThanks, navigator, satisfiedSelect, selectAbortReason,
          selectActionSuggestion, selectAudioQuality, selectFavoriteAspect, selectVideoQuality,
          switcher, teacherComment, teacherRanking, techComment, txtNavTitle, viewAbortContainer,
          viewAbortQuestions, viewTeacherContainer, viewTeacherQuestions, viewTechContainer,
          viewTechQuestions);
    }
    // id still holds the last ID assigned, which is the one that failed. Its resource name, for
    // example one ending in id/navigator, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here stops the caller before any half-filled binding exists, so no field can be
    // read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
