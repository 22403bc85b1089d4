/*
 * Sets a shared content request directly as serviceRequest, adding no fields.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class ContextBasedRequest extends BaseRequest {
    public ContextBasedRequest(BaseGetContentRequest request) {
        super();
        this.serviceRequest = request;
    }
}
