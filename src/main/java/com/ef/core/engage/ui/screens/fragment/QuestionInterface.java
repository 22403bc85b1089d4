package com.ef.core.engage.ui.screens.fragment;

import com.ef.core.engage.ui.viewmodels.QuestionViewModel;

/**
 * A component that plays one question at a time for a question fragment.
 */
public interface QuestionInterface {
    boolean isQuestionFailed();

    boolean isQuestionFinished();

    /**
     * Hands the component the next question to play.
     */
    void setQuestion(QuestionViewModel question);
}
