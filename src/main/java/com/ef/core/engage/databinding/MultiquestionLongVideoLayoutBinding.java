/*
 * Holds typed references to the views of the multiquestion long-video layout: a RelativeLayout
 * root, a VideoPlayer and a FrameLayout. Both inflate overloads end in bind, and bind can also be
 * called alone on a tree that is already inflated. bind looks up each child by id, the video
 * player first and the replay frame second. It either returns a binding whose fields are all
 * non-null or throws a NullPointerException naming the first id it could not find, and the binding
 * does not change once built.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;

public final class MultiquestionLongVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoPlayer multiquestionVideoPlayer;

  @NonNull
  public final FrameLayout multiquestionVideoReplaybutton;

  private MultiquestionLongVideoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoPlayer multiquestionVideoPlayer,
      @NonNull FrameLayout multiquestionVideoReplaybutton) {
    this.rootView = rootView;
    this.multiquestionVideoPlayer = multiquestionVideoPlayer;
    this.multiquestionVideoReplaybutton = multiquestionVideoReplaybutton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiquestionLongVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout params have no container
    // to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiquestionLongVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand below; passing
    // parent still lets it build layout params for that container.
    View root = inflater.inflate(R.layout.multiquestion_long_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiquestionLongVideoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.multiquestion_video_player;
      VideoPlayer multiquestionVideoPlayer = rootView.findViewById(id);
      if (multiquestionVideoPlayer == null) {
        break missingId;
      }

      id = R.id.multiquestion_video_replaybutton;
      FrameLayout multiquestionVideoReplaybutton = rootView.findViewById(id);
      if (multiquestionVideoReplaybutton == null) {
        break missingId;
      }

      return new MultiquestionLongVideoLayoutBinding((RelativeLayout) rootView,
          multiquestionVideoPlayer, multiquestionVideoReplaybutton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
