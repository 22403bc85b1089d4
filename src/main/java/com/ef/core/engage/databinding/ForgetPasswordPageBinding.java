/*
 * Binds the forget_password_page layout, whose RelativeLayout root doubles as forgetPasswordLayout
 * and contains one ForgetPasswordWebView. The inflate overloads build the tree and forward to
 * bind. bind needs only one child lookup, so it checks that lookup inline rather than through a
 * labelled block.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.webview.ForgetPasswordWebView;

public final class ForgetPasswordPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout forgetPasswordLayout;

  @NonNull
  public final ForgetPasswordWebView forgetPasswordWebView;

  private ForgetPasswordPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout forgetPasswordLayout,
      @NonNull ForgetPasswordWebView forgetPasswordWebView) {
    this.rootView = rootView;
    this.forgetPasswordLayout = forgetPasswordLayout;
    this.forgetPasswordWebView = forgetPasswordWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPasswordPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forget_password_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordPageBinding bind(@NonNull View rootView) {
    // The root itself is the layout field, so rootView and forgetPasswordLayout are one object; a
    // root that is not a RelativeLayout throws ClassCastException before any lookup.
    RelativeLayout forgetPasswordLayout = (RelativeLayout) rootView;
    int id = R.id.forget_password_web_view;
    ForgetPasswordWebView forgetPasswordWebView = rootView.findViewById(id);
    // A missing web view ends binding with a NullPointerException that gives
    // forget_password_web_view by its full resource name.
    if (forgetPasswordWebView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Repeats the cast from the start of the method, which has already succeeded by this point.
    return new ForgetPasswordPageBinding((RelativeLayout) rootView, forgetPasswordLayout, forgetPasswordWebView);
  }
}
