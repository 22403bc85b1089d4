/*
 * Binds the roleplay layout that combines an audio controller, an image, two included replay
 * buttons and a skip area. bind walks the children in a fixed order. For each included replay
 * button, it first finds the include's root and then hands it to ReplayButtonBinding.bind, which
 * checks the inner icon and text. The first missing ID, at either level, ends binding with a
 * NullPointerException naming it. On success, the result holds the plain views directly and the
 * two replay buttons as nested bindings.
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
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;

public final class RoleplayLongAudioImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MediaPlayControllerView multichoiceAudioIcon;

  /**
   * Nested binding for an included replay button. Its icon and text are reached through this
   * object rather than through fields here.
   */
  @NonNull
  public final ReplayButtonBinding multiquestionLongAudioReplaybutton;

  @NonNull
  public final ReplayButtonBinding replayButtonLeft;

  @NonNull
  public final ImageView roleplayImageImageview;

  @NonNull
  public final RelativeLayout roleplayVideoReplaybuttonSkip;

  @NonNull
  public final Button skipButton;

  private RoleplayLongAudioImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaPlayControllerView multichoiceAudioIcon,
      @NonNull ReplayButtonBinding multiquestionLongAudioReplaybutton,
      @NonNull ReplayButtonBinding replayButtonLeft, @NonNull ImageView roleplayImageImageview,
      @NonNull RelativeLayout roleplayVideoReplaybuttonSkip, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.multichoiceAudioIcon = multichoiceAudioIcon;
    this.multiquestionLongAudioReplaybutton = multiquestionLongAudioReplaybutton;
    this.replayButtonLeft = replayButtonLeft;
    this.roleplayImageImageview = roleplayImageImageview;
    this.roleplayVideoReplaybuttonSkip = roleplayVideoReplaybuttonSkip;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleplayLongAudioImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoleplayLongAudioImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches once via addView. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.roleplay_long_audio_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleplayLongAudioImageLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.multichoice_audio_icon;
      MediaPlayControllerView multichoiceAudioIcon = rootView.findViewById(id);
      if (multichoiceAudioIcon == null) {
        break missingId;
      }

      id = R.id.multiquestion_long_audio_replaybutton;
      // Found as a plain View because only ReplayButtonBinding.bind checks what is inside the
      // include.
      View multiquestionLongAudioReplaybutton = rootView.findViewById(id);
      if (multiquestionLongAudioReplaybutton == null) {
        break missingId;
      }
      // If the icon or text is absent inside this include, the nested bind throws its own
      // exception naming that inner ID, and the checks below never run.
      ReplayButtonBinding binding_multiquestionLongAudioReplaybutton = ReplayButtonBinding.bind(multiquestionLongAudioReplaybutton);

      id = R.id.replay_button_left;
      View replayButtonLeft = rootView.findViewById(id);
      if (replayButtonLeft == null) {
        break missingId;
      }
      // Searching from this include's root keeps its icon and text apart from the same IDs under
      // the other include, so each nested binding gets its own children.
      ReplayButtonBinding binding_replayButtonLeft = ReplayButtonBinding.bind(replayButtonLeft);

      id = R.id.roleplay_image_imageview;
      ImageView roleplayImageImageview = rootView.findViewById(id);
      if (roleplayImageImageview == null) {
        break missingId;
      }

      id = R.id.roleplay_video_replaybutton_skip;
      RelativeLayout roleplayVideoReplaybuttonSkip = rootView.findViewById(id);
      if (roleplayVideoReplaybuttonSkip == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      return new RoleplayLongAudioImageLayoutBinding((RelativeLayout) rootView, multichoiceAudioIcon,
          binding_multiquestionLongAudioReplaybutton, binding_replayButtonLeft, roleplayImageImageview,
          roleplayVideoReplaybuttonSkip, skipButton);
    }
    // id holds the outer ID tried last. Missing children inside an include were already reported
    // by the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
