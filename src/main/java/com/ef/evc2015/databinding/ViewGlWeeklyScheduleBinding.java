/*
 * Binds the view_gl_weekly_schedule layout, whose root must be a LinearLayout, to two fields: the
 * root, held as layoutScheduleOfTheWeek, and the child layout_weekly_schedule_detail. Either
 * inflate overload yields the root and passes it to bind. bind throws a NullPointerException that
 * names that child when it is absent.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class ViewGlWeeklyScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutScheduleOfTheWeek;

  @NonNull
  public final LinearLayout layoutWeeklyScheduleDetail;

  private ViewGlWeeklyScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutScheduleOfTheWeek,
      @NonNull LinearLayout layoutWeeklyScheduleDetail) {
    this.rootView = rootView;
    this.layoutScheduleOfTheWeek = layoutScheduleOfTheWeek;
    this.layoutWeeklyScheduleDetail = layoutWeeklyScheduleDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // false makes the inflater return this layout's root, not parent; the requested attach follows
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_gl_weekly_schedule, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlWeeklyScheduleBinding bind(@NonNull View rootView) {
    // Cast first, so a root of another type throws ClassCastException before the child lookup; the
    // cast root becomes both layoutScheduleOfTheWeek and rootView.
    LinearLayout layoutScheduleOfTheWeek = (LinearLayout) rootView;
    int id = R.id.layout_weekly_schedule_detail;
    LinearLayout layoutWeeklyScheduleDetail = rootView.findViewById(id);
    if (layoutWeeklyScheduleDetail == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewGlWeeklyScheduleBinding((LinearLayout) rootView, layoutScheduleOfTheWeek,
        layoutWeeklyScheduleDetail);
  }
}
