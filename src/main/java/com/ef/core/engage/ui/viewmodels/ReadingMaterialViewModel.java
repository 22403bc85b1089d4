/*
 * Holds reading material for display, filled only by cloneFrom since it has no constructor of its
 * own. Until cloneFrom runs, all strings and the component list are null and the numbers are 0.
 * cloneFrom copies header fields such as title, subject, date and email sender and receiver, then
 * wraps each reading component in order.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.ReadingComponent;
import com.ef.core.engage.content.activities.ReadingMaterial;

import java.util.ArrayList;
import java.util.List;

public class ReadingMaterialViewModel {

    private int colorTheme;
    private int flavorType;
    private String subject;
    private String date;
    private String emailFrom;
    private String emailTo;
    private String subtitle;
    private String details;
    private String title;
    private boolean isCentered;
    private String imagePath;

    private List<ReadingComponentViewModel> readingComponentViewModelList;


    public void cloneFrom(final ReadingMaterial content) {

        // A null argument returns at once and keeps any values from an earlier call untouched.
        if (content == null) {
            return;
        }

        this.flavorType = content.getFlavorType();
        this.title = content.getTitle();
        this.colorTheme = content.getColorTheme();
        this.details = content.getDetails();
        this.subject = content.getSubject();
        this.date = content.getDate();
        this.isCentered = content.isCentered();
        this.imagePath = content.getImagePath();

        // Populate nested view model objects TODO validation
        readingComponentViewModelList = new ArrayList<>();
        // The component list was replaced just before these copies, so a repeat call discards
        // earlier component view models; with null components the list ends up empty rather than
        // null.
        this.emailFrom = content.getEmailFrom();
        this.emailTo = content.getEmailTo();
        this.subtitle = content.getSubtitle();
        List<ReadingComponent> readingComponentsContent = content.getReadingComponents();
        if (readingComponentsContent == null) {
            return;
        }
        for (ReadingComponent readingComponentRaw: readingComponentsContent) {
            // A null element still adds a view model, one with default fields, because
            // ReadingComponentViewModel accepts null.
            ReadingComponentViewModel vmInstance = new ReadingComponentViewModel(readingComponentRaw);
            readingComponentViewModelList.add(vmInstance);
        }

    }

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

    public List<ReadingComponentViewModel> getReadingComponentViewModelList() {
        return readingComponentViewModelList;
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
