/*
 * Recovers from an authentication failure on a Retrofit request: authenticate refreshes tokens
 * through the listener, re-authenticates, and replays the request once through the OkClient with
 * new X-EF-ACCESS and Authorization values. Any path that cannot recover returns a copy of the
 * failed response with status 403. The field lastRequest holds the URL being retried, and every
 * exit path except the initial recording clears it again, so it stays set only while a refresh and
 * replay are in progress. Without a listener set, authenticate can only return 403.
 */
package com.ef.efekta.baas.retrofit.authenticate;

import android.text.TextUtils;

import com.ef.engage.common.networking.AccessTokenChangedListener;
import com.ef.engage.common.networking.TokenResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

public class RefreshAuthenticate implements IRefreshAuthenticate {
    private final String schoolId;
    private AccessTokenChangedListener accessTokenChangedListener;
    /**
     * Sends the rebuilt request directly.
     */
    private final OkClient okClient;
    /**
     * URL of the request being refreshed, or null when no refresh is in progress.
     */
    private String lastRequest;
    
    public RefreshAuthenticate(OkClient okClient, String schoolId) {
        this.okClient = okClient;
        this.schoolId = schoolId;
    }
    
    private boolean checkIfAuthenticateRequest(String url) {
        return url.contains("/api/account/v1/accounts?schoolId=" + schoolId);
    }
    
    /**
     * Copies headers in their original order, swapping only the values of X-EF-ACCESS and
     * Authorization. A header missing from the input is not added, so the replay carries a new
     * token only where the original request had that header.
     */
    private List<Header> generateNewHeader(List<Header> headers,
                                           String accessToken,
                                           String authorization) {
        List<Header> new_headers = new ArrayList<>();
        for (Header header : headers) {
            if (header.getName().equals("X-EF-ACCESS")) {
                new_headers.add(new Header("X-EF-ACCESS", accessToken));
            } else if (header.getName().equals("Authorization")) {
                new_headers.add(new Header("Authorization", authorization));
            } else {
                new_headers.add(new Header(header.getName(), header.getValue()));
            }
        }
        return new_headers;
    }
    
    /**
     * Forces status 403 on a copy of the failed response and clears lastRequest, so the next
     * failure starts a fresh refresh.
     */
    private Response getLogoutResponse(Response response) {
        lastRequest = null;
        return new Response(response.getUrl(), 403, response.getReason(), response.getHeaders(), response.getBody());
    }
    
    /**
     * Takes the text after the first space, e.g. "bearer abc" gives "abc"; a value with no space
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getTokenValueFromHeader(Header header) {
        return header.getValue().split(" ")[1];
    }
    
    /**
     * E.g. "abc" becomes "bearer abc".
     */
    private String getUuidTokenWithTokenType(String accessToken) {
        return "bearer" + " " + accessToken;
    }
    
    @Override
    public void setAccessTokenChangedListener(AccessTokenChangedListener listener) {
        this.accessTokenChangedListener = listener;
    }
    
    @Override
    public void setNewAccessToken(String accessToken) {
        // Does nothing until a listener has been set.
        if (accessTokenChangedListener != null) {
            accessTokenChangedListener.updateAccessToken(accessToken);
        }
    }
    
    @Override
    public Response authenticate(Request request, Response response) {
        String url = request.getUrl();
        
        // A failure of the account request itself is never retried.
        if (checkIfAuthenticateRequest(url)) {
            return getLogoutResponse(response);
        } else if (!TextUtils.isEmpty(lastRequest) && lastRequest.equals(url)) {
            // The same request already failed after a refresh attempt
            return getLogoutResponse(response);
        } else {
            // Recorded before refreshing, so another call for the same URL during the refresh or
            // replay returns 403 at once.
            lastRequest = url;
            if (accessTokenChangedListener != null) {
    
                TokenResult tokenResult = accessTokenChangedListener.refreshEfIdToken();
                
                // A failed refresh gives no tokens.
                if (tokenResult == null) {
                    return getLogoutResponse(response);
                }
                
                // The uuid is updated before the id token is checked, so it is stored even when
                // the method then gives up.
                accessTokenChangedListener.updateUuid(tokenResult.getAccessToken());
                
                if (TextUtils.isEmpty(tokenResult.getIdToken())) {
                    return getLogoutResponse(response);
                }
                
                boolean successReAuthenticate = accessTokenChangedListener
                        .reAuthenticate("bearer", tokenResult.getIdToken());
                
                
                if (successReAuthenticate) {
                    
                    // Keeps method, URL and body; X-EF-ACCESS takes the listener's access token as
                    // it stands after reAuthenticate, and Authorization takes "bearer " plus the
                    // refreshed access token.
                    final Request newRequest =
                            new Request(request.getMethod(), request.getUrl(),
                                    generateNewHeader(request.getHeaders(),
                                            accessTokenChangedListener.getAccessToken(),
                                            getUuidTokenWithTokenType(tokenResult.getAccessToken())),
                                    request.getBody());
                    try {
                        Response new_response = okClient.execute(newRequest);
                        
                        // Only exactly 200 counts as success; any other status, including other
                        // 2xx codes, gives 403.
                        if (new_response.getStatus() == HttpURLConnection.HTTP_OK) {
                            lastRequest = null;
                            return new_response;
                        } else {
                            // Returns the original failed response with status 403, not the
                            // replay's response.
                            return getLogoutResponse(response);
                        }
                        
                    } catch (IOException e) {
                        // A network error on the replay is printed and handled like a failed
                        // refresh.
                        e.printStackTrace();
                        return getLogoutResponse(response);
                    }
                } else {
                    return getLogoutResponse(response);
                }
            } else {
                return getLogoutResponse(response);
            }
        }
    }
    
    @Override
    public void logout() {
        if (accessTokenChangedListener != null) {
            accessTokenChangedListener.logout();
        }
    }
    
    @Override
    public void resetTokenRefreshState(Request request) {
        // Clears the stored URL so the next authenticate call attempts a refresh.
        if (!TextUtils.isEmpty(lastRequest)) {
            lastRequest = null;
        }
    }
}
