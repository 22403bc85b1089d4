/*
 * Holds typed references to the views of the fragment_webview layout: a RelativeLayout root and
 * the BookingWebView with id mainWebView. The inflate overloads build the view tree and hand its
 * root to bind. bind looks up that child and throws at once if it is absent.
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
import com.ef.core.engage.ui.screens.widget.webview.BookingWebView;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BookingWebView mainWebView;

  private FragmentWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull BookingWebView mainWebView) {
    this.rootView = rootView;
    this.mainWebView = mainWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own top view rather than the parent, so
    // bind receives it, and the parent still supplies layout params. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mainWebView;
      BookingWebView mainWebView = rootView.findViewById(id);
      if (mainWebView == null) {
        break missingId;
      }

      return new FragmentWebviewBinding((RelativeLayout) rootView, mainWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
