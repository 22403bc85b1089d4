/*
 * Builds an enrollment sync request. Unlike most requests here, from does not pass the content
 * request to a base constructor; it reads token, culturecode, sessionId, partnercode and
 * countrycode one by one and builds a SubRequest on BaseTokenRequest, adding level id, course type
 * code and update flag.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class EnrollmentSyncRequest extends BaseRequest {
    
    @SuppressWarnings("WeakerAccess")
    EnrollmentSyncRequest(SubRequest serviceRequest) {
        super();
        this.serviceRequest = serviceRequest;
    }
    
    public static EnrollmentSyncRequest from(BaseRequest.BaseGetContentRequest request,
                                             int levelId,
                                             String courseTypeCode,
                                             boolean update) {
        
        // Only these five fields of the given request are carried over; nothing else it holds is
        // copied.
        return new EnrollmentSyncRequest(
                new SubRequest(
                        request.token,
                        request.culturecode,
                        request.sessionId,
                        request.partnercode,
                        request.countrycode,
                        levelId,
                        courseTypeCode,
                        update));
    }
    
    static class SubRequest extends BaseTokenRequest {
        
        private String partnercode;
        private String countrycode;
        private final int levelId;
        private final String courseTypeCode;
        private final boolean update;
        
        public SubRequest(String token,
                          String culturecode,
                          String sessionId,
                          String partnercode,
                          String countrycode,
                          int levelId,
                          String courseTypeCode,
                          boolean update) {
    
            // token, culturecode and sessionId go to the base; partnercode and countrycode are
            // kept here as plain fields.
            super(token, culturecode, sessionId);
            this.partnercode = partnercode;
            this.countrycode = countrycode;
            this.levelId = levelId;
            this.courseTypeCode = courseTypeCode;
            this.update = update;
        }
    }
    
}
