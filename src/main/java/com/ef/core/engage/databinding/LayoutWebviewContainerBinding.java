/*
 * Binds the web view container views, which are inflated straight into a parent supplied by the
 * caller rather than under a root of their own. There is therefore no parentless inflate and no
 * attach flag. inflate needs a non-null parent, adds the layout's views to it, and then runs bind
 * from that parent. bind finds the cover image, the preloading layout with its progress bar and
 * note text, the EnrollWebView and its RelativeLayout container, and throws if any of them is
 * missing.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.webview.EnrollWebView;

public final class LayoutWebviewContainerBinding implements ViewBinding {
  /**
   * rootView holds the parent passed to inflate, or the view passed to bind, kept as a plain View
   * because no particular type is required of it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageViewCover;

  @NonNull
  public final LinearLayout preloadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomizedFontTextView textViewNote;

  @NonNull
  public final EnrollWebView webView;

  @NonNull
  public final RelativeLayout webviewContainer;

  private LayoutWebviewContainerBinding(@NonNull View rootView, @NonNull ImageView imageViewCover,
      @NonNull LinearLayout preloadingLayout, @NonNull ProgressBar progressBar,
      @NonNull CustomizedFontTextView textViewNote, @NonNull EnrollWebView webView,
      @NonNull RelativeLayout webviewContainer) {
    this.rootView = rootView;
    this.imageViewCover = imageViewCover;
    this.preloadingLayout = preloadingLayout;
    this.progressBar = progressBar;
    this.textViewNote = textViewNote;
    this.webView = webView;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the views are attached to it and then searched from it; a
    // null parent fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent and returns parent itself, so the return value can be ignored.
    inflater.inflate(R.layout.layout_webview_container, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutWebviewContainerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // The six lookups run in a fixed order and stop at the first one that is not found, so the
    // error always names the earliest missing id, for example imageViewCover before webView.
    missingId: {
      id = R.id.imageViewCover;
      ImageView imageViewCover = rootView.findViewById(id);
      if (imageViewCover == null) {
        break missingId;
      }

      id = R.id.preloading_layout;
      LinearLayout preloadingLayout = rootView.findViewById(id);
      if (preloadingLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_note;
      CustomizedFontTextView textViewNote = rootView.findViewById(id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.webView;
      EnrollWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webviewContainer;
      RelativeLayout webviewContainer = rootView.findViewById(id);
      if (webviewContainer == null) {
        break missingId;
      }

      // rootView is not cast, so a view of any type can be bound as long as it contains all six
      // ids.
      return new LayoutWebviewContainerBinding(rootView, imageViewCover, preloadingLayout, progressBar, textViewNote, webView, webviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
