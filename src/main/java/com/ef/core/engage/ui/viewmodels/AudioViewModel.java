/*
 * Holds an audio clip's path, image path and cue timestamps, and resolves either path to a
 * downloaded file on request.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.Audio;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.google.common.base.Preconditions;

import java.io.File;

public class AudioViewModel extends BaseViewModel {

  private String audioPath;
  private String imagePath;
  private double[] timestamps;

  public AudioViewModel(Audio audio) {
    Preconditions.checkNotNull(audio);

    audioPath = audio.getAudioPath();
    imagePath = audio.getImagePath();
    // Timestamps stay null when there are no cue marks; otherwise they copy each cue mark's
    // timestamp in the same order, e.g. three marks give an array of length 3.
    if (audio.getCueMarks() != null) {
      timestamps = new double[audio.getCueMarks().length];
      for (int indexOfAudioStamp = 0; indexOfAudioStamp < timestamps.length; indexOfAudioStamp++) {
        timestamps[indexOfAudioStamp] = audio.getCueMarks()[indexOfAudioStamp].getTimestamp();
      }
    }
  }

  public File getAudioFile() {
    return getDownLoadedFile(audioPath);
  }

  public String getAudioPath() {
    return audioPath;
  }

  public File getImageFile() {
    return getDownLoadedFile(imagePath);
  }

  public String getImagePath() {
    return imagePath;
  }

  /**
   * Returns the stored array itself, so changes made by the caller show here.
   */
  public double[] getTimestamps() {
    return timestamps;
  }

  /**
   * Changing a path changes which file the matching getter resolves next.
   */
  public void setAudioPath(String audioPath) {
    this.audioPath = audioPath;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public void setTimestamps(double[] timestamps) {
    this.timestamps = timestamps;
  }
}
