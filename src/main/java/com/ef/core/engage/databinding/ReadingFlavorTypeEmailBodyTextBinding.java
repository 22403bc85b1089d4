/*
 * Wraps the email body text layout, whose root is a single CustomizedFontTextView with no child
 * views to look up. inflate creates it from the layout resource and passes it to bind, which
 * checks for null and casts the root.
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

public final class ReadingFlavorTypeEmailBodyTextBinding implements ViewBinding {
  @NonNull
  private final CustomizedFontTextView rootView;

  /**
   * Only the root is stored; callers reach the text view through getRoot.
   */
  private ReadingFlavorTypeEmailBodyTextBinding(@NonNull CustomizedFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomizedFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingFlavorTypeEmailBodyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingFlavorTypeEmailBodyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reading_flavor_type_email_body_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingFlavorTypeEmailBodyTextBinding bind(@NonNull View rootView) {
    // The null is thrown explicitly because the annotation does not prevent null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new ReadingFlavorTypeEmailBodyTextBinding((CustomizedFontTextView) rootView);
  }
}
