/*
 * Holds typed references to the views of the activity_input_password layout: a notification area,
 * a button, a progress bar and a text field. bind looks each one up below the given root, wrapping
 * the notification view in its own TopBarNotificationBinding, and throws a NullPointerException
 * naming the first missing id. The inflate overloads only create the root and pass it to bind.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class ActivityInputPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TopBarNotificationBinding errorNotificationLayout;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText pwdEditText;

  private ActivityInputPasswordBinding(@NonNull RelativeLayout root,
      @NonNull TopBarNotificationBinding errorNotificationLayout, @NonNull Button loginBtn,
      @NonNull ProgressBar progressBar, @NonNull EditText pwdEditText) {
    this.root = root;
    this.errorNotificationLayout = errorNotificationLayout;
    this.loginBtn = loginBtn;
    this.progressBar = progressBar;
    this.pwdEditText = pwdEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root, which bind needs;
    // attaching happens on the next lines, and a true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_input_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_notification_layout;
      View errorNotificationLayout = rootView.findViewById(id);
      if (errorNotificationLayout == null) {
        break missingId;
      }
      // The included view is bound through its own class; any exception from that bind propagates
      // from here, before loginBtn is checked.
      TopBarNotificationBinding binding_errorNotificationLayout = TopBarNotificationBinding.bind(errorNotificationLayout);

      id = R.id.loginBtn;
      Button loginBtn = (Button) rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pwdEditText;
      EditText pwdEditText = (EditText) rootView.findViewById(id);
      if (pwdEditText == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type passes every lookup and then throws
      // ClassCastException.
      return new ActivityInputPasswordBinding((RelativeLayout) rootView,
          binding_errorNotificationLayout, loginBtn, progressBar, pwdEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
