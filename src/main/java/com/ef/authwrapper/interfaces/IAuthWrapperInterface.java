/*
 * Declares the contract for an authorization client. It is set up with an AuthConfig, starts an
 * authorization request by url or by email carrying a state value, turns a returned Intent into
 * tokens, refreshes them and clears stored state. Token and email outcomes come back through
 * listener interfaces, and the request, response and refresh methods each declare
 * NotInitialiseException.
 */
package com.ef.authwrapper.interfaces;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ef.authwrapper.exception.NoAuthorizationResultException;
import com.ef.authwrapper.exception.NotInitialiseException;
import com.ef.authwrapper.exception.NotLegalUrlException;
import com.ef.authwrapper.exception.WrongContextException;
import com.ef.authwrapper.model.AuthConfig;
import com.ef.authwrapper.model.SendAuthEmailRequestBody;

public interface IAuthWrapperInterface {

    void initialiseWithConfig(@NonNull Context context, @NonNull AuthConfig config) throws WrongContextException;

    boolean isAuthorized();

    /**
     * NotLegalUrlException is what UrlUtilities.makeCompletedUrl throws for a base url without an
     * http or https prefix, a base url ending in '/', or a path not starting with '/'.
     */
    void makeAuthorizationRequest(@NonNull String baseUrl, @NonNull Context context, @NonNull String state
            , @NonNull String codeChallenge) throws NotInitialiseException, WrongContextException, NotLegalUrlException;

    void makeEmailAuthorizationRequest(@NonNull String baseUrl, @NonNull String path, @NonNull String state
            , @NonNull SendAuthEmailRequestBody requestBody, ISendEmailListener emailListener) throws NotLegalUrlException, NotInitialiseException;

    void handleAuthorizationResponse(@NonNull Context context, @NonNull Intent intent
            , @Nullable ITokenRequestListener tokenRequestListener) throws NotInitialiseException, NoAuthorizationResultException;

    void disposeService();

    void refreshToken(@NonNull Context context, @Nullable IRefreshTokenListener refreshTokenListener) throws NotInitialiseException;

    void clearAuthorizationState();
}
