/*
 * Wraps the language_focus_phrase_translation_component layout, whose LinearLayout root has no
 * children referenced by id. The binding holds only that root and exposes it through getRoot.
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

public final class LanguageFocusPhraseTranslationComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LanguageFocusPhraseTranslationComponentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusPhraseTranslationComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusPhraseTranslationComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the LinearLayout itself because attachToRoot is false. An attach request adds it to
    // parent afterwards.
    View root = inflater.inflate(R.layout.language_focus_phrase_translation_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusPhraseTranslationComponentBinding bind(@NonNull View rootView) {
    // This is the only check: a null root fails here with the parameter name, and a root that is
    // not a LinearLayout fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LanguageFocusPhraseTranslationComponentBinding((LinearLayout) rootView);
  }
}
