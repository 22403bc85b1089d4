/*
 * Binds the classroom_page layout, whose RelativeLayout root contains a BookingWebView with id
 * classroom_web_view. bind needs only that one lookup, so it throws at once when the view is
 * absent instead of using a labeled block. It reuses the root itself as webViewLayout.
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

public final class ClassroomPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BookingWebView classroomWebView;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final RelativeLayout webViewLayout;

  private ClassroomPageBinding(@NonNull RelativeLayout rootView,
      @NonNull BookingWebView classroomWebView, @NonNull RelativeLayout webViewLayout) {
    this.rootView = rootView;
    this.classroomWebView = classroomWebView;
    this.webViewLayout = webViewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the root can take parent's layout params. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.classroom_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomPageBinding bind(@NonNull View rootView) {
    BookingWebView classroomWebView = rootView.findViewById(R.id.classroom_web_view);
    if (classroomWebView == null) {
      // Resolves the id to its package:id/name form so the message says which view the layout
      // lacks.
      String missingId = rootView.getResources().getResourceName(R.id.classroom_web_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RelativeLayout webViewLayout = (RelativeLayout) rootView;

    return new ClassroomPageBinding((RelativeLayout) rootView, classroomWebView, webViewLayout);
  }
}
