/*
 * Builds a single-unit query: SubRequest adds one unit id to the shared content request.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetUnitRequest extends BaseRequest {

    public GetUnitRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    public static class SubRequest extends BaseGetContentRequest {
        int unit;

        public SubRequest(BaseGetContentRequest request, int unit) {
            super(request);
            this.unit = unit;
        }
    }
}
