package com.ef.evc2015.newhouse.web.reauth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hands a 401 answer to the token expiration handler, which refreshes the tokens and sends the
 * request once more with them. Until initReAuthenticator is called, responses pass unchanged.
 */
public class ReAuthenticateInterceptor implements Interceptor {

    private ITokenExpirationHandler tokenExpirationHandler;

    /**
     * The handler re-sends requests through the same client this interceptor belongs to.
     */
    public void initReAuthenticator(OkHttpClient client) {
        tokenExpirationHandler = new TokenExpirationHandler(client);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Until initReAuthenticator has run the handler is null, so even an expired-token answer
        // is returned as is. The handler gets both the original request and its response.
        if (response.code() == TokenExpirationHandler.HTTP_TOKEN_EXPIRED && tokenExpirationHandler != null) {
            return tokenExpirationHandler.handleTokenExpiration(request, response);
        }
        return response;
    }
}
