/*
 * Describes one line of language-focus text: its English and localized forms, the speaker's
 * numeric id and optional audio or video.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class TextComponent implements Serializable {
    private Audio  audio;
    private String englishText;
    private String localizedText;
    /**
     * An int that defaults to 0. The class does not check it against any list of speakers.
     */
    private int    speakerId;
    private Video  video;

    public Audio getAudio() {
        return audio;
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

    public Video getVideo() {
        return video;
    }
}
