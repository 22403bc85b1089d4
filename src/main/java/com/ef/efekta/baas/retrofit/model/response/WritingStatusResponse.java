package com.ef.efekta.baas.retrofit.model.response;

import com.ef.efekta.baas.retrofit.model.writing.Feedback;

import java.util.List;

/**
 * Teacher feedback and status of the submitted writing activities.
 */
public class WritingStatusResponse extends ServiceResponse {
    /**
     * Check isOK() first, because an error reply reports its failure in errorCode.
     */
    private List<Feedback> feedbacks;

    public List<Feedback> getFeedbacks() {
        return feedbacks;
    }
}
