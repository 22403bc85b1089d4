/*
 * Holds a vocabulary word's display data: English and localized text, phonetics, definition,
 * examples, image path and an audio view model. These are copied from a Word at construction and,
 * except the image path, can be replaced through setters.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.Word;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

public class WordViewModel extends BaseViewModel {

  private AudioViewModel audioViewModel;
  private String englishText;
  private String localizedText;
  private String phonetics;
  private String definition;
  private String examples;
  private String imagePath;

  public WordViewModel(Word word) {
    // A null word leaves every field null, including the audio view model.
    if (word == null) return;
    // An audio view model is built for every non-null word, passing along whatever getAudio
    // returns, even when that is null.
    this.audioViewModel = new AudioViewModel(word.getAudio());
    this.englishText = word.getEnglishText();
    this.localizedText = word.getLocalizedText();
    this.phonetics = word.getPhonetics();
    this.definition = word.getDefinition();
    this.examples = word.getExamples();
    this.imagePath = word.getImagePath();
  }

  public AudioViewModel getAudioViewModel() {
    return audioViewModel;
  }

  public String getDefinition() {
    return definition;
  }

  public String getEnglishText() {
    return englishText;
  }

  public String getExamples() {
    return examples;
  }

  public String getImagePath() {
    return imagePath;
  }

  public String getLocalizedText() {
    return localizedText;
  }

  public String getPhonetics() {
    return phonetics;
  }

  public void setAudioViewModel(AudioViewModel audioViewModel) {
    this.audioViewModel = audioViewModel;
  }

  public void setDefinition(String definition) {
    this.definition = definition;
  }

  public void setEnglishText(String englishText) {
    this.englishText = englishText;
  }

  public void setExamples(String examples) {
    this.examples = examples;
  }

  public void setLocalizedText(String localizedText) {
    this.localizedText = localizedText;
  }

  public void setPhonetics(String phonetics) {
    this.phonetics = phonetics;
  }
}
