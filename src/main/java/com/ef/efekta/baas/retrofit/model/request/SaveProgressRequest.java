/*
 * Builds a progress upload: SubRequest adds an array of ProgressToPush entries to the shared
 * content request, and the outer constructor stores it as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

import com.ef.efekta.baas.retrofit.model.response.ProgressToPush;

public class SaveProgressRequest extends BaseRequest {
    public SaveProgressRequest(SaveProgressRequest.SubRequest request) {
        super();
        this.serviceRequest = request;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static class SubRequest extends BaseGetContentRequest {
        ProgressToPush[] progress;

        public SubRequest(BaseGetContentRequest request, ProgressToPush[] progress) {
            super(request);
            this.progress = progress;
        }
    }
}
