/*
 * Binds AudioQuestionFragment's view fields to views found in the given root, after the base
 * binding has handled the inherited fields, and clears them again in unbind.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;

public class AudioQuestionFragment_ViewBinding extends BaseQuestionsFragment_ViewBinding {
    private AudioQuestionFragment target;

    @UiThread
    public AudioQuestionFragment_ViewBinding(AudioQuestionFragment target, View source) {
        super(target, source);
        this.target = target;
        // The control view and the countdown view are required, so a missing one makes the lookup
        // fail. The waveform is optional and may be left null.
        target.controllerView = (MediaPlayControllerView) Utils.findRequiredViewAsType(source, R.id.multichoice_audio_icon, "field 'controllerView'", MediaPlayControllerView.class);
        target.waveform = (AudioWaveFormView) Utils.findOptionalViewAsType(source, R.id.multichoice_audio_waveform, "field 'waveform'", AudioWaveFormView.class);
        target.countDown = (TextView) Utils.findRequiredViewAsType(source, R.id.multichoice_audio_countdown, "field 'countDown'", TextView.class);
    }

    @Override
    public void unbind() {
        AudioQuestionFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call. This class's fields
        // are cleared before the base unbind runs.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.controllerView = null;
        target.waveform = null;
        target.countDown = null;
        super.unbind();
    }
}
