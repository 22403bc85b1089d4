/*
 * Binds a loading page whose root is itself a WebViewProgressLayout; getRoot and progressPage
 * return that same view, so bind makes no child lookup. inflate creates the layout, and bind only
 * rejects a null root and casts it to its type.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.WebViewProgressLayout;

public final class WebViewLoadingPageBinding implements ViewBinding {
  @NonNull
  private final WebViewProgressLayout rootView;

  @NonNull
  public final WebViewProgressLayout progressPage;

  private WebViewLoadingPageBinding(@NonNull WebViewProgressLayout rootView,
      @NonNull WebViewProgressLayout progressPage) {
    this.rootView = rootView;
    this.progressPage = progressPage;
  }

  @Override
  @NonNull
  public WebViewProgressLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewLoadingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewLoadingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.web_view_loading_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewLoadingPageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the progress page itself, so a root of another type throws ClassCastException
    // here.
    WebViewProgressLayout progressPage = (WebViewProgressLayout) rootView;

    return new WebViewLoadingPageBinding((WebViewProgressLayout) rootView, progressPage);
  }
}
