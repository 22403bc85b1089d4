/*
 * Ties the activity_plgl_booking layout to typed fields: a button, a toolbar, several containers
 * and a nested binding for an included notification bar. Inflate builds the view tree and hands
 * its root to bind. Bind checks six ids in a fixed order and calls the private constructor only
 * after all of them are found, so every field is non-null in any instance. The included bar is
 * found by its include id and wrapped by TopBarNotificationBinding.bind before the remaining
 * lookups run.
 */
package com.ef.engage.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ef.engage.classroom.R;
import com.ef.evc2015.databinding.TopBarNotificationBinding;

/**
 * A view binding class for the layout: <code>activity_plgl_booking</code>.
 */
@SuppressWarnings("unused")
public final class ActivityPlglBookingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final Button bookPLBtn;

  /**
   * Wraps the included notification bar instead of holding a plain view, so its children are
   * reached through this object.
   */
  @NonNull
  public final TopBarNotificationBinding classRoomNotificationLayout;

  @NonNull
  public final RelativeLayout layoutMyBookings;

  @NonNull
  public final LinearLayout plglContainer;

  @NonNull
  public final FrameLayout plglContent;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPlglBookingBinding(@NonNull FrameLayout rootView, @NonNull Button bookPLBtn,
      @NonNull TopBarNotificationBinding classRoomNotificationLayout,
      @NonNull RelativeLayout layoutMyBookings, @NonNull LinearLayout plglContainer,
      @NonNull FrameLayout plglContent, @NonNull Toolbar toolbar) {
    this.rootView_ = rootView;
    this.bookPLBtn = bookPLBtn;
    this.classRoomNotificationLayout = classRoomNotificationLayout;
    this.layoutMyBookings = layoutMyBookings;
    this.plglContainer = plglContainer;
    this.plglContent = plglContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityPlglBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate with attach set to false returns the new root, not parent, so bind sees the view it
    // expects. The manual addView attaches the root and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_plgl_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlglBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlglBookingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookPLBtn;
      Button bookPLBtn = rootView.findViewById(id);
      if (bookPLBtn == null) {
        break missingId;
      }

      id = R.id.classRoomNotificationLayout;
      // The include's id resolves to the included layout's root view, which is held only as a View
      // here.
      View classRoomNotificationLayout = rootView.findViewById(id);
      if (classRoomNotificationLayout == null) {
        break missingId;
      }
      TopBarNotificationBinding binding_classRoomNotificationLayout = TopBarNotificationBinding.bind(classRoomNotificationLayout);

      // The id and the field are named differently: the layout uses layout_my_bookings while the
      // field is layoutMyBookings.
      id = R.id.layout_my_bookings;
      RelativeLayout layoutMyBookings = rootView.findViewById(id);
      if (layoutMyBookings == null) {
        break missingId;
      }

      id = R.id.plglContainer;
      LinearLayout plglContainer = rootView.findViewById(id);
      if (plglContainer == null) {
        break missingId;
      }

      id = R.id.plglContent;
      FrameLayout plglContent = rootView.findViewById(id);
      if (plglContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPlglBookingBinding((FrameLayout) rootView, bookPLBtn,
          binding_classRoomNotificationLayout, layoutMyBookings, plglContainer, plglContent,
          toolbar);
    }
    // Reached only through a break. Id still holds the failing id, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
