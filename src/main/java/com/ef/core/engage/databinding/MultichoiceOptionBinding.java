/*
 * Wraps the multichoice_option layout, whose root is itself a CustomizedFontTextView with no child
 * views to look up, so the binding exposes only that root. inflate creates the view and delegates
 * to bind, which checks for null and casts.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class MultichoiceOptionBinding implements ViewBinding {
  @NonNull
  private final CustomizedFontTextView rootView;

  private MultichoiceOptionBinding(@NonNull CustomizedFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomizedFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MultichoiceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultichoiceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multichoice_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultichoiceOptionBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the ID lookups that other bindings use to fail
    // early. A root that is not a CustomizedFontTextView fails the cast with ClassCastException
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MultichoiceOptionBinding((CustomizedFontTextView) rootView);
  }
}
