/*
 * Describes one piece of a reading text: its text or image, a centering flag, an int type code and
 * the number of the paragraph it belongs to.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class ReadingComponent implements Serializable {
    private String imagePath;
    private boolean isCentered;
    /**
     * An int with no sentinel value, so a component that is never assigned reports paragraph 0.
     */
    private int paragraphId;
    private String text;

    private int type;

    public String getImagePath() {
        return imagePath;
    }

    public int getParagraphId() {
        return paragraphId;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public boolean isCentered() {
        return isCentered;
    }
}
