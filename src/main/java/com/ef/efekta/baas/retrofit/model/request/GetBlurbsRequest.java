/*
 * Builds a blurb query on a BaseBlurbGetContentRequest, adding a culture code and an array of
 * blurb ids.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetBlurbsRequest extends BaseRequest {
    public GetBlurbsRequest(SubRequest request) {
        super();
        this.serviceRequest = request;
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest extends BaseBlurbGetContentRequest {
        String culturecode;
        int[] blurbIds;

        public SubRequest(BaseBlurbGetContentRequest request, String culturecode, int[] blurbIds) {
            super(request);
            this.culturecode = culturecode;
            // The array is stored by reference, as passed.
            this.blurbIds = blurbIds;
        }
    }
}
