package com.ef.efekta.baas.retrofit.model.response;

/**
 * Reply to a login e-mail request. When the account lives on another host the mail is not sent
 * and the http and https domains to retry on are given instead.
 */
public class SendLoginEmailDTO extends ServiceResponse {
    private boolean success;
    private String http;
    private String https;

    public boolean isSuccess() {
        return success;
    }

    public String getHttp() {
        return http;
    }

    public String getHttps() {
        return https;
    }

    /**
     * A redirect needs both domains non-empty. One of them alone does not count.
     */
    public boolean needsRedirect() {
        return http != null && !http.isEmpty() && https != null && !https.isEmpty();
    }
}
