/*
 * Request body for logging in: the SubRequest is stored as serviceRequest, so it is sent inside
 * the BaseRequest envelope.
 */
package com.ef.efekta.baas.retrofit.model.request;

import com.ef.engage.common.AppConfig;

/**
 * Logs in with user name and password; platform and app version come from AppConfig.
 */
public class LoginRequest extends BaseRequest {
    public LoginRequest(LoginRequest.SubRequest request) {
        super();
        this.serviceRequest = request;
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest {
        final String userName;
        final String password;
        final int productId;
        final String platform;
        final String appVersion;

        public SubRequest(String userName, String password, int productId) {
            this.userName = userName;
            this.password = password;
            this.productId = productId;
            // Platform and app version are read from AppConfig when the SubRequest is built, so
            // each request carries the values current at that moment.
            this.platform = AppConfig.platform;
            this.appVersion = AppConfig.appVersion;
        }
    }
}
