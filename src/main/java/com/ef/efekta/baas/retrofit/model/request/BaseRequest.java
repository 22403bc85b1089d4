package com.ef.efekta.baas.retrofit.model.request;

/**
 * Envelope of every back-end request: the body is sent as {"serviceRequest": {...}}. The nested
 * classes hold the fields most service requests share; each request's SubRequest extends one of
 * them and adds its own fields.
 */
public class BaseRequest {

    /**
     * Serialised under the name serviceRequest; each subclass sets it to its own SubRequest in its
     * constructor.
     */
    protected Object serviceRequest;

    /**
     * Credentials and culture. BaseTokenRequestSerializer drops token and sessionId for new-house
     * users, who authenticate with headers instead.
     */
    public static class BaseTokenRequest {
        String token;
        String culturecode;
        String sessionId;

        public BaseTokenRequest(String token, String culturecode, String sessionId) {
            this.token = token;
            this.culturecode = culturecode;
            this.sessionId = sessionId;
        }
    }

    /**
     * Credentials plus the content context (country, partner, site version) that content calls
     * need.
     */
    public static class BaseGetContentRequest extends BaseTokenRequest {
        String countrycode;
        String partnercode;
        String siteVersion;
        /**
         * Set only by the constructors that take or copy it; otherwise null.
         */
        String courseTypeCode;

        public BaseGetContentRequest(String token, String culturecode, String sessionId,
                                     String countrycode, String partnercode, String siteVersion) {
            super(token, culturecode, sessionId);
            this.countrycode = countrycode;
            this.partnercode = partnercode;
            this.siteVersion = siteVersion;
        }

        /**
         * Takes only token and sessionId from tokenRequest. culturecode comes from the argument,
         * and partnercode and siteVersion stay null.
         */
        public BaseGetContentRequest(BaseTokenRequest tokenRequest, String culturecode,
                                     String countrycode, String courseTypeCode) {
            super(tokenRequest.token, culturecode, tokenRequest.sessionId);
            this.countrycode = countrycode;
            this.courseTypeCode = courseTypeCode;
        }

        /**
         * Copy constructor. courseTypeCode is set after this() because the six-argument
         * constructor does not take it; without that line the copy would lose it.
         */
        public BaseGetContentRequest(BaseGetContentRequest request) {
            this(request.token, request.culturecode, request.sessionId,
                    request.countrycode, request.partnercode, request.siteVersion);
            this.courseTypeCode = request.courseTypeCode;
        }
    }

    /**
     * Content context without credentials; blurbs are public.
     */
    public static class BaseBlurbGetContentRequest {
        String countrycode;
        String partnercode;
        String siteVersion;

        public BaseBlurbGetContentRequest(String countrycode, String partnercode, String siteVersion) {
            this.countrycode = countrycode;
            this.partnercode = partnercode;
            this.siteVersion = siteVersion;
        }

        /**
         * Copy constructor; all three fields are copied.
         */
        public BaseBlurbGetContentRequest(BaseBlurbGetContentRequest request) {
            this(request.countrycode, request.partnercode, request.siteVersion);
        }
    }
}
