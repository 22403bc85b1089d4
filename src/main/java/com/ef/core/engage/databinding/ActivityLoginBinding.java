/*
 * Gives typed access to the views of the activity_login layout: four buttons, a logo, the login
 * box and a progress bar under a RelativeLayout root. inflate builds the tree and then calls bind.
 * bind checks the seven IDs in a fixed order and throws a NullPointerException naming the first
 * one it cannot find.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

/**
 * Instances come only from inflate or bind; the fields never change after construction.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The buttons are all plain Button views, looked up by their camel-case IDs such as btnForgotPW.
   */
  @NonNull
  public final Button btnForgotPW;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLoginNoPW;

  @NonNull
  public final Button btnRegister;

  /**
   * Looked up by R.id.efLogo, which is a different ID name from ef_logo in the no-password login
   * layout.
   */
  @NonNull
  public final ImageView efLogo;

  @NonNull
  public final LinearLayout loginBox;

  /**
   * Required like the other views, so a layout without a progressBar ID fails binding.
   */
  @NonNull
  public final ProgressBar progressBar;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnForgotPW,
      @NonNull Button btnLogin, @NonNull Button btnLoginNoPW, @NonNull Button btnRegister,
      @NonNull ImageView efLogo, @NonNull LinearLayout loginBox,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnForgotPW = btnForgotPW;
    this.btnLogin = btnLogin;
    this.btnLoginNoPW = btnLoginNoPW;
    this.btnRegister = btnRegister;
    this.efLogo = efLogo;
    this.loginBox = loginBox;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not converted into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation. Attaching happens afterwards, so bind
    // always receives the layout root, and attachToParent=true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id set to the ID that failed; the button IDs are checked
    // before the logo, box and progress bar.
    missingId: {
      id = R.id.btnForgotPW;
      Button btnForgotPW = rootView.findViewById(id);
      if (btnForgotPW == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginNoPW;
      Button btnLoginNoPW = rootView.findViewById(id);
      if (btnLoginNoPW == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.efLogo;
      ImageView efLogo = rootView.findViewById(id);
      if (efLogo == null) {
        break missingId;
      }

      id = R.id.loginBox;
      LinearLayout loginBox = rootView.findViewById(id);
      if (loginBox == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout as the layout's root.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnForgotPW, btnLogin,
          btnLoginNoPW, btnRegister, efLogo, loginBox, progressBar);
    }
    // The resource name of the failing ID makes the message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
