/*
 * Binds the survey ranking layout: a LinearLayout root with five ImageButtons, a teacher image, a
 * BlurbTextView title and a plain TextView second title. The inflate overloads create the view and
 * pass it to bind, which checks all eight children by ID in declaration order and builds the
 * holder only when every one is present. Each button is its own field rather than an array
 * element, so code that loops over the ranks has to collect btnRank1 through btnRank5 itself.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ViewSurveyRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five rank buttons are separate fields with IDs btnRank1 to btnRank5, and bind looks them
   * up in this same order.
   */
  @NonNull
  public final ImageButton btnRank1;

  @NonNull
  public final ImageButton btnRank2;

  @NonNull
  public final ImageButton btnRank3;

  @NonNull
  public final ImageButton btnRank4;

  @NonNull
  public final ImageButton btnRank5;

  @NonNull
  public final ImageView teacherIcon;

  @NonNull
  public final BlurbTextView txtTitle;

  @NonNull
  public final TextView txtTitle2;

  private ViewSurveyRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnRank1,
      @NonNull ImageButton btnRank2, @NonNull ImageButton btnRank3, @NonNull ImageButton btnRank4,
      @NonNull ImageButton btnRank5, @NonNull ImageView teacherIcon,
      @NonNull BlurbTextView txtTitle, @NonNull TextView txtTitle2) {
    this.rootView = rootView;
    this.btnRank1 = btnRank1;
    this.btnRank2 = btnRank2;
    this.btnRank3 = btnRank3;
    this.btnRank4 = btnRank4;
    this.btnRank5 = btnRank5;
    this.teacherIcon = teacherIcon;
    this.txtTitle = txtTitle;
    this.txtTitle2 = txtTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveyRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveyRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned view is always the ranking
    // root; the caller's attach request is handled just below.
    View root = inflater.inflate(R.layout.view_survey_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveyRankingBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // With btnRank3 missing, bind has already found btnRank1 and btnRank2. It leaves id at
      // R.id.btnRank3 and throws without searching the remaining five IDs.
      id = R.id.btnRank1;
      ImageButton btnRank1 = rootView.findViewById(id);
      if (btnRank1 == null) {
        break missingId;
      }

      id = R.id.btnRank2;
      ImageButton btnRank2 = rootView.findViewById(id);
      if (btnRank2 == null) {
        break missingId;
      }

      id = R.id.btnRank3;
      ImageButton btnRank3 = rootView.findViewById(id);
      if (btnRank3 == null) {
        break missingId;
      }

      id = R.id.btnRank4;
      ImageButton btnRank4 = rootView.findViewById(id);
      if (btnRank4 == null) {
        break missingId;
      }

      id = R.id.btnRank5;
      ImageButton btnRank5 = rootView.findViewById(id);
      if (btnRank5 == null) {
        break missingId;
      }

      id = R.id.teacher_icon;
      ImageView teacherIcon = rootView.findViewById(id);
      if (teacherIcon == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      // The generic findViewById casts to BlurbTextView at assignment. A plain TextView under
      // txtTitle would therefore throw ClassCastException instead of the missing-view error.
      BlurbTextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle2;
      TextView txtTitle2 = rootView.findViewById(id);
      if (txtTitle2 == null) {
        break missingId;
      }

      // Nine arguments in constructor order: the root cast to LinearLayout, then the children in
      // the same order as the fields.
      return new ViewSurveyRankingBinding((LinearLayout) rootView, btnRank1, btnRank2, btnRank3,
          btnRank4, btnRank5, teacherIcon, txtTitle, txtTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
