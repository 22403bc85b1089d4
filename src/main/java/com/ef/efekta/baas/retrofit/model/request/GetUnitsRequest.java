/*
 * Builds a multi-unit query: SubRequest adds an array of unit ids to the shared content request,
 * stored as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetUnitsRequest extends BaseRequest {

    public GetUnitsRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest extends BaseGetContentRequest {
        int[] units;

        public SubRequest(BaseGetContentRequest request, int[] units) {
            super(request);
            this.units = units;
        }
    }
}
