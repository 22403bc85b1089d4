package com.ef.core.engage.ui.screens.fragment;

/**
 * Told when the time limit of a question ran out before an answer.
 */
public interface QuestionTimeOutListener {
    /**
     * Called when the limit ends and no answer was given.
     */
    void onTimeOut();
}
