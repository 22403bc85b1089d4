/*
 * Builds an enrollment update on BaseTokenRequest: SubRequest passes token, culture code and
 * session id to the base and adds country code, partner code, and course, level and unit ids.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class UpdateEnrollmentRequest extends BaseRequest {
    public UpdateEnrollmentRequest(UpdateEnrollmentRequest.SubRequest request) {
        super();
        this.serviceRequest = request;
    }

    public static class SubRequest extends BaseTokenRequest {
        String countrycode;
        String partnercode;
        int course;
        int level;
        int unit;

        public SubRequest(String token, String culturecode, String sessionId, String countrycode, String partnercode, int course, int level, int unit) {
            super(token, culturecode, sessionId);
            this.countrycode = countrycode;
            this.partnercode = partnercode;
            this.course = course;
            this.level = level;
            this.unit = unit;
        }

        /**
         * unit is the only field with a getter.
         */
        public int getUnit() {
            return unit;
        }
    }
}
