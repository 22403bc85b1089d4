/*
 * Holds typed references to the views of the activity_my_bookings layout, whose root is a
 * DrawerLayout. bind first takes the root itself as drawerLayoutMyBookings, then finds seven
 * children below it in a fixed order, wrapping the notification view in a
 * TopBarNotificationBinding. It throws a NullPointerException naming the first id not found. The
 * inflate overloads create the root with attaching left off, attach it by hand when asked, and
 * hand it to bind.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class ActivityMyBookingsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final DrawerLayout drawerLayoutMyBookings;

  @NonNull
  public final ImageView imgUserPanel;

  @NonNull
  public final RelativeLayout layoutMyBookings;

  @NonNull
  public final RelativeLayout layoutTopNavBar;

  @NonNull
  public final FrameLayout mybookingTabHostContainer;

  @NonNull
  public final TopBarNotificationBinding notificationLayout;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView title;

  private ActivityMyBookingsBinding(@NonNull DrawerLayout root,
      @NonNull DrawerLayout drawerLayoutMyBookings, @NonNull ImageView imgUserPanel,
      @NonNull RelativeLayout layoutMyBookings, @NonNull RelativeLayout layoutTopNavBar,
      @NonNull FrameLayout mybookingTabHostContainer,
      @NonNull TopBarNotificationBinding notificationLayout, @NonNull ImageView rightImage,
      @NonNull TextView title) {
    this.root = root;
    this.drawerLayoutMyBookings = drawerLayoutMyBookings;
    this.imgUserPanel = imgUserPanel;
    this.layoutMyBookings = layoutMyBookings;
    this.layoutTopNavBar = layoutTopNavBar;
    this.mybookingTabHostContainer = mybookingTabHostContainer;
    this.notificationLayout = notificationLayout;
    this.rightImage = rightImage;
    this.title = title;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMyBookingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's own layout params, and the caller must place
    // getRoot() in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_bookings, parent, false);
    // A true flag requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBookingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException before any id is checked; this field and root end up as the same
      // object.
      DrawerLayout drawerLayoutMyBookings = (DrawerLayout) rootView;

      id = R.id.img_user_panel;
      ImageView imgUserPanel = (ImageView) rootView.findViewById(id);
      if (imgUserPanel == null) {
        break missingId;
      }

      id = R.id.layout_my_bookings;
      RelativeLayout layoutMyBookings = (RelativeLayout) rootView.findViewById(id);
      if (layoutMyBookings == null) {
        break missingId;
      }

      id = R.id.layout_top_nav_bar;
      RelativeLayout layoutTopNavBar = (RelativeLayout) rootView.findViewById(id);
      if (layoutTopNavBar == null) {
        break missingId;
      }

      id = R.id.mybookingTabHostContainer;
      FrameLayout mybookingTabHostContainer = (FrameLayout) rootView.findViewById(id);
      if (mybookingTabHostContainer == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      View notificationLayout = rootView.findViewById(id);
      if (notificationLayout == null) {
        break missingId;
      }
      // The included view is bound through its own class, and any exception from that call
      // propagates before rightImage is looked up.
      TopBarNotificationBinding binding_notificationLayout = TopBarNotificationBinding.bind(notificationLayout);

      id = R.id.rightImage;
      ImageView rightImage = (ImageView) rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivityMyBookingsBinding((DrawerLayout) rootView, drawerLayoutMyBookings,
          imgUserPanel, layoutMyBookings, layoutTopNavBar, mybookingTabHostContainer,
          binding_notificationLayout, rightImage, title);
    }
    // Only a break reaches here: for example, if rightImage is missing, the five earlier lookups
    // passed, id still holds R.id.rightImage, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
