/*
 * Feedback on a class: its text, a feedback id and an int score. There are only getters, so unset
 * values read as null or 0.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class Feedback {
    private String feedback;
    private int feedbackId;
    private int score;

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
