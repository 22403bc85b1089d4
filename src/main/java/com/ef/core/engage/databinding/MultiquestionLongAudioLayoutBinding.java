/*
 * Binds the multiquestion_long_audio_layout: a FrameLayout root with an ImageView, audio_initial,
 * and a nested view bound through ReplayButtonBinding. bind looks up both by ID in order, then
 * hands the nested view to ReplayButtonBinding.bind, so the returned object also gives access to
 * the replay button's binding. A missing ID throws a NullPointerException naming it.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class MultiquestionLongAudioLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView audioInitial;

  /**
   * A nested binding, not a View. It is built from the view found under
   * multiquestion_long_audio_replaybutton.
   */
  @NonNull
  public final ReplayButtonBinding multiquestionLongAudioReplaybutton;

  private MultiquestionLongAudioLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView audioInitial,
      @NonNull ReplayButtonBinding multiquestionLongAudioReplaybutton) {
    this.rootView = rootView;
    this.audioInitial = audioInitial;
    this.multiquestionLongAudioReplaybutton = multiquestionLongAudioReplaybutton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiquestionLongAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiquestionLongAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiquestion_long_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiquestionLongAudioLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.audio_initial;
      ImageView audioInitial = rootView.findViewById(id);
      if (audioInitial == null) {
        break missingId;
      }

      id = R.id.multiquestion_long_audio_replaybutton;
      // Looked up as a plain View because only ReplayButtonBinding.bind needs its concrete type. A
      // null result breaks here, before that call is made.
      View multiquestionLongAudioReplaybutton = rootView.findViewById(id);
      if (multiquestionLongAudioReplaybutton == null) {
        break missingId;
      }
      // Any exception thrown by ReplayButtonBinding.bind is not caught here. It propagates
      // unchanged instead of going through the missing-ID message below.
      ReplayButtonBinding binding_multiquestionLongAudioReplaybutton = ReplayButtonBinding.bind(multiquestionLongAudioReplaybutton);

      return new MultiquestionLongAudioLayoutBinding((FrameLayout) rootView, audioInitial,
          binding_multiquestionLongAudioReplaybutton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
