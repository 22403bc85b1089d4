/*
 * Recovers from an expired-token response by refreshing the access token through AuthWrapper,
 * exchanging it for a new school token and replaying the original request once with both auth
 * headers replaced. handleTokenExpiration runs these steps in order and stops at the first
 * failure, returning the failed response recoded as BaseWebService.INVALID_TOKEN. Requests to the
 * auth host are refused, and the last retried URL is tracked in the shared static
 * RetrofitManager.lastRequestForAuth, which success or giving up clears.
 */
package com.ef.evc2015.newhouse.web.reauth;

import android.text.TextUtils;

import com.ef.authwrapper.exception.NotInitialiseException;
import com.ef.authwrapper.implement.AuthWrapper;
import com.ef.authwrapper.interfaces.IRefreshTokenListener;
import com.ef.evc2015.BaseWebService;
import com.ef.evc2015.EvcManager;
import com.ef.evc2015.adapter.NewHouseAuthAdapter;
import com.ef.evc2015.duplication.AppPreference;
import com.ef.evc2015.newhouse.NewHouseAuthenticationBuilder;
import com.ef.evc2015.newhouse.web.ObtainSchoolTokenResponse;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.Logger;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TokenExpirationHandler implements ITokenExpirationHandler {

    public static final int HTTP_TOKEN_EXPIRED = 401;
    private static final int HTTP_OK = 200;
    private static final String TAG = TokenExpirationHandler.class.toString();

	private NewHouseAuthAdapter adapter;
	private OkHttpClient httpClient;
    private String authHost;

    public TokenExpirationHandler(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Toggles the shared last-URL slot: a first call for a URL stores it and returns false, a next
     * call with the same URL clears it and returns true. E.g. /a then /a gives false, true; /a
     * then /b gives false, false.
     */
    private boolean isRepeatedAuthRequest(Request request) {
        String url = request.url().toString();
        if (!TextUtils.isEmpty(RetrofitManager.lastRequestForAuth) && RetrofitManager.lastRequestForAuth.equals(url)) {
            RetrofitManager.lastRequestForAuth = null;
            return true;
        } else {
            RetrofitManager.lastRequestForAuth = url;
        }
        return false;
    }

    /**
     * Until setAuthenticationHost is called authHost is null, so no request matches and this
     * returns false.
     */
    private boolean isAuthHostRequest(Request request) {
        return request.url().host().equals(authHost);
    }

    /**
     * Swaps in the school token for X-EF-ACCESS and the full Authorization value; a name absent
     * from the original headers is not added, and other names keep only the single value
     * headers.get returns.
     */
    private Headers replaceAuthHeaders(Headers headers, String token, String accessToken) {
        Headers.Builder headerBuilder = new Headers.Builder();
        Set<String> headerSet = headers.names();
        for (String name : headerSet) {
            if (name.equals("X-EF-ACCESS")) {
                headerBuilder.add("X-EF-ACCESS", token);
                continue;
            }
            if ("Authorization".equals(name)) {
                headerBuilder.add("Authorization", accessToken);
                continue;
            }
            headerBuilder.add(name, headers.get(name));
        }
        return headerBuilder.build();
    }

    /**
     * Keeps the scheme word of the existing Authorization value and replaces the credential, e.g.
     * "Bearer old" with token abc gives "Bearer abc"; returns null without an Authorization
     * header, which the caller treats as failure.
     */
    private String buildBearerAuthorization(Request request, String accessToken) {
        Headers headers = request.headers();
        Set<String> headerSet = headers.names();
        for (String name : headerSet) {
            if (name.equals("Authorization")) {
                String prevAuthorization = headers.get(name);
                return prevAuthorization.split(" ")[0] + " " + accessToken;
            }
        }
        return null;
    }

    /**
     * Clears the shared last-URL slot and reuses the failed response's headers, body and protocol
     * under INVALID_TOKEN, so every give-up path returns the same code.
     */
    private Response buildInvalidTokenResponse(Response prevResponse, Request prevRequest) {
        RetrofitManager.lastRequestForAuth = null;
        return new okhttp3.Response.Builder()
                .request(prevRequest)
                .code(BaseWebService.INVALID_TOKEN)
                .headers(prevResponse.headers())
                .body(prevResponse.body())
                .protocol(prevResponse.protocol())
                .message("").build();
    }

    /**
     * Sends the new access token and the stored school token (empty if none) to the school token
     * endpoint, reads the new token from the response headers and persists it with the access
     * token and stored schoolId. Returns null on a non-success response or IOException; the
     * adapter is created once and reused.
     */
    private String fetchSchoolAccessToken(String accessToken) {
        String newSchoolToken = null;
        if (adapter == null) {
            adapter = new NewHouseAuthAdapter();
        }
        try {
            String prevSchoolToken = User.getCurrentUser().getSchoolAccessToken();
            if (prevSchoolToken == null) {
                prevSchoolToken = "";
            }

            retrofit2.Response<ObtainSchoolTokenResponse> response = adapter.createObtainSchoolTokenCall(NewHouseAuthenticationBuilder.buildAuthHeader(accessToken, prevSchoolToken)).execute();

            if (response != null && response.isSuccessful()) {
                newSchoolToken = adapter.getSchoolAccessToken(response.headers());
                adapter.saveNewHouseAuthInfo(newSchoolToken, accessToken, (String) AppPreference.getInstance().getNewHouseAuthInfo().get("schoolId"));
                AppPreference.getInstance().setEFID(accessToken);
            }

            return newSchoolToken;
        } catch (IOException e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return null;
    }

    /**
     * Turns the callback-based refreshToken into a blocking call: either callback releases the
     * latch, and the first onSuccess argument is returned, or null on failure, interruption or an
     * uninitialised AuthWrapper. await has no timeout, so the thread waits until a callback fires.
     */
    private String refreshAccessToken() {
        final TokenHolder holder = new TokenHolder();
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            AuthWrapper.getAuthInterface().refreshToken(EvcManager.Companion.getApplicationContext(), new IRefreshTokenListener() {
                @Override
                public void onSuccess(String token, String accessToken) {
                    holder.onTokenReceived(accessToken);
                    holder.setToken(token);
                    latch.countDown();
                }

                @Override
                public void onFailure(int statusCode, int errorCode, String msg) {
                    latch.countDown();
                }
            });
        } catch (NotInitialiseException e) {
            e.printStackTrace();
            return null;
        }

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        return holder.token;
    }

    @Override
    public Response handleTokenExpiration(Request request, Response temporaryErrorResponse) {

        if (isAuthHostRequest(request)) {
            return buildInvalidTokenResponse(temporaryErrorResponse, request);
        }

        if (isRepeatedAuthRequest(request)) {
            return buildInvalidTokenResponse(temporaryErrorResponse, request);
        }

        final String accessToken = refreshAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return buildInvalidTokenResponse(temporaryErrorResponse, request);
        }

        String validAccessToken = buildBearerAuthorization(request, accessToken);
        if (TextUtils.isEmpty(validAccessToken)) {
            return buildInvalidTokenResponse(temporaryErrorResponse, request);
        }

        String newSchoolToken = fetchSchoolAccessToken(accessToken);
        if (TextUtils.isEmpty(newSchoolToken)) {
            return buildInvalidTokenResponse(temporaryErrorResponse, request);
        }

        Headers newHeaders = replaceAuthHeaders(request.headers(), newSchoolToken, validAccessToken);

        // The replay keeps the original URL, method and body; only the headers change.
        Request requestWithNewToken = new okhttp3.Request.Builder()
                .url(request.url())
                .headers(newHeaders)
                .method(request.method(), request.body())
                .build();
        try {

            // Any status other than 200 on the replay, even another 2xx, is reported as
            // INVALID_TOKEN.
            Response response = httpClient.newCall(requestWithNewToken).execute();
            if (response.code() == HTTP_OK) {
                RetrofitManager.lastRequestForAuth = null;
                return response;
            } else {
                return buildInvalidTokenResponse(temporaryErrorResponse, request);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buildInvalidTokenResponse(temporaryErrorResponse, request);
    }

    /**
     * Mutable box that lets the anonymous listener hand the token to the waiting thread; the latch
     * orders the write before the read.
     */
    private static class TokenHolder {
        String token;

        public TokenHolder() {
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void onTokenReceived(String accessToken) {

        }
    }

    @Override
    public void setAuthenticationHost(String host) {
        // Compared with request.url().host(), so a value carrying a scheme or port never matches.
        this.authHost = host;
    }
}
