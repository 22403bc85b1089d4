/*
 * Ties the view_custom_actionbar_booking layout, a RelativeLayout root, to its single title
 * TextView. Inflate creates the tree, and bind checks that customActionbarTitleTextView exists
 * before building the object through the private constructor. If that view is absent, bind throws,
 * so an instance always holds both views.
 */
package com.ef.engage.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.engage.classroom.R;

/**
 * A view binding class for the layout: <code>view_custom_actionbar_booking</code>.
 */
@SuppressWarnings("unused")
public final class ViewCustomActionbarBookingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final TextView customActionbarTitleTextView;

  private ViewCustomActionbarBookingBinding(@NonNull RelativeLayout rootView_,
      @NonNull TextView customActionbarTitleTextView) {
    this.rootView_ = rootView_;
    this.customActionbarTitleTextView = customActionbarTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ViewCustomActionbarBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the inflated root rather than parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_custom_actionbar_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomActionbarBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomActionbarBookingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customActionbarTitleTextView;
      TextView customActionbarTitleTextView = rootView.findViewById(id);
      if (customActionbarTitleTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewCustomActionbarBookingBinding((RelativeLayout) rootView,
          customActionbarTitleTextView);
    }
    // Only one lookup can fail here, so the message always names customActionbarTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
