/*
 * Gives typed access to the activity_login_no_pw layout: a logo and a FrameLayout container under
 * a RelativeLayout root. inflate builds the tree and then calls bind. bind looks up ef_logo and
 * then login_container, and throws a NullPointerException naming whichever is missing first.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

/**
 * Instances come only from inflate or bind; the private constructor just stores the views.
 */
public final class ActivityLoginNoPwBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView efLogo;

  /**
   * A FrameLayout holder that the layout provides under the ID login_container.
   */
  @NonNull
  public final FrameLayout loginContainer;

  private ActivityLoginNoPwBinding(@NonNull RelativeLayout rootView, @NonNull ImageView efLogo,
      @NonNull FrameLayout loginContainer) {
    this.rootView = rootView;
    this.efLogo = efLogo;
    this.loginContainer = loginContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginNoPwBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginNoPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root; attaching to a null parent would throw.
    View root = inflater.inflate(R.layout.activity_login_no_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginNoPwBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so a break reports ef_logo before login_container if both are
    // absent.
    missingId: {
      id = R.id.ef_logo;
      ImageView efLogo = rootView.findViewById(id);
      if (efLogo == null) {
        break missingId;
      }

      id = R.id.login_container;
      FrameLayout loginContainer = rootView.findViewById(id);
      if (loginContainer == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout.
      return new ActivityLoginNoPwBinding((RelativeLayout) rootView, efLogo, loginContainer);
    }
    // Turns the failing numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
