/*
 * Binds the popup content layout, a RelativeLayout root with two buttons, two progress bars, an
 * icon and three text views, to final typed fields. Callers get an instance only from inflate or
 * bind, because the constructor is private; inflate creates the tree from the layout resource and
 * passes it on to bind. bind finds the eight children by id in a fixed order and stops at the
 * first one absent, so either all fields are set or no binding is returned. Fields never change
 * after construction, so a binding stays tied to the one view tree it was built from.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class PopupwindowContentNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar cancelProgressBar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView newContentMessageLower;

  @NonNull
  public final TextView newContentMessageUpper;

  @NonNull
  public final TextView newContentTitle;

  @NonNull
  public final Button upgradeButton;

  @NonNull
  public final ProgressBar upgradeProgressBar;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private PopupwindowContentNewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull ProgressBar cancelProgressBar,
      @NonNull ImageView icon, @NonNull TextView newContentMessageLower,
      @NonNull TextView newContentMessageUpper, @NonNull TextView newContentTitle,
      @NonNull Button upgradeButton, @NonNull ProgressBar upgradeProgressBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelProgressBar = cancelProgressBar;
    this.icon = icon;
    this.newContentMessageLower = newContentMessageLower;
    this.newContentMessageUpper = newContentMessageUpper;
    this.newContentTitle = newContentTitle;
    this.upgradeButton = upgradeButton;
    this.upgradeProgressBar = upgradeProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowContentNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowContentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_content_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowContentNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order; if both icon and new_content_title were missing, the error
    // would name icon, because the block exits at the first null and later ids are never tried.
    missingId: {
      id = R.id.cancel_button;
      // Assigning the generic findViewById result to a Button casts it, so a view with this id but
      // another type throws ClassCastException rather than breaking to the error path.
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_progress_bar;
      ProgressBar cancelProgressBar = rootView.findViewById(id);
      if (cancelProgressBar == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.new_content_message_lower;
      TextView newContentMessageLower = rootView.findViewById(id);
      if (newContentMessageLower == null) {
        break missingId;
      }

      id = R.id.new_content_message_upper;
      TextView newContentMessageUpper = rootView.findViewById(id);
      if (newContentMessageUpper == null) {
        break missingId;
      }

      id = R.id.new_content_title;
      TextView newContentTitle = rootView.findViewById(id);
      if (newContentTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      Button upgradeButton = rootView.findViewById(id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.upgrade_progress_bar;
      ProgressBar upgradeProgressBar = rootView.findViewById(id);
      if (upgradeProgressBar == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if bind is given a root of another type.
      return new PopupwindowContentNewBinding((RelativeLayout) rootView, cancelButton,
          cancelProgressBar, icon, newContentMessageLower, newContentMessageUpper,
          newContentTitle, upgradeButton, upgradeProgressBar);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
