package com.ef.core.engage.ui.viewmodels.listener;

/**
 * Told by the gap-fill text view how the answers in its gaps stand.
 */
public interface AnswerResultObserver {

    /**
     * A gap got its right answer for the first time.
     */
    void onAnswerCorrectForFirstTime(int correctCount);

    /**
     * correctCount and selectedCount are both out of totalCount, the number of gaps.
     */
    void onAnswerSelected(int correctCount, int selectedCount, int totalCount);

    /**
     * allCorrect says whether every gap holds its right answer.
     */
    void onHandleAllAnswerCorrect(boolean allCorrect);

    /**
     * Nothing was answered for a while.
     */
    void onIdleState();
}
