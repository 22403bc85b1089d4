/*
 * Describes one multiple-choice question, made of a text, an optional image and audio, its
 * options, and a flag for disabling wrong options.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;
import java.util.List;

public class MultipleSelect implements Serializable {
    private Audio audio;
    private boolean disableWrongOptions;
    private String imagePath;
    private List<Option> options;
    private String text;

    public Audio getAudio() {
        return audio;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Returns the stored list itself, so it may be null and any change to it affects this
     * question.
     */
    public List<Option> getOptions() {
        return options;
    }

    public String getText() {
        return text;
    }

    public boolean isDisableWrongOptions() {
        return disableWrongOptions;
    }
}
