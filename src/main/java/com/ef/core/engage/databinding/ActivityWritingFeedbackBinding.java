/*
 * Holds typed references to the views of the activity_writing_feedback layout, with a ScrollView
 * as its root. The inflate overloads build the view tree and pass its root to bind. bind finds
 * each of twenty-one required child views by id and stops at the first one that is absent. Only
 * bind calls the private constructor, so every public field of an instance is non-null. Callers
 * display the tree through getRoot and reach its parts through the final fields.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ActivityWritingFeedbackBinding implements ViewBinding {
  /**
   * Root of the layout, private and reached only through getRoot. Its ScrollView type comes from
   * the cast in bind, so a root of any other type never reaches this field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout feedbackInfo;

  @NonNull
  public final TextView feedbackInfoCorrectionsContent;

  @NonNull
  public final TextView feedbackInfoCorrectionsHint;

  @NonNull
  public final TextView feedbackInfoCorrectionsTitle;

  @NonNull
  public final TextView feedbackInfoNotesContent;

  @NonNull
  public final TextView feedbackInfoNotesTitle;

  @NonNull
  public final TextView feedbackInfoTopicContent;

  @NonNull
  public final TextView feedbackInfoTopicTitle;

  @NonNull
  public final ImageView imageStar1;

  @NonNull
  public final ImageView imageStar2;

  @NonNull
  public final ImageView imageStar3;

  @NonNull
  public final LinearLayout lessonInfo;

  /**
   * Typed only as View, unlike the other fields, so callers get just View methods without a cast,
   * and bind accepts any view class under this id.
   */
  @NonNull
  public final View lessonInfoAnchor;

  @NonNull
  public final TextView lessonInfoAuthor;

  @NonNull
  public final TextView lessonInfoCalender;

  @NonNull
  public final TextView lessonInfoNumber;

  @NonNull
  public final TextView lessonInfoScoreLiteral;

  @NonNull
  public final TextView lessonInfoScoreNumber;

  @NonNull
  public final LinearLayout lessonInfoScoreStar;

  @NonNull
  public final TextView lessonInfoTitle;

  @NonNull
  public final Button retryButton;

  /**
   * Private, so bind is the only way in. It stores each argument unchanged and does no checks of
   * its own, relying on bind having rejected every null lookup first.
   */
  private ActivityWritingFeedbackBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout feedbackInfo, @NonNull TextView feedbackInfoCorrectionsContent,
      @NonNull TextView feedbackInfoCorrectionsHint,
      @NonNull TextView feedbackInfoCorrectionsTitle, @NonNull TextView feedbackInfoNotesContent,
      @NonNull TextView feedbackInfoNotesTitle, @NonNull TextView feedbackInfoTopicContent,
      @NonNull TextView feedbackInfoTopicTitle, @NonNull ImageView imageStar1,
      @NonNull ImageView imageStar2, @NonNull ImageView imageStar3,
      @NonNull LinearLayout lessonInfo, @NonNull View lessonInfoAnchor,
      @NonNull TextView lessonInfoAuthor, @NonNull TextView lessonInfoCalender,
      @NonNull TextView lessonInfoNumber, @NonNull TextView lessonInfoScoreLiteral,
      @NonNull TextView lessonInfoScoreNumber, @NonNull LinearLayout lessonInfoScoreStar,
      @NonNull TextView lessonInfoTitle, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.feedbackInfo = feedbackInfo;
    this.feedbackInfoCorrectionsContent = feedbackInfoCorrectionsContent;
    this.feedbackInfoCorrectionsHint = feedbackInfoCorrectionsHint;
    this.feedbackInfoCorrectionsTitle = feedbackInfoCorrectionsTitle;
    this.feedbackInfoNotesContent = feedbackInfoNotesContent;
    this.feedbackInfoNotesTitle = feedbackInfoNotesTitle;
    this.feedbackInfoTopicContent = feedbackInfoTopicContent;
    this.feedbackInfoTopicTitle = feedbackInfoTopicTitle;
    this.imageStar1 = imageStar1;
    this.imageStar2 = imageStar2;
    this.imageStar3 = imageStar3;
    this.lessonInfo = lessonInfo;
    this.lessonInfoAnchor = lessonInfoAnchor;
    this.lessonInfoAuthor = lessonInfoAuthor;
    this.lessonInfoCalender = lessonInfoCalender;
    this.lessonInfoNumber = lessonInfoNumber;
    this.lessonInfoScoreLiteral = lessonInfoScoreLiteral;
    this.lessonInfoScoreNumber = lessonInfoScoreNumber;
    this.lessonInfoScoreStar = lessonInfoScoreStar;
    this.lessonInfoTitle = lessonInfoTitle;
    this.retryButton = retryButton;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView; the object is the same one bind received
   * and cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater ignores the
   * layout_ attributes of the layout's root, so whoever adds getRoot to a container must supply
   * layout params.
   */
  @NonNull
  public static ActivityWritingFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build layout params for the root. Inflation never attaches, so the
   * inflater returns the layout's own root, which is what bind needs. parent must be non-null when
   * attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ActivityWritingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_writing_feedback, parent, false);
    // Adding after inflation, instead of letting the inflater attach, keeps root pointing at the
    // ScrollView rather than at the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a ScrollView holding all twenty-one ids.
   * findViewById searches rootView itself as well as its descendants.
   */
  @NonNull
  public static ActivityWritingFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it still names the
    // view that failed. For example, if feedback_info exists but feedback_info_corrections_content
    // does not, the error reports the second id and no later lookups run.
    missingId: {
      id = R.id.feedback_info;
      LinearLayout feedbackInfo = rootView.findViewById(id);
      if (feedbackInfo == null) {
        break missingId;
      }

      id = R.id.feedback_info_corrections_content;
      TextView feedbackInfoCorrectionsContent = rootView.findViewById(id);
      if (feedbackInfoCorrectionsContent == null) {
        break missingId;
      }

      id = R.id.feedback_info_corrections_hint;
      TextView feedbackInfoCorrectionsHint = rootView.findViewById(id);
      if (feedbackInfoCorrectionsHint == null) {
        break missingId;
      }

      id = R.id.feedback_info_corrections_title;
      TextView feedbackInfoCorrectionsTitle = rootView.findViewById(id);
      if (feedbackInfoCorrectionsTitle == null) {
        break missingId;
      }

      id = R.id.feedback_info_notes_content;
      TextView feedbackInfoNotesContent = rootView.findViewById(id);
      if (feedbackInfoNotesContent == null) {
        break missingId;
      }

      id = R.id.feedback_info_notes_title;
      TextView feedbackInfoNotesTitle = rootView.findViewById(id);
      if (feedbackInfoNotesTitle == null) {
        break missingId;
      }

      id = R.id.feedback_info_topic_content;
      TextView feedbackInfoTopicContent = rootView.findViewById(id);
      if (feedbackInfoTopicContent == null) {
        break missingId;
      }

      id = R.id.feedback_info_topic_title;
      TextView feedbackInfoTopicTitle = rootView.findViewById(id);
      if (feedbackInfoTopicTitle == null) {
        break missingId;
      }

      id = R.id.image_star_1;
      ImageView imageStar1 = rootView.findViewById(id);
      if (imageStar1 == null) {
        break missingId;
      }

      id = R.id.image_star_2;
      ImageView imageStar2 = rootView.findViewById(id);
      if (imageStar2 == null) {
        break missingId;
      }

      id = R.id.image_star_3;
      ImageView imageStar3 = rootView.findViewById(id);
      if (imageStar3 == null) {
        break missingId;
      }

      id = R.id.lesson_info;
      LinearLayout lessonInfo = rootView.findViewById(id);
      if (lessonInfo == null) {
        break missingId;
      }

      id = R.id.lesson_info_anchor;
      View lessonInfoAnchor = rootView.findViewById(id);
      if (lessonInfoAnchor == null) {
        break missingId;
      }

      id = R.id.lesson_info_author;
      TextView lessonInfoAuthor = rootView.findViewById(id);
      if (lessonInfoAuthor == null) {
        break missingId;
      }

      id = R.id.lesson_info_calender;
      TextView lessonInfoCalender = rootView.findViewById(id);
      if (lessonInfoCalender == null) {
        break missingId;
      }

      id = R.id.lesson_info_number;
      TextView lessonInfoNumber = rootView.findViewById(id);
      if (lessonInfoNumber == null) {
        break missingId;
      }

      id = R.id.lesson_info_score_literal;
      TextView lessonInfoScoreLiteral = rootView.findViewById(id);
      if (lessonInfoScoreLiteral == null) {
        break missingId;
      }

      id = R.id.lesson_info_score_number;
      TextView lessonInfoScoreNumber = rootView.findViewById(id);
      if (lessonInfoScoreNumber == null) {
        break missingId;
      }

      id = R.id.lesson_info_score_star;
      LinearLayout lessonInfoScoreStar = rootView.findViewById(id);
      if (lessonInfoScoreStar == null) {
        break missingId;
      }

      id = R.id.lesson_info_title;
      TextView lessonInfoTitle = rootView.findViewById(id);
      if (lessonInfoTitle == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if rootView
      // is not a ScrollView, even though every id was found.
      return new ActivityWritingFeedbackBinding((ScrollView) rootView, feedbackInfo,
          feedbackInfoCorrectionsContent, feedbackInfoCorrectionsHint, feedbackInfoCorrectionsTitle,
          feedbackInfoNotesContent, feedbackInfoNotesTitle, feedbackInfoTopicContent,
          feedbackInfoTopicTitle, imageStar1, imageStar2, imageStar3, lessonInfo, lessonInfoAnchor,
          lessonInfoAuthor, lessonInfoCalender, lessonInfoNumber, lessonInfoScoreLiteral,
          lessonInfoScoreNumber, lessonInfoScoreStar, lessonInfoTitle, retryButton);
    }
    // Only a break reaches here. getResourceName turns the int id into its package:type/entry
    // form, so the message names the layout id rather than a number. For example, it ends in
    // id/retry_button when that is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
