/*
 * Wraps the tab layout, whose root is itself the only view, a TextView. bind needs no id lookups:
 * it checks for null, casts the root and stores it in both fields.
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

public final class PstsTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView pstsTabTitle;

  private PstsTabBinding(@NonNull TextView rootView, @NonNull TextView pstsTabTitle) {
    this.rootView = rootView;
    this.pstsTabTitle = pstsTabTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PstsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PstsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.psts_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PstsTabBinding bind(@NonNull View rootView) {
    // The check is explicit because the parameter annotation does not stop a null from arriving at
    // run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // pstsTabTitle and rootView end up as the same object, so changes through either field affect
    // one view.
    TextView pstsTabTitle = (TextView) rootView;

    return new PstsTabBinding((TextView) rootView, pstsTabTitle);
  }
}
