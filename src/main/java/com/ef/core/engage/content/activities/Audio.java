/*
 * Bundles an audio file path, its cue marks and an image path. No method assigns them, so each one
 * is null by default.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class Audio implements Serializable {
    private String audioPath;
    private CueMark[] cueMarks;
    private String imagePath;

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * Returns the array itself rather than a copy, so writing into it changes this object.
     */
    public CueMark[] getCueMarks() {
        return cueMarks;
    }

    public String getImagePath() {
        return imagePath;
    }
}
