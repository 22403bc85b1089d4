/*
 * Wraps the view_audio_component resource in a ViewBinding; its root is itself an
 * AudioViewComponent, and no child views are bound, so inflate creates the view and bind only
 * checks and casts the root.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioViewComponent;

public final class ViewAudioComponentBinding implements ViewBinding {
  @NonNull
  private final AudioViewComponent rootView;

  private ViewAudioComponentBinding(@NonNull AudioViewComponent rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AudioViewComponent getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_audio_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioComponentBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, and there are no child lookups that would fail first,
    // so a null root is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an AudioViewComponent throws ClassCastException here.
    return new ViewAudioComponentBinding((AudioViewComponent) rootView);
  }
}
