/*
 * Binds the alert layout to an icon, a message and a left and a right button, all under a
 * RelativeLayout root. inflate builds the tree from R.layout.view_evc_alert and then calls bind,
 * which finds each view by id and builds the object only when all four are present; otherwise it
 * throws with the name of the first missing id.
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

public final class ViewEvcAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAlertIcon;

  @NonNull
  public final TextView tvAlertLeftButton;

  @NonNull
  public final TextView tvAlertMsg;

  @NonNull
  public final TextView tvAlertRightButton;

  private ViewEvcAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgAlertIcon,
      @NonNull TextView tvAlertLeftButton, @NonNull TextView tvAlertMsg,
      @NonNull TextView tvAlertRightButton) {
    this.rootView = rootView;
    this.imgAlertIcon = imgAlertIcon;
    this.tvAlertLeftButton = tvAlertLeftButton;
    this.tvAlertMsg = tvAlertMsg;
    this.tvAlertRightButton = tvAlertRightButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvcAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvcAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the inflated root instead of parent; attachToParent true
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_evc_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvcAlertBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Lookups run as icon, left button, message, right button; the first null breaks out, so with
    // both buttons missing only tv_alert_left_button is reported.
    missingId: {
      id = R.id.img_alert_icon;
      ImageView imgAlertIcon = rootView.findViewById(id);
      if (imgAlertIcon == null) {
        break missingId;
      }

      id = R.id.tv_alert_left_button;
      TextView tvAlertLeftButton = rootView.findViewById(id);
      if (tvAlertLeftButton == null) {
        break missingId;
      }

      id = R.id.tv_alert_msg;
      TextView tvAlertMsg = rootView.findViewById(id);
      if (tvAlertMsg == null) {
        break missingId;
      }

      id = R.id.tv_alert_right_button;
      TextView tvAlertRightButton = rootView.findViewById(id);
      if (tvAlertRightButton == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ViewEvcAlertBinding((RelativeLayout) rootView, imgAlertIcon, tvAlertLeftButton,
          tvAlertMsg, tvAlertRightButton);
    }
    // id holds the value from the lookup that failed, and getResourceName turns it into the name
    // used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
