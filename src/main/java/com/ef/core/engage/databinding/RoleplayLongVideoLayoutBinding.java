/*
 * Binds the roleplay long video layout: a video player, a replay container, one included replay
 * button and a skip area, all under a RelativeLayout root. inflate builds the tree and passes the
 * root to bind. bind checks the children in a fixed order and delegates only the
 * replay_button_left include to ReplayButtonBinding.bind. The other replay container is kept as a
 * plain FrameLayout. The first missing ID stops binding with a NullPointerException. Otherwise all
 * references are set once.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;

public final class RoleplayLongVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoPlayer multiquestionVideoPlayer;

  /**
   * Held as a plain FrameLayout, so no nested binding checks or exposes its children, unlike
   * replayButtonLeft.
   */
  @NonNull
  public final FrameLayout multiquestionVideoReplaybutton;

  @NonNull
  public final ReplayButtonBinding replayButtonLeft;

  @NonNull
  public final RelativeLayout roleplayVideoReplaybuttonSkip;

  @NonNull
  public final Button skipButton;

  private RoleplayLongVideoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoPlayer multiquestionVideoPlayer,
      @NonNull FrameLayout multiquestionVideoReplaybutton,
      @NonNull ReplayButtonBinding replayButtonLeft,
      @NonNull RelativeLayout roleplayVideoReplaybuttonSkip, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.multiquestionVideoPlayer = multiquestionVideoPlayer;
    this.multiquestionVideoReplaybutton = multiquestionVideoReplaybutton;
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
  public static RoleplayLongVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoleplayLongVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is added to parent at most once. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.roleplay_long_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleplayLongVideoLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.multiquestion_video_player;
      VideoPlayer multiquestionVideoPlayer = rootView.findViewById(id);
      if (multiquestionVideoPlayer == null) {
        break missingId;
      }

      // Only this container's existence and type are checked here, not what it holds.
      id = R.id.multiquestion_video_replaybutton;
      FrameLayout multiquestionVideoReplaybutton = rootView.findViewById(id);
      if (multiquestionVideoReplaybutton == null) {
        break missingId;
      }

      id = R.id.replay_button_left;
      View replayButtonLeft = rootView.findViewById(id);
      if (replayButtonLeft == null) {
        break missingId;
      }
      // Throws from inside the nested bind if this include lacks its icon or text, so the checks
      // below do not run.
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

      return new RoleplayLongVideoLayoutBinding((RelativeLayout) rootView, multiquestionVideoPlayer,
          multiquestionVideoReplaybutton, binding_replayButtonLeft, roleplayVideoReplaybuttonSkip,
          skipButton);
    }
    // id names the outer child tried last. For example, if the video player is absent, the message
    // carries the resource name of multiquestion_video_player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
