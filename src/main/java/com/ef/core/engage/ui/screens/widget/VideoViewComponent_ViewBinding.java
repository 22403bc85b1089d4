package com.ef.core.engage.ui.screens.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

/**
 * ButterKnife binding for VideoViewComponent: the constructor looks up the required player view by
 * id and assigns it with its type checked, and unbind clears it. The one-argument constructor uses
 * the component as its own view source.
 */
public class VideoViewComponent_ViewBinding implements Unbinder {
  private VideoViewComponent target;

  @UiThread
  public VideoViewComponent_ViewBinding(VideoViewComponent target) {
    this(target, target);
  }

  @UiThread
  public VideoViewComponent_ViewBinding(VideoViewComponent target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.multiquestion_video_player, "field 'videoPlayer'", VideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewComponent target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
