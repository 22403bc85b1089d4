/*
 * Wraps the language_focus_audio_layout_component layout, whose LinearLayout root has no child
 * views referenced by id. The binding holds just that root, and inflate builds the layout and
 * hands it to bind.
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

public final class LanguageFocusAudioLayoutComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LanguageFocusAudioLayoutComponentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusAudioLayoutComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusAudioLayoutComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_focus_audio_layout_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusAudioLayoutComponentBinding bind(@NonNull View rootView) {
    // This is the only check bind makes: a null root fails with a message naming the parameter,
    // and a root that is not a LinearLayout fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LanguageFocusAudioLayoutComponentBinding((LinearLayout) rootView);
  }
}
