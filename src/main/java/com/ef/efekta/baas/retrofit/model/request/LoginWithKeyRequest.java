/*
 * Builds a login-by-key request whose SubRequest extends no content or token base: it holds the
 * key, device id, data store and product id, and fills platform and app version from AppConfig at
 * construction.
 */
package com.ef.efekta.baas.retrofit.model.request;

import com.ef.engage.common.AppConfig;

public class LoginWithKeyRequest extends BaseRequest {
    public LoginWithKeyRequest(LoginWithKeyRequest.SubRequest request) {
        super();
        this.serviceRequest = request;
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest {
        final String loginKey;
        final String deviceId;
        final int productId;
        final String dataStore;
        final String platform;
        final String appVersion;

        public SubRequest(String loginKey, String deviceId, String dataStore, int productId) {
            this.loginKey = loginKey;
            this.deviceId = deviceId;
            this.productId = productId;
            this.dataStore = dataStore;
            // Read once here, so reassigning AppConfig values later does not change a built
            // request.
            this.platform = AppConfig.platform;
            this.appVersion = AppConfig.appVersion;
        }
    }
}
