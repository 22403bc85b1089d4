/*
 * Binds a layout that consists of a single TextView root, which getRoot returns as is. The inflate
 * overloads create that view and may add it to a parent, while bind wraps a view that was inflated
 * elsewhere.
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

public final class LanguageFocusSubtitleComponentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LanguageFocusSubtitleComponentBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusSubtitleComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusSubtitleComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the new root receives layout params that suit it; attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.language_focus_subtitle_component, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent fails, because addView is invoked
      // on the parent itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusSubtitleComponentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a TextView makes this cast throw ClassCastException.
    return new LanguageFocusSubtitleComponentBinding((TextView) rootView);
  }
}
