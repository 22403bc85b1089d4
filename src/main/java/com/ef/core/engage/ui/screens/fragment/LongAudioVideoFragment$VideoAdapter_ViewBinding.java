/*
 * Binds a VideoAdapter's video player and replay button from an inflated view and sends replay
 * clicks to onReplayButtonClicked through a debouncing listener. unbind nulls those fields and
 * detaches the listener, and it throws if the bindings were already cleared.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;

public class LongAudioVideoFragment$VideoAdapter_ViewBinding implements Unbinder {
  private LongAudioVideoFragment.VideoAdapter target;

  private View replayButton;

  @UiThread
  public LongAudioVideoFragment$VideoAdapter_ViewBinding(LongAudioVideoFragment.VideoAdapter target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.multiquestion_video_player, "field 'videoPlayer'", VideoPlayer.class);
    // Required lookup: a layout without this id makes ButterKnife throw here rather than leave the
    // field null.
    View view = Utils.findRequiredView(source, R.id.multiquestion_video_replaybutton, "field 'replayButton' and method 'onReplayButtonClicked'");
    target.replayButton = view;
    replayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onReplayButtonClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LongAudioVideoFragment.VideoAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.replayButton = null;

    // Uses this binding's own reference, since the adapter's replayButton field was nulled just
    // above.
    replayButton.setOnClickListener(null);
    replayButton = null;
  }
}
