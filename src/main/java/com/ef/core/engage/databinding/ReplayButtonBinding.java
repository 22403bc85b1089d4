/*
 * Binds the replay button layout: a RelativeLayout root with an icon child and a text child.
 * Besides standing alone through inflate, its bind is called by the roleplay layout bindings on
 * each included replay button view. In that case the lookups here search only inside that included
 * subtree.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ReplayButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView multichoiceVideoReplayIcon;

  @NonNull
  public final TextView replayText;

  private ReplayButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView multichoiceVideoReplayIcon, @NonNull TextView replayText) {
    this.rootView = rootView;
    this.multichoiceVideoReplayIcon = multichoiceVideoReplayIcon;
    this.replayText = replayText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches at most once, through addView below. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.replay_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplayButtonBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.multichoice_video_replay_icon;
      ImageView multichoiceVideoReplayIcon = rootView.findViewById(id);
      if (multichoiceVideoReplayIcon == null) {
        break missingId;
      }

      id = R.id.replay_text;
      TextView replayText = rootView.findViewById(id);
      if (replayText == null) {
        break missingId;
      }

      // Both children must exist before the root is cast. A failure inside a nested use surfaces
      // through the caller's bind.
      return new ReplayButtonBinding((RelativeLayout) rootView, multichoiceVideoReplayIcon,
          replayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
