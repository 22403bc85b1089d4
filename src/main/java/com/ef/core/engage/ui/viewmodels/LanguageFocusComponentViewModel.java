/*
 * Copies a language focus component's type, titles, footer and text components into view models,
 * adding audio and video view models only when the component has them; setters let callers replace
 * each field afterwards.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.LanguageFocusComponent;
import com.ef.core.engage.content.activities.TextComponent;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a language focus component and its text components.
 */
public class LanguageFocusComponentViewModel extends BaseViewModel {

  private int type;
  private String title;
  private String subtitle;
  private String footer;
  private List<TextComponentViewModel> textComponents;

  private AudioViewModel audioViewModel;
  private VideoViewModel videoViewModel;

  public LanguageFocusComponentViewModel(LanguageFocusComponent component) {

    // A null component leaves every field at its default: type 0 and null strings, text list and
    // media.
    if (component == null) {
      return;
    }

    this.type = component.getType();
    this.title = component.getTitle();
    this.subtitle = component.getSubtitle();

    // One view model per text component, kept in source order.
    textComponents = new ArrayList<>();

    for (TextComponent textComponent : component.getTextComponents()) {
      TextComponentViewModel textComponentViewModel = new TextComponentViewModel(textComponent);
      textComponents.add(textComponentViewModel);
    }

    // Absent audio or video leaves the matching getter returning null.
    if (component.getAudio() != null) {
      audioViewModel = new AudioViewModel(component.getAudio());
    }

    if (component.getVideo() != null) {
      videoViewModel = new VideoViewModel(component.getVideo());
    }

    this.footer = component.getFooter();
  }

  public AudioViewModel getAudioViewModel() {
    return audioViewModel;
  }

  public String getFooter() {
    return footer;
  }

  public String getSubtitle() {
    return subtitle;
  }

  /**
   * Returns the list itself, so edits by the caller change this object's components.
   */
  public List<TextComponentViewModel> getTextComponents() {
    return textComponents;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public VideoViewModel getVideoViewModel() {
    return videoViewModel;
  }

  public void setAudioViewModel(AudioViewModel audioViewModel) {
    this.audioViewModel = audioViewModel;
  }

  public void setFooter(String footer) {
    this.footer = footer;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  /**
   * Stores the passed list as it is, so later changes to that list show here.
   */
  public void setTextComponents(List<TextComponentViewModel> textComponents) {
    this.textComponents = textComponents;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setVideoViewModel(VideoViewModel videoViewModel) {
    this.videoViewModel = videoViewModel;
  }
}
