package com.ef.core.engage.ui.screens.fragment;

/**
 * Told by a question component when the learner answered (right or wrong) or skipped.
 */
public interface QuestionFinishListener {
    /**
     * isCorrect is false when an answer was given but wrong.
     */
    void onQuestionFinished(boolean isCorrect);

    /**
     * A skip is reported apart from a wrong answer.
     */
    void onQuestionSkip();
}
