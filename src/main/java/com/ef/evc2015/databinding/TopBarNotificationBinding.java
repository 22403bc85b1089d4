/*
 * Binds the top-bar notification layout, exposing its notification container and text view.
 * inflate builds the tree from R.layout.top_bar_notification and hands it to bind, which checks
 * that both views exist before building the object.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class TopBarNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout notificationLayout;

  @NonNull
  public final TextView notificationText;

  private TopBarNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout notificationLayout, @NonNull TextView notificationText) {
    this.rootView = rootView;
    this.notificationLayout = notificationLayout;
    this.notificationText = notificationText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so the returned view is the inflated root rather
    // than parent; attaching follows explicitly and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.top_bar_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarNotificationBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.notification_layout;
      RelativeLayout notificationLayout = rootView.findViewById(id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.notificationText;
      TextView notificationText = rootView.findViewById(id);
      if (notificationText == null) {
        break missingId;
      }

      // Both children were found; the cast of rootView throws ClassCastException if the layout's
      // root is not a RelativeLayout.
      return new TopBarNotificationBinding((RelativeLayout) rootView, notificationLayout,
          notificationText);
    }
    // Reached only through a break; for example, if notification_layout was found but
    // notificationText was not, id still holds R.id.notificationText and that name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
