/*
 * Wraps the weekly schedule row layout so callers get its RelativeLayout root and three child
 * views as typed fields, found once instead of through repeated lookups. Callers either inflate
 * the layout through one of the inflate overloads, both of which end in bind, or call bind on a
 * view already inflated from that layout. bind resolves each child by ID and builds a holder whose
 * fields are final, or throws if any child is absent.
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

public final class ViewGlWeeklyScheduleRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTodayIndicator;

  @NonNull
  public final TextView tvRowTopic;

  @NonNull
  public final TextView tvRowWeekday;

  private ViewGlWeeklyScheduleRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgTodayIndicator, @NonNull TextView tvRowTopic,
      @NonNull TextView tvRowWeekday) {
    this.rootView = rootView;
    this.imgTodayIndicator = imgTodayIndicator;
    this.tvRowTopic = tvRowTopic;
    this.tvRowWeekday = tvRowWeekday;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlWeeklyScheduleRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached, and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlWeeklyScheduleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attach is left
    // false here and done by hand below, so bind always receives the row root rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.view_gl_weekly_schedule_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlWeeklyScheduleRowBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // If tv_row_topic is absent, id still holds R.id.tv_row_topic when the block is left, so the
      // message names that ID and tv_row_weekday is never looked up.
      id = R.id.img_today_indicator;
      ImageView imgTodayIndicator = rootView.findViewById(id);
      if (imgTodayIndicator == null) {
        break missingId;
      }

      id = R.id.tv_row_topic;
      TextView tvRowTopic = rootView.findViewById(id);
      if (tvRowTopic == null) {
        break missingId;
      }

      id = R.id.tv_row_weekday;
      TextView tvRowWeekday = rootView.findViewById(id);
      if (tvRowWeekday == null) {
        break missingId;
      }

      // The cast assumes the passed view is the layout's RelativeLayout root; any other root type
      // fails here with a ClassCastException, even when all three children are found.
      return new ViewGlWeeklyScheduleRowBinding((RelativeLayout) rootView, imgTodayIndicator,
          tvRowTopic, tvRowWeekday);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
