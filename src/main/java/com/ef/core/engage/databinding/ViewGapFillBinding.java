/*
 * Binds the view_gap_fill layout, whose root is a GapFillViewContainer, as a ViewBinding. bind
 * null-checks and casts the root, and the inflate overloads build the tree before calling it.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.GapFillViewContainer;

public final class ViewGapFillBinding implements ViewBinding {
  @NonNull
  private final GapFillViewContainer rootView;

  /**
   * Refers to the same object as rootView, because bind passes the one cast root for both.
   */
  @NonNull
  public final GapFillViewContainer topLayout;

  private ViewGapFillBinding(@NonNull GapFillViewContainer rootView,
      @NonNull GapFillViewContainer topLayout) {
    this.rootView = rootView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public GapFillViewContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGapFillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGapFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_gap_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGapFillBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a GapFillViewContainer fails here with ClassCastException, before the
    // constructor runs.
    GapFillViewContainer topLayout = (GapFillViewContainer) rootView;

    return new ViewGapFillBinding((GapFillViewContainer) rootView, topLayout);
  }
}
