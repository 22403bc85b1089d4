/*
 * Binds the dialog layout to an icon, a title, a message and a positive and a negative button
 * under a RelativeLayout root. inflate builds the tree from R.layout.view_evc_dialog and passes it
 * to bind, which looks up the five views in a fixed order and calls the private constructor only
 * when all exist. A missing view ends binding with a NullPointerException naming its id, so no
 * partly filled instance is ever returned.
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

public final class ViewEvcDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDialogIcon;

  @NonNull
  public final TextView tvDialogMsg;

  @NonNull
  public final TextView tvDialogNegativeButton;

  @NonNull
  public final TextView tvDialogPositiveButton;

  @NonNull
  public final TextView tvDialogTitle;

  private ViewEvcDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDialogIcon, @NonNull TextView tvDialogMsg,
      @NonNull TextView tvDialogNegativeButton, @NonNull TextView tvDialogPositiveButton,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.imgDialogIcon = imgDialogIcon;
    this.tvDialogMsg = tvDialogMsg;
    this.tvDialogNegativeButton = tvDialogNegativeButton;
    this.tvDialogPositiveButton = tvDialogPositiveButton;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvcDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvcDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here means the inflater returns the inflated root, not parent, which bind
    // expects; attaching is then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_evc_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvcDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks straight to the error path; since lookups run icon, message,
    // negative, positive, title, a layout lacking both title and message reports only
    // tv_dialog_msg.
    missingId: {
      id = R.id.img_dialog_icon;
      ImageView imgDialogIcon = rootView.findViewById(id);
      if (imgDialogIcon == null) {
        break missingId;
      }

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = rootView.findViewById(id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      id = R.id.tv_dialog_negative_button;
      TextView tvDialogNegativeButton = rootView.findViewById(id);
      if (tvDialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.tv_dialog_positive_button;
      TextView tvDialogPositiveButton = rootView.findViewById(id);
      if (tvDialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ViewEvcDialogBinding((RelativeLayout) rootView, imgDialogIcon, tvDialogMsg,
          tvDialogNegativeButton, tvDialogPositiveButton, tvDialogTitle);
    }
    // id still holds the value from the lookup that failed, and getResourceName turns it into the
    // name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
