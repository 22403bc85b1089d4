/*
 * Gives typed access to the views of the activity_techsurvey layout along the same path: both
 * inflate overloads call bind on the inflated root, and bind checks ids in field order and stops
 * at the first missing one with a NullPointerException naming it. Two fields differ from plain
 * lookups. notificationLayout is passed to TopBarNotificationBinding.bind, so a nested binding is
 * stored instead of a View. surveyEndCenterPoint is looked up with no check and may be null. The
 * root must be a RelativeLayout.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

/**
 * Implements ViewBinding through getRoot. Every field is final and is set once in the private
 * constructor from what bind found.
 */
public final class ActivityTechsurveyBinding implements ViewBinding {
  /**
   * The root the lookups started from, reached only through getRoot, which returns it as a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView balloon;

  @NonNull
  public final RelativeLayout balloonLayout;

  @NonNull
  public final TextView beginQuestion;

  /**
   * Typed only as View, so callers get View methods alone without a cast.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout cloudLayout;

  @NonNull
  public final BlurbTextView feedback;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final RelativeLayout navigator;

  @NonNull
  public final ImageButton noButton;

  @NonNull
  public final TextView noText;

  /**
   * Holds a nested binding rather than a view. It is built by TopBarNotificationBinding.bind from
   * the view found under R.id.notificationLayout, so callers reach that part of the layout through
   * the nested object.
   */
  @NonNull
  public final TopBarNotificationBinding notificationLayout;

  @NonNull
  public final BlurbTextView ok;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ListView questions;

  @NonNull
  public final RelativeLayout refresh;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final RelativeLayout refreshLayout;

  @NonNull
  public final BlurbTextView refreshText;

  @NonNull
  public final ImageView submit;

  @NonNull
  public final RelativeLayout surveyBegin;

  @NonNull
  public final LinearLayout surveyComment;

  @NonNull
  public final RelativeLayout surveyEnd;

  @Nullable
  public final View surveyEndCenterPoint;

  @NonNull
  public final RelativeLayout surveyLayout;

  @NonNull
  public final RelativeLayout surveyQuestion;

  @NonNull
  public final BlurbTextView thankyou;

  @NonNull
  public final BlurbTextView title;

  @NonNull
  public final ImageButton yesButton;

  @NonNull
  public final TextView yesText;

  /**
   * Private, so bind is the only way to build an instance. The constructor does no checking and
   * relies on bind having rejected every null except surveyEndCenterPoint.
   */
  private ActivityTechsurveyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView balloon,
      @NonNull RelativeLayout balloonLayout, @NonNull TextView beginQuestion,
      @NonNull View centerLine, @NonNull ImageView close, @NonNull RelativeLayout cloudLayout,
      @NonNull BlurbTextView feedback, @NonNull EditText inputText,
      @NonNull RelativeLayout navigator, @NonNull ImageButton noButton, @NonNull TextView noText,
      @NonNull TopBarNotificationBinding notificationLayout, @NonNull BlurbTextView ok,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull ListView questions, @NonNull RelativeLayout refresh, @NonNull ImageView refreshIcon,
      @NonNull RelativeLayout refreshLayout, @NonNull BlurbTextView refreshText,
      @NonNull ImageView submit, @NonNull RelativeLayout surveyBegin,
      @NonNull LinearLayout surveyComment, @NonNull RelativeLayout surveyEnd,
      @Nullable View surveyEndCenterPoint, @NonNull RelativeLayout surveyLayout,
      @NonNull RelativeLayout surveyQuestion, @NonNull BlurbTextView thankyou,
      @NonNull BlurbTextView title, @NonNull ImageButton yesButton, @NonNull TextView yesText) {
    this.rootView = rootView;
    this.balloon = balloon;
    this.balloonLayout = balloonLayout;
    this.beginQuestion = beginQuestion;
    this.centerLine = centerLine;
    this.close = close;
    this.cloudLayout = cloudLayout;
    this.feedback = feedback;
    this.inputText = inputText;
    this.navigator = navigator;
    this.noButton = noButton;
    this.noText = noText;
    this.notificationLayout = notificationLayout;
    this.ok = ok;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.questions = questions;
    this.refresh = refresh;
    this.refreshIcon = refreshIcon;
    this.refreshLayout = refreshLayout;
    this.refreshText = refreshText;
    this.submit = submit;
    this.surveyBegin = surveyBegin;
    this.surveyComment = surveyComment;
    this.surveyEnd = surveyEnd;
    this.surveyEndCenterPoint = surveyEndCenterPoint;
    this.surveyLayout = surveyLayout;
    this.surveyQuestion = surveyQuestion;
    this.thankyou = thankyou;
    this.title = title;
    this.yesButton = yesButton;
    this.yesText = yesText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechsurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form of inflate(inflater, null, false). The root element's layout attributes have no
    // parent type to produce LayoutParams from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechsurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's root, while a given
    // parent still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.activity_techsurvey, parent, false);
    // Attaching is done by hand. attachToParent set to true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws even though the root may already sit
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTechsurveyBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    // Labeled block: a failed check breaks out while id still holds the id just tried. Example: if
    // yes_text is the only missing view, all earlier lookups succeed, id ends as R.id.yes_text,
    // and that is the name reported.
    missingId: {
      id = R.id.balloon;
      // findViewById searches the root and its descendants, the root included. A view with the
      // right id but the wrong class throws ClassCastException at the assignment.
      ImageView balloon = rootView.findViewById(id);
      if (balloon == null) {
        break missingId;
      }

      id = R.id.balloon_layout;
      RelativeLayout balloonLayout = rootView.findViewById(id);
      if (balloonLayout == null) {
        break missingId;
      }

      id = R.id.begin_question;
      TextView beginQuestion = rootView.findViewById(id);
      if (beginQuestion == null) {
        break missingId;
      }

      id = R.id.center_line;
      View centerLine = rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cloud_layout;
      RelativeLayout cloudLayout = rootView.findViewById(id);
      if (cloudLayout == null) {
        break missingId;
      }

      id = R.id.feedback;
      BlurbTextView feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.input_text;
      EditText inputText = rootView.findViewById(id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.navigator;
      RelativeLayout navigator = rootView.findViewById(id);
      if (navigator == null) {
        break missingId;
      }

      id = R.id.no_button;
      ImageButton noButton = rootView.findViewById(id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.no_text;
      TextView noText = rootView.findViewById(id);
      if (noText == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      // Fetched as a plain View, because only its presence is checked here.
      View notificationLayout = rootView.findViewById(id);
      if (notificationLayout == null) {
        break missingId;
      }
      // The nested bind call lies outside this block's id tracking. Any exception it throws passes
      // straight out of this method, since only the null checks here leave the block through
      // break.
      TopBarNotificationBinding binding_notificationLayout = TopBarNotificationBinding.bind(notificationLayout);

      id = R.id.ok;
      BlurbTextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.questions;
      ListView questions = rootView.findViewById(id);
      if (questions == null) {
        break missingId;
      }

      id = R.id.refresh;
      RelativeLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refresh_icon;
      ImageView refreshIcon = rootView.findViewById(id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      RelativeLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_text;
      BlurbTextView refreshText = rootView.findViewById(id);
      if (refreshText == null) {
        break missingId;
      }

      id = R.id.submit;
      ImageView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.survey_begin;
      RelativeLayout surveyBegin = rootView.findViewById(id);
      if (surveyBegin == null) {
        break missingId;
      }

      id = R.id.survey_comment;
      LinearLayout surveyComment = rootView.findViewById(id);
      if (surveyComment == null) {
        break missingId;
      }

      id = R.id.survey_end;
      RelativeLayout surveyEnd = rootView.findViewById(id);
      if (surveyEnd == null) {
        break missingId;
      }

      // No id assignment and no break. A missing view is stored as null and does not stop binding,
      // and id keeps R.id.survey_end, so the error message can never name this view.
      View surveyEndCenterPoint = rootView.findViewById(R.id.survey_end_center_point);

      id = R.id.survey_layout;
      RelativeLayout surveyLayout = rootView.findViewById(id);
      if (surveyLayout == null) {
        break missingId;
      }

      id = R.id.survey_question;
      RelativeLayout surveyQuestion = rootView.findViewById(id);
      if (surveyQuestion == null) {
        break missingId;
      }

      id = R.id.thankyou;
      BlurbTextView thankyou = rootView.findViewById(id);
      if (thankyou == null) {
        break missingId;
      }

      id = R.id.title;
      BlurbTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes_button;
      ImageButton yesButton = rootView.findViewById(id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.yes_text;
      TextView yesText = rootView.findViewById(id);
      if (yesText == null) {
        break missingId;
      }

      // The cast runs only after every required lookup has succeeded. A root of another type
      // passes all checks and then throws ClassCastException here.
      return new ActivityTechsurveyBinding((RelativeLayout) rootView, balloon, balloonLayout,
          beginQuestion, centerLine, close, cloudLayout, feedback, inputText, navigator, noButton,
          noText, binding_notificationLayout, ok, progressBar, progressLayout, questions, refresh,
          refreshIcon, refreshLayout, refreshText, submit, surveyBegin, surveyComment, surveyEnd,
          surveyEndCenterPoint, surveyLayout, surveyQuestion, thankyou, title, yesButton, yesText);
    }
    // Reached only through a break. getResourceName gives the failing id's full package:type/entry
    // name and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's @NonNull result true for every call that returns normally.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
