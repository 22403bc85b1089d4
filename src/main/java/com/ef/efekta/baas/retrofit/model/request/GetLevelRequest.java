/*
 * Builds a single-level query: SubRequest adds one level id to the shared content request and is
 * stored as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetLevelRequest extends BaseRequest {

    public GetLevelRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    public static class SubRequest extends BaseGetContentRequest {
        int level;

        public SubRequest(BaseGetContentRequest request, int level) {
            super(request);
            this.level = level;
        }
    }
}
