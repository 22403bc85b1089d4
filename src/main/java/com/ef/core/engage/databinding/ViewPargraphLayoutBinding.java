/*
 * Binds a paragraph container layout whose root is a WritingParagraphViewContainer. The binding
 * holds no child references, and getRoot returns that container. The inflate overloads create the
 * root unattached, optionally add it to the parent, and pass it to bind to be wrapped.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.WritingParagraphViewContainer;

public final class ViewPargraphLayoutBinding implements ViewBinding {
  @NonNull
  private final WritingParagraphViewContainer rootView;

  private ViewPargraphLayoutBinding(@NonNull WritingParagraphViewContainer rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WritingParagraphViewContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPargraphLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPargraphLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the container as the inflated result. With attachToParent true, addView
    // runs on the parent, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.view_pargraph_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPargraphLayoutBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is "rootView". A root of
    // any type other than WritingParagraphViewContainer fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPargraphLayoutBinding((WritingParagraphViewContainer) rootView);
  }
}
