/*
 * Copies the correctness flag, text and Asr object of an answer option for display.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.content.activities.Asr;
import com.ef.core.engage.content.activities.Option;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

public class OptionViewModel extends BaseViewModel {

    private boolean isCorrect;
    private String text;
    private Asr asr;

    public OptionViewModel(final Option optionContent) {

        // A null option yields a view model with isCorrect false and null text and asr instead of
        // an exception.
        if (optionContent == null) {
            return;
        }

        this.isCorrect = optionContent.isCorrect();
        this.text = optionContent.getText();
        this.asr = optionContent.getAsr();
    }

    public Asr getAsr() {
        return asr;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return isCorrect;
    }
}
