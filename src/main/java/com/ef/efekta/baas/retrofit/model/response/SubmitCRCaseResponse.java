package com.ef.efekta.baas.retrofit.model.response;

/**
 * Reply to a contact-us case submission.
 */
public class SubmitCRCaseResponse {
    /**
     * This class does not extend ServiceResponse, so success alone reports the outcome.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
