/*
 * Wraps the horizontal_sequencing_item layout, whose root is itself a TextView. The binding holds
 * only that view and exposes it through getRoot, and the inflate overloads pass the inflated root
 * straight to bind.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class HorizontalSequencingItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HorizontalSequencingItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalSequencingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalSequencingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.horizontal_sequencing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalSequencingItemBinding bind(@NonNull View rootView) {
    // With no child views to look up, this null check is the only validation, and the cast below
    // throws ClassCastException if the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HorizontalSequencingItemBinding((TextView) rootView);
  }
}
