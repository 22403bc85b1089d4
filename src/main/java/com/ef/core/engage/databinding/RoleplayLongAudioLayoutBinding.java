/*
 * Binds the roleplay long audio layout: two included replay buttons plus a skip area with its
 * button, under a RelativeLayout root. inflate builds the tree and passes it to bind. bind finds
 * each include's root and delegates it to ReplayButtonBinding.bind before moving on, so inner and
 * outer children are verified in one pass, in order. The first missing ID stops binding with a
 * NullPointerException. Otherwise it returns final references set once by the private constructor.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class RoleplayLongAudioLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the include with ID multiquestion_long_audio_replaybutton. It exposes that
   * include's own icon and text.
   */
  @NonNull
  public final ReplayButtonBinding multiquestionLongAudioReplaybutton;

  /**
   * Second nested replay button binding. Its children share IDs with the first but are found
   * within its own include.
   */
  @NonNull
  public final ReplayButtonBinding replayButtonLeft;

  @NonNull
  public final RelativeLayout roleplayVideoReplaybuttonSkip;

  @NonNull
  public final Button skipButton;

  private RoleplayLongAudioLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ReplayButtonBinding multiquestionLongAudioReplaybutton,
      @NonNull ReplayButtonBinding replayButtonLeft,
      @NonNull RelativeLayout roleplayVideoReplaybuttonSkip, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.multiquestionLongAudioReplaybutton = multiquestionLongAudioReplaybutton;
    this.replayButtonLeft = replayButtonLeft;
    this.roleplayVideoReplaybuttonSkip = roleplayVideoReplaybuttonSkip;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleplayLongAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoleplayLongAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches at most once, through addView below. A null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.roleplay_long_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleplayLongAudioLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.multiquestion_long_audio_replaybutton;
      View multiquestionLongAudioReplaybutton = rootView.findViewById(id);
      if (multiquestionLongAudioReplaybutton == null) {
        break missingId;
      }
      // The nested bind throws on its own if this include lacks its icon or text, so the remaining
      // outer checks are skipped.
      ReplayButtonBinding binding_multiquestionLongAudioReplaybutton = ReplayButtonBinding.bind(multiquestionLongAudioReplaybutton);

      id = R.id.replay_button_left;
      View replayButtonLeft = rootView.findViewById(id);
      if (replayButtonLeft == null) {
        break missingId;
      }
      ReplayButtonBinding binding_replayButtonLeft = ReplayButtonBinding.bind(replayButtonLeft);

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

      return new RoleplayLongAudioLayoutBinding((RelativeLayout) rootView,
          binding_multiquestionLongAudioReplaybutton, binding_replayButtonLeft,
          roleplayVideoReplaybuttonSkip, skipButton);
    }
    // Only outer IDs reach here. For example, a missing skip_button leaves id as R.id.skip_button
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
