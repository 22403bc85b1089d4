/*
 * Binds the login button layout: a RelativeLayout root holding two images, a progress bar and a
 * BlurbTextView. Both inflate overloads route through bind, which finds each child by ID and fails
 * fast on the first one missing. Unlike the other fields, layoutLogin is not searched for: it is
 * the root view itself, so layoutLogin and getRoot() return the same object.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ViewLoginButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLoginGo;

  @NonNull
  public final ImageView imgLoginSucceed;

  /**
   * Same instance as rootView; bind assigns it from the root rather than by ID.
   */
  @NonNull
  public final RelativeLayout layoutLogin;

  @NonNull
  public final ProgressBar progressLogin;

  @NonNull
  public final BlurbTextView tvLogin;

  private ViewLoginButtonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLoginGo,
      @NonNull ImageView imgLoginSucceed, @NonNull RelativeLayout layoutLogin,
      @NonNull ProgressBar progressLogin, @NonNull BlurbTextView tvLogin) {
    this.rootView = rootView;
    this.imgLoginGo = imgLoginGo;
    this.imgLoginSucceed = imgLoginSucceed;
    this.layoutLogin = layoutLogin;
    this.progressLogin = progressLogin;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the login root rather than the parent, which bind needs.
    // A requested attach is done on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_login_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginButtonBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in field order. With imgLoginGo present but imgLoginSucceed missing, id ends
      // as R.id.imgLoginSucceed, and the progress bar and text are never searched.
      id = R.id.imgLoginGo;
      ImageView imgLoginGo = rootView.findViewById(id);
      if (imgLoginGo == null) {
        break missingId;
      }

      id = R.id.imgLoginSucceed;
      ImageView imgLoginSucceed = rootView.findViewById(id);
      if (imgLoginSucceed == null) {
        break missingId;
      }

      // The root view serves as layoutLogin, so no ID is set or checked for it, and a failure
      // after this point can never name it. The cast throws ClassCastException if the root is not
      // a RelativeLayout.
      RelativeLayout layoutLogin = (RelativeLayout) rootView;

      id = R.id.progressLogin;
      ProgressBar progressLogin = rootView.findViewById(id);
      if (progressLogin == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      BlurbTextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      return new ViewLoginButtonBinding((RelativeLayout) rootView, imgLoginGo, imgLoginSucceed,
          layoutLogin, progressLogin, tvLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
