/*
 * Wraps a layout rooted at a RelativeLayout with three buttons and an icon, exposing each as a
 * non-null final field. inflate builds the tree and hands it to bind. bind looks up the four
 * children in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * The root is cast rather than looked up, so bind also requires a RelativeLayout root.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class NotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button notificationHangup;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final Button notificationMute;

  @NonNull
  public final Button notificationSpeaker;

  private NotificationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button notificationHangup, @NonNull ImageView notificationIcon,
      @NonNull Button notificationMute, @NonNull Button notificationSpeaker) {
    this.rootView = rootView;
    this.notificationHangup = notificationHangup;
    this.notificationIcon = notificationIcon;
    this.notificationMute = notificationMute;
    this.notificationSpeaker = notificationSpeaker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root; attachment is done by addView so
    // bind receives the layout's root. Passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id to report it.
    int id;
    missingId: {
      // Checks run in the order hangup, icon, mute, speaker. If the icon and the mute button are
      // both missing, the message names the icon's id.
      id = R.id.notification_hangup;
      // A view with this id but not a Button fails with ClassCastException here, before the null
      // check.
      Button notificationHangup = rootView.findViewById(id);
      if (notificationHangup == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = rootView.findViewById(id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_mute;
      Button notificationMute = rootView.findViewById(id);
      if (notificationMute == null) {
        break missingId;
      }

      id = R.id.notification_speaker;
      Button notificationSpeaker = rootView.findViewById(id);
      if (notificationSpeaker == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass. A root that is not a RelativeLayout but
      // has all four children therefore fails here with ClassCastException.
      return new NotificationLayoutBinding((RelativeLayout) rootView, notificationHangup, notificationIcon, notificationMute, notificationSpeaker);
    }
    // id still holds the lookup that failed, so the resource name in the message is that view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
