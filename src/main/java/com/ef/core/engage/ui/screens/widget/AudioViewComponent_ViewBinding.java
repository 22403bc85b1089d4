/*
 * Connects AudioViewComponent's annotated fields and click handlers to views found under a source
 * view, and undoes that in unbind. The one-argument constructor uses the component itself as the
 * source. Each click is routed through a DebouncingOnClickListener to the matching handler method.
 */
package com.ef.core.engage.ui.screens.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class AudioViewComponent_ViewBinding implements Unbinder {
  private AudioViewComponent target;

  /**
   * Each of these view fields keeps a clicked view so that unbind can remove its listener.
   */
  private View view2131296853;

  private View view2131296863;

  private View view2131296350;

  @UiThread
  public AudioViewComponent_ViewBinding(AudioViewComponent target) {
    this(target, target);
  }

  @UiThread
  public AudioViewComponent_ViewBinding(final AudioViewComponent target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView also
    // checks the view's type.
    target.waveform = Utils.findRequiredViewAsType(source, R.id.multichoice_audio_waveform, "field 'waveform'", AudioWaveFormView.class);
    view = Utils.findRequiredView(source, R.id.multichoice_audio_icon, "field 'controllerView' and method 'onClickAudio'");
    target.controllerView = Utils.castView(view, R.id.multichoice_audio_icon, "field 'controllerView'", MediaPlayControllerView.class);
    view2131296853 = view;
    // The debouncing listener ignores further clicks until the current click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.multiquestion_long_audio_replaybutton, "field 'replayButton' and method 'onReplayButtonClicked'");
    target.replayButton = view;
    view2131296863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplayButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_initial, "field 'audioInitial' and method 'onStartAudio'");
    target.audioInitial = Utils.castView(view, R.id.audio_initial, "field 'audioInitial'", ImageView.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartAudio();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioViewComponent target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveform = null;
    target.controllerView = null;
    target.replayButton = null;
    target.audioInitial = null;

    // Listeners are removed and the references dropped, so the views no longer point back at the
    // component.
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
  }
}
