/*
 * Binds a layout whose root is itself a VideoPlayer; getRoot and multiquestionVideoPlayer return
 * that same view. bind makes no child lookup: it rejects a null root by name and casts what it
 * receives.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;

public final class WritingVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final VideoPlayer rootView;

  @NonNull
  public final VideoPlayer multiquestionVideoPlayer;

  private WritingVideoLayoutBinding(@NonNull VideoPlayer rootView,
      @NonNull VideoPlayer multiquestionVideoPlayer) {
    this.rootView = rootView;
    this.multiquestionVideoPlayer = multiquestionVideoPlayer;
  }

  @Override
  @NonNull
  public VideoPlayer getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.writing_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingVideoLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check keeps a null root from being stored and names the
    // argument in the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a VideoPlayer.
    VideoPlayer multiquestionVideoPlayer = (VideoPlayer) rootView;

    return new WritingVideoLayoutBinding((VideoPlayer) rootView, multiquestionVideoPlayer);
  }
}
