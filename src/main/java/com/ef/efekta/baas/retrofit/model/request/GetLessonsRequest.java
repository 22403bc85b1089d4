/*
 * Builds a query for several lessons by id, stored as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

@SuppressWarnings("ALL")
public class GetLessonsRequest extends BaseRequest {

    public GetLessonsRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest extends BaseGetContentRequest {
        int[] lessons;

        /**
         * Unlike most SubRequests here, starts from a BaseTokenRequest plus culture code, country
         * code and course type code instead of copying a content request.
         */
        public SubRequest(BaseTokenRequest tokenRequest, String culturecode, String countrycode, String courseTypeCode, int[] lessons) {
            super(tokenRequest, culturecode, countrycode, courseTypeCode);
            this.lessons = lessons;
        }
    }
}
