/*
 * Bundles a video path, a preview image path, cue marks and timed script lines.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class Video implements Serializable {
    private CueMark[] cueMarks;
    private String imagePath;
    private Script[] scripts;
    private String videoPath;

    public CueMark[] getCueMarks() {
        return cueMarks;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Returns the stored array itself, which may be null.
     */
    public Script[] getScripts() {
        return scripts;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
