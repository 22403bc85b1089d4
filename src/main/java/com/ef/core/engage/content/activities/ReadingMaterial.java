/*
 * Describes a whole reading passage, made of its title, subtitle, subject, details, date, email
 * sender and recipient, image, centering flag, two int style codes and the ordered list of reading
 * components.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;
import java.util.List;

public class ReadingMaterial implements Serializable {
    /**
     * Together with flavorType, this is a plain int code. Both read as 0 when unset, and the class
     * does not check either against a range.
     */
    private int colorTheme;
    /**
     * The date is held as text and never parsed here, so its format is whatever the content
     * supplies.
     */
    private String date;
    private String details;
    private String emailFrom;
    private String emailTo;
    private int flavorType;
    private String imagePath;
    private boolean isCentered;
    /**
     * May be null, and the getter returns this same list rather than a copy.
     */
    private List<ReadingComponent> readingComponents;
    private String subject;
    private String subtitle;
    private String title;

    public int getColorTheme() {
        return colorTheme;
    }

    public String getDate() {
        return date;
    }

    public String getDetails() {
        return details;
    }

    public String getEmailFrom() {
        return emailFrom;
    }

    public String getEmailTo() {
        return emailTo;
    }

    public int getFlavorType() {
        return flavorType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public List<ReadingComponent> getReadingComponents() {
        return readingComponents;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCentered() {
        return isCentered;
    }
}
