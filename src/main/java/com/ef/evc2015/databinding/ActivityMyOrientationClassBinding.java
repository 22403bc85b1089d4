/*
 * Holds typed references to the views of the activity_my_orientation_class layout. bind looks up
 * img_back, layout_top_nav_bar, the included notificationLayout and text_pageTitle below the root,
 * and treats the root itself as layoutMyOrientationClass. It then either builds the holder or
 * throws a NullPointerException naming the first missing id. Both inflate overloads just produce a
 * root and pass it to bind.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ActivityMyOrientationClassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RelativeLayout layoutMyOrientationClass;

  @NonNull
  public final RelativeLayout layoutTopNavBar;

  @NonNull
  public final TopBarNotificationBinding notificationLayout;

  @NonNull
  public final BlurbTextView textPageTitle;

  private ActivityMyOrientationClassBinding(@NonNull RelativeLayout root,
      @NonNull ImageView imgBack, @NonNull RelativeLayout layoutMyOrientationClass,
      @NonNull RelativeLayout layoutTopNavBar,
      @NonNull TopBarNotificationBinding notificationLayout,
      @NonNull BlurbTextView textPageTitle) {
    this.root = root;
    this.imgBack = imgBack;
    this.layoutMyOrientationClass = layoutMyOrientationClass;
    this.layoutTopNavBar = layoutTopNavBar;
    this.notificationLayout = notificationLayout;
    this.textPageTitle = textPageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMyOrientationClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrientationClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's own root; a true attachToParent with
    // a null parent throws NullPointerException on the next line.
    View root = inflater.inflate(R.layout.activity_my_orientation_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrientationClassBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it names the view that was not found.
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // The root doubles as layoutMyOrientationClass; a root that is not a RelativeLayout throws
      // ClassCastException here, after img_back has been found.
      RelativeLayout layoutMyOrientationClass = (RelativeLayout) rootView;

      id = R.id.layout_top_nav_bar;
      RelativeLayout layoutTopNavBar = (RelativeLayout) rootView.findViewById(id);
      if (layoutTopNavBar == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      View notificationLayout = rootView.findViewById(id);
      if (notificationLayout == null) {
        break missingId;
      }
      // Exceptions inside the included binding's bind propagate from here rather than reaching the
      // message below.
      TopBarNotificationBinding binding_notificationLayout = TopBarNotificationBinding.bind(notificationLayout);

      id = R.id.text_pageTitle;
      BlurbTextView textPageTitle = (BlurbTextView) rootView.findViewById(id);
      if (textPageTitle == null) {
        break missingId;
      }

      return new ActivityMyOrientationClassBinding((RelativeLayout) rootView, imgBack,
          layoutMyOrientationClass, layoutTopNavBar, binding_notificationLayout, textPageTitle);
    }
    // If text_pageTitle is absent, the three lookups before it pass and id is left at
    // R.id.text_pageTitle, whose full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
