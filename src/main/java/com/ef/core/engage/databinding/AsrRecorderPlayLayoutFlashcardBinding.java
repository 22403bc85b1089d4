/*
 * Holds typed references to the views of the asr_recorder_play_layout_flashcard layout, so callers
 * can reach them without repeated lookups. Callers either use one of the two inflate overloads,
 * which both end in bind, or pass an already inflated root straight to bind. bind looks up each
 * required child id in a fixed order and wraps the sound_waveform child in its own
 * WaveformGreenBinding. Only after all of that does it call the private constructor, so every
 * public field of an instance refers to a view found under the same root.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.MicrophoneVolumeView;
import com.ef.core.engage.ui.screens.widget.SpeechBubbleTextView;

public final class AsrRecorderPlayLayoutFlashcardBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the passed view to RelativeLayout, so a root of another
   * type fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView languageComparisonLocalizedQuestionText;

  @NonNull
  public final TextView languageComparisonLocalizedQuestionTextReduced;

  @NonNull
  public final TextView languageComparisonQuestionText;

  @NonNull
  public final TextView languageComparisonQuestionTextReduced;

  @NonNull
  public final ImageView loadingAnimationImageView;

  @NonNull
  public final MicrophoneVolumeView microphoneVolume;

  @NonNull
  public final Button playRecorder;

  @NonNull
  public final Button recorderButton;

  @NonNull
  public final Button skipButton;

  /**
   * Holds the WaveformGreenBinding made by passing the sound_waveform view to
   * WaveformGreenBinding.bind, not that view itself.
   */
  @NonNull
  public final WaveformGreenBinding soundWaveform;

  @NonNull
  public final SpeechBubbleTextView tutorialText;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private AsrRecorderPlayLayoutFlashcardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView languageComparisonLocalizedQuestionText,
      @NonNull TextView languageComparisonLocalizedQuestionTextReduced,
      @NonNull TextView languageComparisonQuestionText,
      @NonNull TextView languageComparisonQuestionTextReduced,
      @NonNull ImageView loadingAnimationImageView, @NonNull MicrophoneVolumeView microphoneVolume,
      @NonNull Button playRecorder, @NonNull Button recorderButton, @NonNull Button skipButton,
      @NonNull WaveformGreenBinding soundWaveform,
      @NonNull SpeechBubbleTextView tutorialText) {
    this.rootView = rootView;
    this.languageComparisonLocalizedQuestionText = languageComparisonLocalizedQuestionText;
    this.languageComparisonLocalizedQuestionTextReduced = languageComparisonLocalizedQuestionTextReduced;
    this.languageComparisonQuestionText = languageComparisonQuestionText;
    this.languageComparisonQuestionTextReduced = languageComparisonQuestionTextReduced;
    this.loadingAnimationImageView = loadingAnimationImageView;
    this.microphoneVolume = microphoneVolume;
    this.playRecorder = playRecorder;
    this.recorderButton = recorderButton;
    this.skipButton = skipButton;
    this.soundWaveform = soundWaveform;
    this.tutorialText = tutorialText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a parent
   * and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static AsrRecorderPlayLayoutFlashcardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while telling the inflater not to attach lets the root take parent's layout
   * params without being added. addView then adds it only when attachToParent is true, which makes
   * a non-null parent a precondition in that case.
   */
  @NonNull
  public static AsrRecorderPlayLayoutFlashcardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asr_recorder_play_layout_flashcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order. The first one that findViewById cannot find under the root breaks
   * out of the labeled block, skipping the return. For example, if recorder_button is absent, id
   * holds R.id.recorder_button, the checks for skip_button and later ids never run, and the error
   * names recorder_button.
   */
  @NonNull
  public static AsrRecorderPlayLayoutFlashcardBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.language_comparison_localized_question_text;
      TextView languageComparisonLocalizedQuestionText = rootView.findViewById(id);
      if (languageComparisonLocalizedQuestionText == null) {
        break missingId;
      }

      id = R.id.language_comparison_localized_question_text_reduced;
      TextView languageComparisonLocalizedQuestionTextReduced = rootView.findViewById(id);
      if (languageComparisonLocalizedQuestionTextReduced == null) {
        break missingId;
      }

      id = R.id.language_comparison_question_text;
      TextView languageComparisonQuestionText = rootView.findViewById(id);
      if (languageComparisonQuestionText == null) {
        break missingId;
      }

      id = R.id.language_comparison_question_text_reduced;
      TextView languageComparisonQuestionTextReduced = rootView.findViewById(id);
      if (languageComparisonQuestionTextReduced == null) {
        break missingId;
      }

      id = R.id.loading_animation_image_view;
      ImageView loadingAnimationImageView = rootView.findViewById(id);
      if (loadingAnimationImageView == null) {
        break missingId;
      }

      id = R.id.microphone_volume;
      MicrophoneVolumeView microphoneVolume = rootView.findViewById(id);
      if (microphoneVolume == null) {
        break missingId;
      }

      id = R.id.play_recorder;
      Button playRecorder = rootView.findViewById(id);
      if (playRecorder == null) {
        break missingId;
      }

      id = R.id.recorder_button;
      Button recorderButton = rootView.findViewById(id);
      if (recorderButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.sound_waveform;
      View soundWaveform = rootView.findViewById(id);
      if (soundWaveform == null) {
        break missingId;
      }
      // Built before tutorial_text is checked, so if that id is missing, this nested binding is
      // discarded when the method throws.
      WaveformGreenBinding binding_soundWaveform = WaveformGreenBinding.bind(soundWaveform);

      id = R.id.tutorial_text;
      SpeechBubbleTextView tutorialText = rootView.findViewById(id);
      if (tutorialText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new AsrRecorderPlayLayoutFlashcardBinding((RelativeLayout) rootView,
          languageComparisonLocalizedQuestionText, languageComparisonLocalizedQuestionTextReduced,
          languageComparisonQuestionText, languageComparisonQuestionTextReduced,
          loadingAnimationImageView, microphoneVolume, playRecorder, recorderButton, skipButton,
          binding_soundWaveform, tutorialText);
    }
    // Runs only after a break, so id is the first missing one. getResourceName turns it into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
