/*
 * Connects an AudioComponent to its inflated layout. The constructor looks up the waveform and
 * speaker views by id, stores them in the component's fields, and sends debounced speaker clicks
 * to onPlayButtonClick. unbind reverses this by clearing the fields and the click listener, and
 * may run only once per binding.
 */
package com.ef.core.engage.ui.screens.components;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;

public class AudioComponent_ViewBinding implements Unbinder {
  private AudioComponent target;

  private View speakerView;

  @UiThread
  public AudioComponent_ViewBinding(final AudioComponent target, View source) {
    this.target = target;

    // The findRequired helpers throw, naming the quoted field, if the id is missing or the view
    // has the wrong type.
    target.audioWaveFormView = Utils.findRequiredViewAsType(source, R.id.audioWaveFormView, "field 'audioWaveFormView'", AudioWaveFormView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.speakerImageView, "field 'speakerImageView' and method 'onPlayButtonClick'");
    target.speakerImageView = Utils.castView(view, R.id.speakerImageView, "field 'speakerImageView'", MediaPlayControllerView.class);
    // Kept here so unbind can remove the click listener after the target's field has been cleared.
    speakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayButtonClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AudioComponent target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioWaveFormView = null;
    target.speakerImageView = null;

    speakerView.setOnClickListener(null);
    speakerView = null;
  }
}
