/*
 * Receives access, id and refresh tokens, or error codes with a message.
 */
package com.ef.authwrapper.interfaces;

public interface ITokenRequestListener {

    void onSuccess(String accessToken, String idToken, String refreshToken);

    void onFailure(int errorCode, int correctedErrorCode, String errorMessage);
}
