/*
 * Describes one language-focus block: a title, subtitle and footer, optional audio and video, an
 * int type code, and a list of text lines.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LanguageFocusComponent implements Serializable {
    private Audio         audio;
    private String        footer;
    private String            subtitle;
    /**
     * Starts as an empty ArrayList, so a freshly built component returns an empty list instead of
     * null. The getter hands out this same list, so adding to it changes the component.
     */
    private List<TextComponent> textComponents = new ArrayList<>();
    private String            title;
    private int               type;
    private Video             video;

    public Audio getAudio() {
        return audio;
    }

    public String getFooter() {
        return footer;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<TextComponent> getTextComponents() {
        return textComponents;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }
}
