/*
 * Builds a coupons query: SubRequest adds a level number and a unit number to the shared content
 * request, and the outer constructor stores it as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class CouponsRequest extends BaseRequest {

    public CouponsRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    public static class SubRequest extends BaseGetContentRequest {
        private int levelNo;
        private int unitNo;

        public SubRequest(BaseGetContentRequest request, int levelNo, int unitNo) {
            super(request);
            this.levelNo = levelNo;
            this.unitNo = unitNo;
        }
    }
}
