/*
 * Wraps the asr_roleplay_layout root and its microphone volume view, recorder button and loading
 * animation image in typed fields. Both inflate overloads end in bind. bind looks up the three
 * child ids in order and calls the private constructor only when all are found; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.MicrophoneVolumeView;

public final class AsrRoleplayLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MicrophoneVolumeView microphoneVolume;

  @NonNull
  public final Button recorderButton;

  @NonNull
  public final ImageView rolePlayLoadingAnimationImageView;

  private AsrRoleplayLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MicrophoneVolumeView microphoneVolume, @NonNull Button recorderButton,
      @NonNull ImageView rolePlayLoadingAnimationImageView) {
    this.rootView = rootView;
    this.microphoneVolume = microphoneVolume;
    this.recorderButton = recorderButton;
    this.rolePlayLoadingAnimationImageView = rolePlayLoadingAnimationImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsrRoleplayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsrRoleplayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater give the root parent's layout params. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.asr_roleplay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsrRoleplayLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookup order is microphone_volume, recorder_button, then
    // role_play_loading_animation_image_view. If both the button and the image were missing, only
    // recorder_button would be named, because the block stops at the first break.
    missingId: {
      id = R.id.microphone_volume;
      MicrophoneVolumeView microphoneVolume = rootView.findViewById(id);
      if (microphoneVolume == null) {
        break missingId;
      }

      id = R.id.recorder_button;
      Button recorderButton = rootView.findViewById(id);
      if (recorderButton == null) {
        break missingId;
      }

      id = R.id.role_play_loading_animation_image_view;
      ImageView rolePlayLoadingAnimationImageView = rootView.findViewById(id);
      if (rolePlayLoadingAnimationImageView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view error.
      return new AsrRoleplayLayoutBinding((RelativeLayout) rootView, microphoneVolume,
          recorderButton, rolePlayLoadingAnimationImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
