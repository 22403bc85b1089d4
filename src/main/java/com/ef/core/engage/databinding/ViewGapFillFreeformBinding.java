/*
 * Binds the view_gap_fill_freeform layout, whose root is a GapFillFreeFormViewContainer, as a
 * ViewBinding with no child lookups. Inflating builds the tree, optionally adds it to a parent,
 * and passes it to bind.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.GapFillFreeFormViewContainer;

public final class ViewGapFillFreeformBinding implements ViewBinding {
  @NonNull
  private final GapFillFreeFormViewContainer rootView;

  /**
   * Always the same object as rootView, since bind casts the root once and passes it for both.
   */
  @NonNull
  public final GapFillFreeFormViewContainer topLayout;

  private ViewGapFillFreeformBinding(@NonNull GapFillFreeFormViewContainer rootView,
      @NonNull GapFillFreeFormViewContainer topLayout) {
    this.rootView = rootView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public GapFillFreeFormViewContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGapFillFreeformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGapFillFreeformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView below rather than by the inflater, so passing true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_gap_fill_freeform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGapFillFreeformBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root class fails this cast with ClassCastException.
    GapFillFreeFormViewContainer topLayout = (GapFillFreeFormViewContainer) rootView;

    return new ViewGapFillFreeformBinding((GapFillFreeFormViewContainer) rootView, topLayout);
  }
}
