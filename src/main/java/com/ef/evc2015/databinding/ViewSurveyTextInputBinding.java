/*
 * Inflates a LinearLayout-rooted layout, or wraps a given root, and holds typed references to its
 * EditText and TextView children so callers need no lookups of their own. The inflate overloads
 * delegate to bind, which checks the EditText first and the TextView second before building the
 * holder.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class ViewSurveyTextInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText txtAnswer;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so every instance comes from bind, with all three references non-null and fixed for
   * its whole life.
   */
  private ViewSurveyTextInputBinding(@NonNull LinearLayout rootView, @NonNull EditText txtAnswer,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.txtAnswer = txtAnswer;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveyTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveyTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_survey_text_input, parent, false);
    // When attachToParent is true, parent must be non-null, since it is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveyTextInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.txtAnswer;
      EditText txtAnswer = rootView.findViewById(id);
      if (txtAnswer == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ViewSurveyTextInputBinding((LinearLayout) rootView, txtAnswer, txtTitle);
    }
    // For example, if txtAnswer is found but txtTitle is not, id still holds R.id.txtTitle and the
    // message ends with its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
