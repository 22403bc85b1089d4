/*
 * Contract for a token owner: read, update and refresh tokens, set the uuid, re-authenticate and
 * log out.
 */
package com.ef.engage.common.networking;

public interface AccessTokenChangedListener {

    void logout();

    void onAccessTokenChanged();

    String getAccessToken();

    void updateAccessToken(String accessToken);

    void updateUuid(String uuid);

    boolean reAuthenticate(String efId, String password);

    TokenResult refreshEfIdToken();
}
