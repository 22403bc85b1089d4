/*
 * Reports a token refresh: new tokens, or two error codes and a message.
 */
package com.ef.authwrapper.interfaces;

public interface IRefreshTokenListener {

    void onSuccess(String accessToken, String idToken);

    void onFailure(int errorCode, int correctedErrorCode, String errorMessage);
}
