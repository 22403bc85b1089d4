/*
 * Builds a request to send a login email; its SubRequest extends no base, holding email, device id
 * and product id, with platform and app version read from AppConfig when constructed.
 */
package com.ef.efekta.baas.retrofit.model.request;

import com.ef.engage.common.AppConfig;

public class SendLoginEmailRequest extends BaseRequest {
    public SendLoginEmailRequest(SendLoginEmailRequest.SubRequest request) {
        super();
        this.serviceRequest = request;
    }

    public static class SubRequest {
        final String email;
        final String deviceId;
        final int productId;
        final String platform;
        final String appVersion;

        public SubRequest(String email, String deviceId, int productId) {
            this.email = email;
            this.deviceId = deviceId;
            this.productId = productId;
            this.platform = AppConfig.platform;
            this.appVersion = AppConfig.appVersion;
        }
    }
}
