/*
 * Binds the view_gl_survey_entry layout, whose root must be a RelativeLayout, to typed fields for
 * a topic image, a close icon, date, teacher and topic texts, a survey header and a survey entry
 * text. inflate produces the root and passes it to bind. bind finds each child by ID under the
 * root and builds the instance only when all are present. No public field refers to the root, so
 * getRoot is the only way to reach it. A missing child ends binding with a NullPointerException
 * that names its resource.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;
import com.ef.evc2015.view.FontTextView;
import com.ef.evc2015.view.PicassoImageView;

public final class ViewGlSurveyEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PicassoImageView imgGlClassTopic;

  @NonNull
  public final ImageView imgSurveyClose;

  @NonNull
  public final TextView tvClassDate;

  @NonNull
  public final FontTextView tvClassSurveyHeader;

  @NonNull
  public final TextView tvClassTeacher;

  @NonNull
  public final TextView tvClassTopic;

  @NonNull
  public final BlurbTextView tvSurveyEnter;

  /**
   * Private; bind is the only caller and supplies a found, non-null view for every argument.
   */
  private ViewGlSurveyEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull PicassoImageView imgGlClassTopic, @NonNull ImageView imgSurveyClose,
      @NonNull TextView tvClassDate, @NonNull FontTextView tvClassSurveyHeader,
      @NonNull TextView tvClassTeacher, @NonNull TextView tvClassTopic,
      @NonNull BlurbTextView tvSurveyEnter) {
    this.rootView = rootView;
    this.imgGlClassTopic = imgGlClassTopic;
    this.imgSurveyClose = imgSurveyClose;
    this.tvClassDate = tvClassDate;
    this.tvClassSurveyHeader = tvClassSurveyHeader;
    this.tvClassTeacher = tvClassTeacher;
    this.tvClassTopic = tvClassTopic;
    this.tvSurveyEnter = tvSurveyEnter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlSurveyEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlSurveyEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent is used only for layout params here; with attachToRoot true the inflater would
    // return parent, not the root that bind needs.
    View root = inflater.inflate(R.layout.view_gl_survey_entry, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlSurveyEntryBinding bind(@NonNull View rootView) {
    int id;
    // Single exit for a failed lookup: break leaves id set to the ID just tried. The seven checks
    // run in order, so the first absent view is the one named.
    missingId: {
      id = R.id.img_gl_class_topic;
      PicassoImageView imgGlClassTopic = rootView.findViewById(id);
      if (imgGlClassTopic == null) {
        break missingId;
      }

      id = R.id.img_survey_close;
      ImageView imgSurveyClose = rootView.findViewById(id);
      if (imgSurveyClose == null) {
        break missingId;
      }

      id = R.id.tv_class_date;
      TextView tvClassDate = rootView.findViewById(id);
      if (tvClassDate == null) {
        break missingId;
      }

      id = R.id.tv_class_survey_header;
      FontTextView tvClassSurveyHeader = rootView.findViewById(id);
      if (tvClassSurveyHeader == null) {
        break missingId;
      }

      id = R.id.tv_class_teacher;
      TextView tvClassTeacher = rootView.findViewById(id);
      if (tvClassTeacher == null) {
        break missingId;
      }

      id = R.id.tv_class_topic;
      TextView tvClassTopic = rootView.findViewById(id);
      if (tvClassTopic == null) {
        break missingId;
      }

      id = R.id.tv_survey_enter;
      BlurbTextView tvSurveyEnter = rootView.findViewById(id);
      if (tvSurveyEnter == null) {
        break missingId;
      }

      // The root is cast only here, after all seven children are found. A root that is not a
      // RelativeLayout therefore surfaces as ClassCastException only when the layout is otherwise
      // complete.
      return new ViewGlSurveyEntryBinding((RelativeLayout) rootView, imgGlClassTopic, imgSurveyClose,
          tvClassDate, tvClassSurveyHeader, tvClassTeacher, tvClassTopic, tvSurveyEnter);
    }
    // Converts the ID to its package:type/entry name; for example, a missing tv_class_date yields
    // a message ending in id/tv_class_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
