/*
 * Copies a video's image path, video path, cue-mark timestamps and one ScriptViewModel per script,
 * and resolves the video path to a downloaded file on request.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.Script;
import com.ef.core.engage.content.activities.Video;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoViewModel extends BaseViewModel {

  private String imagePath;
  private double[] timestamps;
  private String videoPath;
  private List<ScriptViewModel> scriptsViewModels = new ArrayList<>();

  public VideoViewModel(Video video) {
    Preconditions.checkNotNull(video);
    this.imagePath = video.getImagePath();
    this.videoPath = video.getVideoPath();

    // The timestamps array stays null when the video has no cue marks, so callers must handle
    // null; otherwise position i holds the timestamp of cue mark i.
    if (video.getCueMarks() != null) {
      this.timestamps = new double[video.getCueMarks().length];
      for (int i = 0; i < timestamps.length; i++) {
        timestamps[i] = video.getCueMarks()[i].getTimestamp();
      }
    }

    this.scriptsViewModels = new ArrayList<>();
    // The script list is never null; without scripts it stays empty.
    if (video.getScripts() != null) {
      for (Script script : video.getScripts()) {
        scriptsViewModels.add(new ScriptViewModel(script));
      }
    }
  }

  public String getImagePath() {
    return imagePath;
  }

  public List<ScriptViewModel> getScriptsViewModels() {
    return scriptsViewModels;
  }

  public double[] getTimestamps() {
    return timestamps;
  }

  /**
   * Resolves the stored path through the base class's downloaded-file lookup on each call.
   */
  public File getVideoFile() {
    return getDownLoadedFile(videoPath);
  }

  public String getVideoPath() {
    return videoPath;
  }
}
