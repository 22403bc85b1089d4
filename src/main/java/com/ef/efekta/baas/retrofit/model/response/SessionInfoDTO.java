package com.ef.efekta.baas.retrofit.model.response;

/**
 * Reply to a login: the session credentials, and, when the account lives on another host, the
 * http and https domains to redirect to.
 */
public class SessionInfoDTO extends ServiceResponse {
    private String token;
    private String sessionId;
    private long userId;
    private String dataStore;
    private String http;
    private String https;

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getUserId() {
        return userId;
    }

    public String getDataStore() {
        return dataStore;
    }

    /**
     * The http and https domains belong together. A redirect decision should check both, as
     * SendLoginEmailDTO.needsRedirect does.
     */
    public String getHttp() {
        return http;
    }

    public String getHttps() {
        return https;
    }
}
