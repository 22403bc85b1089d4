/*
 * Builds a study context request whose serviceRequest is a BaseTokenRequest made from token,
 * culture code and session id alone.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetStudyContextRequest extends BaseRequest {

    public GetStudyContextRequest(String token, String culturecode, String sessionId) {
        this.serviceRequest = new BaseTokenRequest(token, culturecode, sessionId);
    }

}
