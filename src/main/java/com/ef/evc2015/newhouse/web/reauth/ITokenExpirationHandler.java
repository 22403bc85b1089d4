package com.ef.evc2015.newhouse.web.reauth;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Called when a request gets a 401; it may refresh the tokens and send the request once more.
 */
public interface ITokenExpirationHandler {

    /**
     * Handle 401 expiration response and retry request
     *          with new token
     *
     * @param request original request
     * @param response original response
     * @return final response
     */
    Response handleTokenExpiration(Request request, Response response);

    /**
     * Requests to this host are never retried, so a 401 from the authentication server cannot
     * start another refresh.
     */
    void setAuthenticationHost(String host);
}
