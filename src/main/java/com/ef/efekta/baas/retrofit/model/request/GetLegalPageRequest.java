/*
 * Wraps the shared content request into a SubRequest that adds no fields, and stores it as
 * serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetLegalPageRequest extends BaseRequest {

    public GetLegalPageRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest extends BaseGetContentRequest {
        public SubRequest(BaseGetContentRequest request) {
            super(request);
        }
    }
}
