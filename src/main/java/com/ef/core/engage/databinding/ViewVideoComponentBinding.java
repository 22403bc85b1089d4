/*
 * Wraps a layout whose root is itself a VideoViewComponent, so there are no child fields, and
 * binding is only a null check followed by a cast.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.VideoViewComponent;

public final class ViewVideoComponentBinding implements ViewBinding {
  @NonNull
  private final VideoViewComponent rootView;

  private ViewVideoComponentBinding(@NonNull VideoViewComponent rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VideoViewComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoComponentBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException with the message
    // rootView. A non-null view of another class instead throws ClassCastException at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewVideoComponentBinding((VideoViewComponent) rootView);
  }
}
