/*
 * Binds the language_focus_audio_without_text_component layout: a RelativeLayout root with an
 * AudioWaveFormView and a MediaPlayControllerView kept under the field name speakerImageView.
 * inflate builds the tree, and bind resolves both children, throwing if either is absent. Both
 * fields are therefore always set on a returned binding.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;

public final class LanguageFocusAudioWithoutTextComponentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AudioWaveFormView audioWaveFormView;

  /**
   * Typed as MediaPlayControllerView, so the view with id speakerImageView must be that class for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final MediaPlayControllerView speakerImageView;

  private LanguageFocusAudioWithoutTextComponentBinding(@NonNull RelativeLayout rootView,
      @NonNull AudioWaveFormView audioWaveFormView,
      @NonNull MediaPlayControllerView speakerImageView) {
    this.rootView = rootView;
    this.audioWaveFormView = audioWaveFormView;
    this.speakerImageView = speakerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusAudioWithoutTextComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusAudioWithoutTextComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. Attaching is done below, and
    // only on request.
    View root = inflater.inflate(R.layout.language_focus_audio_without_text_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusAudioWithoutTextComponentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id pointing at the missing view. If
    // audioWaveFormView is absent, speakerImageView is never looked up and the error names
    // audioWaveFormView.
    missingId: {
      id = R.id.audioWaveFormView;
      AudioWaveFormView audioWaveFormView = rootView.findViewById(id);
      if (audioWaveFormView == null) {
        break missingId;
      }

      id = R.id.speakerImageView;
      MediaPlayControllerView speakerImageView = rootView.findViewById(id);
      if (speakerImageView == null) {
        break missingId;
      }

      return new LanguageFocusAudioWithoutTextComponentBinding((RelativeLayout) rootView,
          audioWaveFormView, speakerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
