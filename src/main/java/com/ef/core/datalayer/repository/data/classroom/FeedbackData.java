/*
 * Keeps an immutable copy of a class feedback response: the feedback text, its id and the score.
 * The source must not be null; ClassroomData checks this before building one.
 */
package com.ef.core.datalayer.repository.data.classroom;

import com.ef.efekta.baas.retrofit.model.response.Feedback;

public class FeedbackData {
    private String feedback;
    private int feedbackId;
    private int score;

    public FeedbackData(Feedback feedback) {
        this.feedback = feedback.getFeedback();
        this.feedbackId = feedback.getFeedbackId();
        this.score = feedback.getScore();
    }

    public String getFeedback() {
        return feedback;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public int getScore() {
        return score;
    }
}
