/*
 * Binds the multiquestion_audio_layout: a RelativeLayout root with a countdown TextView, a
 * MediaPlayControllerView and an AudioWaveFormView. inflate creates the tree and passes it to
 * bind. bind resolves the three children by ID in order and constructs the binding, or throws a
 * NullPointerException naming the first ID not found. The header field is the root itself rather
 * than a child.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;

public final class MultiquestionAudioLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Always the same RelativeLayout as rootView; it is not found by ID.
   */
  @NonNull
  public final RelativeLayout multichoiceAudioColourHeader;

  @NonNull
  public final TextView multichoiceAudioCountdown;

  @NonNull
  public final MediaPlayControllerView multichoiceAudioIcon;

  @NonNull
  public final AudioWaveFormView multichoiceAudioWaveform;

  private MultiquestionAudioLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout multichoiceAudioColourHeader,
      @NonNull TextView multichoiceAudioCountdown,
      @NonNull MediaPlayControllerView multichoiceAudioIcon,
      @NonNull AudioWaveFormView multichoiceAudioWaveform) {
    this.rootView = rootView;
    this.multichoiceAudioColourHeader = multichoiceAudioColourHeader;
    this.multichoiceAudioCountdown = multichoiceAudioCountdown;
    this.multichoiceAudioIcon = multichoiceAudioIcon;
    this.multichoiceAudioWaveform = multichoiceAudioWaveform;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiquestionAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and its layout_ attributes have no container
    // to build LayoutParams from. The caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiquestionAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiquestion_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiquestionAudioLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs first, before id is set, so a wrong root type surfaces as ClassCastException
      // rather than a missing-view message.
      RelativeLayout multichoiceAudioColourHeader = (RelativeLayout) rootView;

      id = R.id.multichoice_audio_countdown;
      TextView multichoiceAudioCountdown = rootView.findViewById(id);
      if (multichoiceAudioCountdown == null) {
        break missingId;
      }

      id = R.id.multichoice_audio_icon;
      MediaPlayControllerView multichoiceAudioIcon = rootView.findViewById(id);
      if (multichoiceAudioIcon == null) {
        break missingId;
      }

      // Checked last, so if the countdown or icon is also missing, the error names that earlier ID
      // instead.
      id = R.id.multichoice_audio_waveform;
      AudioWaveFormView multichoiceAudioWaveform = rootView.findViewById(id);
      if (multichoiceAudioWaveform == null) {
        break missingId;
      }

      return new MultiquestionAudioLayoutBinding((RelativeLayout) rootView,
          multichoiceAudioColourHeader, multichoiceAudioCountdown, multichoiceAudioIcon,
          multichoiceAudioWaveform);
    }
    // Reached only through a break, at which point id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
