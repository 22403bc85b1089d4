/*
 * Wraps the view_image_component layout, whose root is an ImageViewComponent, as a ViewBinding
 * exposing only that root. inflate creates the tree, and bind null-checks and casts it.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ImageViewComponent;

public final class ViewImageComponentBinding implements ViewBinding {
  @NonNull
  private final ImageViewComponent rootView;

  private ViewImageComponentBinding(@NonNull ImageViewComponent rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageViewComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_image_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageComponentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageViewComponent fails this cast with ClassCastException.
    return new ViewImageComponentBinding((ImageViewComponent) rootView);
  }
}
