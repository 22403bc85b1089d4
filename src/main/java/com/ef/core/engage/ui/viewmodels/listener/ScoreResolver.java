package com.ef.core.engage.ui.viewmodels.listener;

/**
 * Receives the score and progress of the activity being played.
 */
public interface ScoreResolver {

    /**
     * Takes a count of right answers; turning it into a score is up to the implementation.
     */
    void updateActivityScore(int correctAnswers);

    /**
     * Takes the number of finished questions, not a question index.
     */
    void updateQuestionProgress(int finishedQuestions);
}
