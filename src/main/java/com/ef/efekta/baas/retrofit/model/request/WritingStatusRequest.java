/*
 * Wraps a content request, a last-update timestamp and item ids into a SubRequest, which is stored
 * in the serviceRequest field inherited from BaseRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class WritingStatusRequest extends BaseRequest {

    private WritingStatusRequest(BaseGetContentRequest aServiceRequest) {
        super();
        serviceRequest = aServiceRequest;
    }

    /**
     * modifiedSince becomes SubRequest.lastUpdate. The itemIds array is stored by reference, not
     * copied.
     */
    public static WritingStatusRequest from(BaseGetContentRequest baseRequest, long modifiedSince, int[] itemIds) {
        return new WritingStatusRequest(new SubRequest(baseRequest, modifiedSince, itemIds));
    }

    public static class SubRequest extends BaseGetContentRequest {
        private long lastUpdate;
        private int[] itemIds;

        public SubRequest(BaseGetContentRequest aBaseRequest, long aLastUpdate, int[] aItemIds) {
            super(aBaseRequest);
            this.lastUpdate = aLastUpdate;
            this.itemIds = aItemIds;
        }
    }
}
