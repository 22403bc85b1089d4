/*
 * Builds a question for display from a prompt and one of its user inputs: it takes the prompt's
 * English text, not its plain text, together with its localized text and that input's options.
 */
package com.ef.core.engage.ui.viewmodels;

import java.util.List;

public class QuestionViewModel {

    private String questionText, localizedText;
    private List<OptionViewModel> options;


    public QuestionViewModel (final PromptViewModel promptVM, int inputIndex) {

        this.questionText = promptVM.getEnglishText();
        this.localizedText = promptVM.getLocalizedText();
        // inputIndex must be within the prompt's user inputs, or get throws
        // IndexOutOfBoundsException.
        this.options = promptVM.getUserInputViewModelList().get(inputIndex).getOptions();

    }

    public String getLocalizedText() {
        return localizedText;
    }

    public List<OptionViewModel> getOptions() {
        return options;
    }

    public String getQuestionText() {
        return questionText;
    }
}
