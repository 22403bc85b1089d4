/*
 * Copies one reading component's image path, type, text, paragraph id and centering flag for
 * display.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.ReadingComponent;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

public class ReadingComponentViewModel extends BaseViewModel {

    private boolean isCentered;
    private String imagePath;
    private String text;
    private int paragraphId;
    private int type;

    public ReadingComponentViewModel(final ReadingComponent content) {

        // A null component gives a view model with null strings, 0 for type and paragraph id, and
        // false for isCentered.
        if (content == null) {
            return;
        }

        this.imagePath = content.getImagePath();
        this.type = content.getType();
        this.text = content.getText();
        this.paragraphId = content.getParagraphId();
        this.isCentered = content.isCentered();

    }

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
