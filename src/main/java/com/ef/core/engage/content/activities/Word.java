/*
 * Describes one vocabulary word: its English and localized text, definition, examples, phonetics,
 * image, and audio.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class Word implements Serializable {
    private Audio  audio;
    private String definition;
    private String englishText;
    private String examples;
    private String imagePath;
    private String localizedText;
    private String phonetics;

    /**
     * The only setter in the class, so audio is the one field that can be changed after
     * construction through a normal call. The other fields stay at whatever value they first
     * received.
     */
    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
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
}
