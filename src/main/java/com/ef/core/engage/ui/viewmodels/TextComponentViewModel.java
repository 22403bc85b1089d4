/*
 * Copies a text component's English text, localized text and speaker id into mutable fields, and
 * wraps its optional video and audio in their own view models. Setters let callers replace any of
 * these afterwards.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.TextComponent;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

public class TextComponentViewModel extends BaseViewModel {

  private VideoViewModel videoViewModel;
  private AudioViewModel audioViewModel;

  private String englishText;
  private String localizedText;
  private int speakerId;

  public TextComponentViewModel(TextComponent textComponent) {
    // A null component leaves every field at its default: null texts, speaker id 0, and no audio
    // or video view model.
    if (textComponent == null) return;
    this.englishText = textComponent.getEnglishText();
    this.localizedText = textComponent.getLocalizedText();
    this.speakerId = textComponent.getSpeakerId();

    // The video and audio view models are created only when the component has that media, so their
    // getters may return null and callers must check.
    if (textComponent.getVideo() != null) {
      this.videoViewModel = new VideoViewModel(textComponent.getVideo());
    }

    if (textComponent.getAudio() != null) {
      this.audioViewModel = new AudioViewModel(textComponent.getAudio());
    }
  }

  public AudioViewModel getAudioViewModel() {
    return audioViewModel;
  }

  public String getEnglishText() {
    return englishText;
  }

  public String getLocalizedText() {
    return localizedText;
  }

  public int getSpeakerId() {
    return speakerId;
  }

  public VideoViewModel getVideoViewModel() {
    return videoViewModel;
  }

  public void setAudioViewModel(AudioViewModel audioViewModel) {
    this.audioViewModel = audioViewModel;
  }

  public void setEnglishText(String englishText) {
    this.englishText = englishText;
  }

  public void setLocalizedText(String localizedText) {
    this.localizedText = localizedText;
  }

  public void setSpeakerId(int speakerId) {
    this.speakerId = speakerId;
  }

  public void setVideoViewModel(VideoViewModel videoViewModel) {
    this.videoViewModel = videoViewModel;
  }
}
