/*
 * Binds an AudioAdapter's waveform, play controller and replay button from an inflated view in the
 * constructor, and sends replay-button clicks to the adapter's onReplayButtonClicked through a
 * ButterKnife debouncing listener. unbind reverses this by nulling the adapter's fields and
 * detaching the click listener, and it may succeed only once per binding.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;

public class LongAudioVideoFragment$AudioAdapter_ViewBinding implements Unbinder {
  private LongAudioVideoFragment.AudioAdapter target;
  private View replayButton;

  @UiThread
  public LongAudioVideoFragment$AudioAdapter_ViewBinding(LongAudioVideoFragment.AudioAdapter target, View source) {
    this.target = target;

    // Optional lookup: waveform is left null when the layout has no view with this id, which is
    // why the adapter checks it for null before each use.
    target.waveform = Utils.findOptionalViewAsType(source, R.id.multichoice_audio_waveform, "field 'waveform'", AudioWaveFormView.class);
    target.controllerView = Utils.findRequiredViewAsType(source, R.id.multichoice_audio_icon, "field 'controllerView'", MediaPlayControllerView.class);
    View view = Utils.findRequiredView(source, R.id.multiquestion_long_audio_replaybutton, "field 'replayButton' and method 'onReplayButtonClicked'");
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
    LongAudioVideoFragment.AudioAdapter target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveform = null;
    target.controllerView = null;
    target.replayButton = null;

    replayButton.setOnClickListener(null);
    replayButton = null;
  }
}
