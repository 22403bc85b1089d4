/*
 * Gives typed access to the root of the weekly schedule row separator layout; this binding tracks
 * no child views. inflate builds the view and hands it to bind, which only wraps it.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class ViewGlWeeklyScheduleRowSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewGlWeeklyScheduleRowSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlWeeklyScheduleRowSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlWeeklyScheduleRowSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that bind gets the separator view itself; attaching is done by hand
    // below when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.view_gl_weekly_schedule_row_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlWeeklyScheduleRowSeparatorBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is that a view was given.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewGlWeeklyScheduleRowSeparatorBinding(rootView);
  }
}
