/*
 * Puts an audio row, a waveform and a speaker button, into a question container and toggles
 * playback from the button. The play state is not read from the player; a listener registered in
 * setAudioSource mirrors it into audioStates, and the click handler uses it to choose between
 * pause and play. createAudioView must run before setAudioSource and release, because it binds the
 * views they use.
 */
package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;
import com.ef.core.engage.ui.utils.AudioController;

public class AudioComponent {

  private enum AudioStates {
    AUDIO_STOPPED,
    AUDIO_PLAYING,
    AUDIO_PAUSED
  }

  private AudioController audioController;
  private LayoutInflater inflater;

  @BindView(R.id.audioWaveFormView) AudioWaveFormView audioWaveFormView;
  @BindView(R.id.speakerImageView) MediaPlayControllerView speakerImageView;

  /**
   * Starts as null, which the click handler treats like stopped, so the first tap plays.
   */
  AudioStates audioStates;

  public AudioComponent(LayoutInflater inflater, Context context) {
    this.inflater = inflater;
    audioController = new AudioController(context);
  }

  /**
   * The container is passed to inflate only to produce LinearLayout params; the view is added
   * explicitly so its top margin can then be set.
   */
  public void createAudioView(LinearLayout questionContainer) {
    View view =
        inflater.inflate(R.layout.language_focus_audio_without_text_component, questionContainer,
            false);
    questionContainer.addView(view);
    LinearLayout.LayoutParams layoutParam =
        (LinearLayout.LayoutParams) view.getLayoutParams();
    layoutParam.topMargin = questionContainer.getResources().getDimensionPixelSize(R.dimen.story_line_audio_view_top_margin);
    ButterKnife.bind(this, view);
  }

  @OnClick(R.id.speakerImageView) void onPlayButtonClick(View v) {
    if (audioStates == AudioStates.AUDIO_PLAYING) {
      audioController.pauseAudio();
    } else {
      audioController.playAudio();
    }
  }

  public void pauseAudio() {
    if (audioStates == AudioStates.AUDIO_PLAYING) {
      audioController.pauseAudio();
    }
  }

  /**
   * The mirrored state is reset first, so a later click tries to play rather than pause.
   */
  public void release() {
    audioStates = AudioStates.AUDIO_STOPPED;
    audioController.release();
    audioWaveFormView.release();
  }

  public void setAudioSource(String audioSource) {
    audioController.loadAudio(audioSource);
    audioController.addAudioEventListener(new AudioController.AudioEventListener() {
      @Override
      public void onFinished() {
        audioStates = AudioStates.AUDIO_STOPPED;
      }

      @Override
      public void onPaused() {
        audioStates = AudioStates.AUDIO_PAUSED;
      }

      @Override
      public void onStarted() {
        audioStates = AudioStates.AUDIO_PLAYING;
      }
    });
    // The waveform is tied to the player's audio session id, so loadAudio must run before this
    // line.
    audioWaveFormView.init(audioController.getAudioSessionId());
    audioController.addAudioEventListener(audioWaveFormView);
    audioController.addAudioEventListener(speakerImageView);
  }
}
