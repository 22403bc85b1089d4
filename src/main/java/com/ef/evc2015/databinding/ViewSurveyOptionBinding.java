/*
 * Binds the survey option layout, whose RelativeLayout root contains a check image, a pen image, a
 * text view and a nested RelativeLayout. inflate creates the view from the layout resource and
 * passes it to bind. bind looks up each of the four children by ID in order and either builds the
 * holder or throws, naming the first missing ID.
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

public final class ViewSurveyOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView optionCheck;

  /**
   * Looked up by ID rather than taken from the root. It is a separate object from rootView unless
   * the root itself carries option_layout, in which case findViewById returns the root.
   */
  @NonNull
  public final RelativeLayout optionLayout;

  @NonNull
  public final ImageView optionPen;

  @NonNull
  public final TextView optionText;

  private ViewSurveyOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView optionCheck, @NonNull RelativeLayout optionLayout,
      @NonNull ImageView optionPen, @NonNull TextView optionText) {
    this.rootView = rootView;
    this.optionCheck = optionCheck;
    this.optionLayout = optionLayout;
    this.optionPen = optionPen;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveyOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveyOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching by hand afterwards keeps the
    // returned view as the option root for bind.
    View root = inflater.inflate(R.layout.view_survey_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveyOptionBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.option_check;
      ImageView optionCheck = rootView.findViewById(id);
      if (optionCheck == null) {
        break missingId;
      }

      id = R.id.option_layout;
      // findViewById is generic, so the declared RelativeLayout type is enforced only by a cast at
      // assignment. A view of another type with this ID throws ClassCastException rather than
      // reaching the null check.
      RelativeLayout optionLayout = rootView.findViewById(id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.option_pen;
      ImageView optionPen = rootView.findViewById(id);
      if (optionPen == null) {
        break missingId;
      }

      id = R.id.option_text;
      TextView optionText = rootView.findViewById(id);
      if (optionText == null) {
        break missingId;
      }

      return new ViewSurveyOptionBinding((RelativeLayout) rootView, optionCheck, optionLayout,
          optionPen, optionText);
    }
    // Reached only through a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
