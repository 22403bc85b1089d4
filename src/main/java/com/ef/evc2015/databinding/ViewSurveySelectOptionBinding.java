/*
 * Inflates a LinearLayout-rooted layout, or wraps one already inflated, and keeps typed references
 * to its three required children: a plain View, an ImageView and a TextView. Both inflate
 * overloads end in bind, which looks each child up by id and builds the holder only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing id. The holder
 * keeps no other state, so callers read the public fields and getRoot directly.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class ViewSurveySelectOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView imgChecked;

  @NonNull
  public final TextView txtTitle;

  private ViewSurveySelectOptionBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView imgChecked, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.imgChecked = imgChecked;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurveySelectOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater nothing to build layout params from, so the root's own
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurveySelectOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that container while
    // still returning the layout root itself, which bind needs; inflating with true would return
    // the parent instead.
    View root = inflater.inflate(R.layout.view_survey_select_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurveySelectOptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.imgChecked;
      ImageView imgChecked = rootView.findViewById(id);
      if (imgChecked == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ViewSurveySelectOptionBinding((LinearLayout) rootView, bottomLine, imgChecked,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
