package com.ef.core.engage.ui.screens.widget;

import com.ef.core.engage.ui.viewmodels.AnswerStatus;

import java.util.List;

public interface WritingFeedbackStatusListener {
    /**
     * Updates the view with the cached answer record and its teacher feedback status.
     */
    void updateByCachedData(boolean recordFound, AnswerStatus status, List<String> answers, String teacherName);

    /**
     * Receives the status returned after an answer is submitted; it does not reload the cached
     * answers.
     */
    void updateBySubmittedResult(AnswerStatus answerStatus);
}
