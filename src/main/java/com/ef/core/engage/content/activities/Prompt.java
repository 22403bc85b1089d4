/*
 * Describes one prompt inside an activity. It can carry text in English, localized and plain
 * forms, media, vocabulary words, language-focus blocks, reading or writing material and the
 * learner's inputs. Nothing links these parts to one another, so any combination of them may be
 * null.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;
import java.util.List;

public class Prompt implements Serializable {
    private Audio audio;
    private String englishText;
    private String imagePath;
    private List<LanguageFocusComponent> languageFocusComponents;
    private String localizedText;
    private ReadingMaterial readingMaterial;
    private String text;
    private List<UserInput> userInputs;
    private Video video;
    private List<Word> words;
    private WritingMaterial writingMaterial;
    /**
     * Set to false explicitly, which is also the default. The flag is separate from the
     * template-level shuffled flag.
     */
    private boolean shuffled = false;

    public Audio getAudio() {
        return audio;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The singular name still returns the whole list of language-focus components, and may return
     * null.
     */
    public List<LanguageFocusComponent> getLanguageFocusComponent() {
        return languageFocusComponents;
    }

    public String getLocalizedText() {
        return localizedText;
    }

    public ReadingMaterial getReadingMaterial() {
        return readingMaterial;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the stored list, which may be null, so callers must check it before iterating.
     */
    public List<UserInput> getUserInputs() {
        return userInputs;
    }

    public Video getVideo() {
        return video;
    }

    public List<Word> getWords() {
        return words;
    }

    public WritingMaterial getWritingMaterial() {
        return writingMaterial;
    }

    public boolean isShuffled() {
        return shuffled;
    }
}
