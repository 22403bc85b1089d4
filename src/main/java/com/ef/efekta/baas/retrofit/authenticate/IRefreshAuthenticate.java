package com.ef.efekta.baas.retrofit.authenticate;

import com.ef.engage.common.networking.AccessTokenChangedListener;

import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Reauthenticate and retry request for new access token
 */
public interface IRefreshAuthenticate {
    /**
     * Interface for setting new access token from elsewhere in code
     */
    void setAccessTokenChangedListener(AccessTokenChangedListener listener);

    /**
     * If access token is set from other part of code
     * @param accessToken new access token
     */
    void setNewAccessToken(String accessToken);

    /**
     * Checks if request fail with wrong access token received
     * @param request failed request
     * @param response failed response
     */
    Response authenticate(Request request, Response response);

    /**
     * Clears the listener's session; RefreshAuthenticate forwards this only when a listener is
     * set.
     */
    void logout();

    /**
     * Forgets which URL last triggered a refresh, so that URL may trigger another refresh attempt.
     */
    void resetTokenRefreshState(Request request);
}
