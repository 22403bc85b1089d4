/*
 * Builds an enrolled-courses query from loose values rather than a content request: from creates a
 * SubRequest on BaseTokenRequest with token, culturecode and sessionId, and adds country code,
 * partner code and a set of course type codes.
 */
package com.ef.efekta.baas.retrofit.model.request;

import java.util.Set;

public class GetEnrolledCoursesRequest extends BaseRequest {

    public GetEnrolledCoursesRequest(GetEnrolledCoursesRequest.SubRequest request) {
        this.serviceRequest = request;
    }

    /**
     * Country code comes before partner code here, the reverse of
     * EnrollmentSyncRequest.SubRequest; both are String, so swapping them still compiles.
     */
    public static GetEnrolledCoursesRequest from(String token, String culturecode, String sessionId, String countrycode, String partnercode, Set<String> courseTypes) {
        GetEnrolledCoursesRequest.SubRequest subRequest = new SubRequest(token, culturecode, sessionId, countrycode, partnercode, courseTypes);
        return new GetEnrolledCoursesRequest(subRequest);
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest extends BaseTokenRequest {

        String countrycode;
        String partnercode;
        Set<String> courseTypes;

        public SubRequest(String token, String culturecode, String sessionId, String countrycode, String partnercode, Set<String> courseTypes) {
            super(token, culturecode, sessionId);

            this.countrycode = countrycode;
            this.partnercode = partnercode;
            this.courseTypes = courseTypes;
        }
    }

}
