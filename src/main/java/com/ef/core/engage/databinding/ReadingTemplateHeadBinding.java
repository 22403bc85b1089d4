/*
 * Binds the reading template head layout, whose LinearLayout root exposes no child fields, so the
 * binding only stores and returns that root. The website binding uses its bind to wrap the head
 * view found inside that layout.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ReadingTemplateHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ReadingTemplateHeadBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingTemplateHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingTemplateHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reading_template_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingTemplateHeadBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only validation. It throws
    // NullPointerException with the message "rootView" before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here, including when called from
    // an enclosing binding.
    return new ReadingTemplateHeadBinding((LinearLayout) rootView);
  }
}
