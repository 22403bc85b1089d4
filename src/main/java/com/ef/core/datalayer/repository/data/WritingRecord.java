/*
 * Tracks one activity's written answers together with its submission status and any feedback
 * received. A new record starts as NotSubmitted, with either the given answer list or an empty
 * one. Once feedback is attached, its answers replace the locally held ones for every reader.
 */
package com.ef.core.datalayer.repository.data;

import com.ef.efekta.baas.retrofit.model.writing.Feedback;
import com.ef.efekta.baas.retrofit.model.writing.Status;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class WritingRecord {

    private int activityId;
    private List<String> answers;
    private Status status;
    private Feedback feedback;

    public WritingRecord(int activityId) {
        this(activityId, new ArrayList<String>());
    }

    public WritingRecord(int activityId, List<String> answers) {
        // Guava throws NullPointerException here, so answers is non-null right after construction.
        Preconditions.checkNotNull(answers);
        this.activityId = activityId;
        this.answers = answers;
        status = Status.NotSubmitted;
    }

    public int getActivityId() {
        return activityId;
    }

    public List<String> getAnswers() {
        // Feedback takes precedence: while feedback is set, the locally stored answers are hidden
        // but still kept.
        return feedback != null ? feedback.getAnswers() : answers;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public String getId() {
        return String.valueOf(activityId);
    }

    public Status getStatus() {
        return status;
    }

    public boolean hasAnswer() {
        return getAnswers().size() > 0;
    }

    public boolean isPending() {
        // Waiting and NotSubmitted count as pending; any other status, or null, does not.
        return status != null && (status.equals(Status.Waiting) || status.equals(Status.NotSubmitted));
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
