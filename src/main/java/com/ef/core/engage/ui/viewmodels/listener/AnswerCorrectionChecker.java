package com.ef.core.engage.ui.viewmodels.listener;

import java.util.List;

/**
 * Judges the answers given in the gaps of a writing text; gaps are numbered from 0 in text order.
 */
public interface AnswerCorrectionChecker {

    /**
     * selections hold one answer per gap, in the gaps' text order.
     */
    boolean allAnswerCorrect(List<String> selections);

    /**
     * index uses the same 0-based gap numbering as the lists.
     */
    boolean isAnswerCorrect(int index, String selection);

    int retrieveCorrectAnswers(List<String> attemptAnswers);
}
