/*
 * Wraps the language_focus_paragraph_component layout, whose root is a single TextView. The
 * binding keeps only that view, returned by getRoot, and inflate passes the inflated root straight
 * to bind.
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

public final class LanguageFocusParagraphComponentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LanguageFocusParagraphComponentBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusParagraphComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusParagraphComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the TextView itself, which bind then casts.
    View root = inflater.inflate(R.layout.language_focus_paragraph_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusParagraphComponentBinding bind(@NonNull View rootView) {
    // No children are looked up, so validation is this null check plus the TextView cast below,
    // which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LanguageFocusParagraphComponentBinding((TextView) rootView);
  }
}
