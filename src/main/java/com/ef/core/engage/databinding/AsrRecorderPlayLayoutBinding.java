/*
 * Binds the asr_recorder_play_layout, rooted at a RelativeLayout, to its text views, buttons,
 * image and custom widgets. The inflate overloads build the tree and pass its root to bind. bind
 * looks up twelve ids in a fixed order and stops at the first one that is absent. The
 * sound_waveform id is not kept as a view; it is handed to WaveformGreenBinding.bind, so callers
 * reach that part through a nested binding object. Only bind calls the private constructor.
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

public final class AsrRecorderPlayLayoutBinding implements ViewBinding {
  /**
   * The RelativeLayout that bind casts from its argument. recorderLayout is looked up by id, not
   * taken from this field.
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
  public final RelativeLayout recorderLayout;

  @NonNull
  public final Button skipButton;

  /**
   * Holds a binding rather than a view. It was produced by passing the view found under
   * sound_waveform to WaveformGreenBinding.bind.
   */
  @NonNull
  public final WaveformGreenBinding soundWaveform;

  @NonNull
  public final SpeechBubbleTextView tutorialText;

  /**
   * Private and called only from bind, after each lookup has returned non-null. It copies the
   * references without checks.
   */
  private AsrRecorderPlayLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView languageComparisonLocalizedQuestionText,
      @NonNull TextView languageComparisonLocalizedQuestionTextReduced,
      @NonNull TextView languageComparisonQuestionText,
      @NonNull TextView languageComparisonQuestionTextReduced,
      @NonNull ImageView loadingAnimationImageView, @NonNull MicrophoneVolumeView microphoneVolume,
      @NonNull Button playRecorder, @NonNull Button recorderButton,
      @NonNull RelativeLayout recorderLayout, @NonNull Button skipButton,
      @NonNull WaveformGreenBinding soundWaveform, @NonNull SpeechBubbleTextView tutorialText) {
    this.rootView = rootView;
    this.languageComparisonLocalizedQuestionText = languageComparisonLocalizedQuestionText;
    this.languageComparisonLocalizedQuestionTextReduced = languageComparisonLocalizedQuestionTextReduced;
    this.languageComparisonQuestionText = languageComparisonQuestionText;
    this.languageComparisonQuestionTextReduced = languageComparisonQuestionTextReduced;
    this.loadingAnimationImageView = loadingAnimationImageView;
    this.microphoneVolume = microphoneVolume;
    this.playRecorder = playRecorder;
    this.recorderButton = recorderButton;
    this.recorderLayout = recorderLayout;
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
   * With no parent, the inflater ignores the root's layout_ attributes, so whoever adds getRoot to
   * a container must give it layout params.
   */
  @NonNull
  public static AsrRecorderPlayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, so the returned view is this layout's RelativeLayout root,
   * which bind casts. parent must be non-null if attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static AsrRecorderPlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asr_recorder_play_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsrRecorderPlayLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // id is set before every lookup, so a break leaves it naming the failing view. The order
    // decides which id is reported when several are absent: with both skip_button and
    // tutorial_text missing, the message names skip_button.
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

      id = R.id.recorder_layout;
      RelativeLayout recorderLayout = rootView.findViewById(id);
      if (recorderLayout == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.sound_waveform;
      // Found as a plain View because it serves only as input to the nested bind below and is not
      // stored itself.
      View soundWaveform = rootView.findViewById(id);
      if (soundWaveform == null) {
        break missingId;
      }
      // The nested bind runs before tutorial_text is looked up, so it has already been done even
      // when that later lookup fails. Its local name keeps it apart from the raw view variable.
      WaveformGreenBinding binding_soundWaveform = WaveformGreenBinding.bind(soundWaveform);

      id = R.id.tutorial_text;
      SpeechBubbleTextView tutorialText = rootView.findViewById(id);
      if (tutorialText == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all twelve lookups pass. A root of another type
      // therefore fails with ClassCastException rather than the missing-view error.
      return new AsrRecorderPlayLayoutBinding((RelativeLayout) rootView,
          languageComparisonLocalizedQuestionText, languageComparisonLocalizedQuestionTextReduced,
          languageComparisonQuestionText, languageComparisonQuestionTextReduced,
          loadingAnimationImageView, microphoneVolume, playRecorder, recorderButton, recorderLayout,
          skipButton, binding_soundWaveform, tutorialText);
    }
    // Reached only by break. getResourceName converts the int id into its package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
