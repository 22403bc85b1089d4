/*
 * Inflates a LinearLayout-rooted layout, or wraps a given root, and holds typed references to two
 * ImageButton children and three BlurbTextView children. Each inflate routes through bind, which
 * resolves each id from the root and stops at the first one absent, so a partly matching layout
 * never yields a holder. No state is kept beyond the six final references.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ViewSurveyYesNoSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnNo;

  @NonNull
  public final ImageButton btnYes;

  @NonNull
  public final BlurbTextView txtNo;

  @NonNull
  public final BlurbTextView txtTitle;

  @NonNull
  public final BlurbTextView txtYes;

  private ViewSurveyYesNoSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnNo, @NonNull ImageButton btnYes, @NonNull BlurbTextView txtNo,
      @NonNull BlurbTextView txtTitle, @NonNull BlurbTextView txtYes) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.txtNo = txtNo;
    this.txtTitle = txtTitle;
    this.txtYes = txtYes;
  }

  /**
   * Returns the same LinearLayout that bind cast, narrowed from the View return type of
   * ViewBinding so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveyYesNoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveyYesNoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the inflated layout and not the
    // parent; when attachToParent is true the caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.view_survey_yes_no_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveyYesNoSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The ids are checked in the order btn_no, btn_yes, txt_no, txt_title, txt_yes; if both
      // btn_yes and txt_yes were absent, the message would name btn_yes only.
      id = R.id.btn_no;
      ImageButton btnNo = rootView.findViewById(id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      ImageButton btnYes = rootView.findViewById(id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.txt_no;
      BlurbTextView txtNo = rootView.findViewById(id);
      if (txtNo == null) {
        break missingId;
      }

      id = R.id.txt_title;
      BlurbTextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_yes;
      BlurbTextView txtYes = rootView.findViewById(id);
      if (txtYes == null) {
        break missingId;
      }

      return new ViewSurveyYesNoSelectBinding((LinearLayout) rootView, btnNo, btnYes, txtNo,
          txtTitle, txtYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
