/*
 * Runs an OAuth authorization-code sign-in on AppAuth and then exchanges the returned code for
 * tokens; the sign-in starts either in a browser from an activity or by asking a server to mail a
 * sign-in link. initialiseWithConfig must come first: every entry point except isAuthorized and
 * clearAuthorizationState throws NotInitialiseException until a context and a config are set. Each
 * start writes a fresh AuthState holding only the endpoint configuration, and keeps the built
 * request in pendingEmailRequest. handleAuthorizationResponse turns the returned intent into a
 * response and checks it against that request. performTokenRequest stores every token result in
 * the persisted AuthState before the caller's listener runs, and refreshToken reuses the same
 * token path.
 */
package com.ef.authwrapper.implement;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ef.authwrapper.exception.NoAuthorizationResultException;
import com.ef.authwrapper.exception.NotInitialiseException;
import com.ef.authwrapper.exception.NotLegalUrlException;
import com.ef.authwrapper.exception.WrongContextException;
import com.ef.authwrapper.interfaces.IAuthWrapperInterface;
import com.ef.authwrapper.interfaces.IRefreshTokenListener;
import com.ef.authwrapper.interfaces.ISendEmailListener;
import com.ef.authwrapper.interfaces.ITokenRequestListener;
import com.ef.authwrapper.model.AuthConfig;
import com.ef.authwrapper.model.SendAuthEmailRequestBody;
import com.ef.authwrapper.statemanager.AuthStateManager;
import com.ef.authwrapper.utils.UrlUtilities;
import com.ef.authwrapper.webservices.EmailService;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.connectivity.ConnectionBuilder;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The sign-in wrapper: OAuth 2 authorization code flow (with PKCE) on AppAuth, started either in
 * the browser or by a login e-mail whose link leads back to the redirect uri. The AuthState is
 * kept by AuthStateManager, so tokens survive a restart.
 */
public class AuthWrapper implements IAuthWrapperInterface {

    /**
     * Connect and read timeout, in milliseconds, for the connection builder that allows plain
     * http: 15 000 ms.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    /**
     * The single shared instance; its config, service and pending request are shared by every
     * caller of getAuthInterface.
     */
    private static AuthWrapper instance;

    private Context context;
    private AuthConfig config;
    /**
     * Built lazily from the config the first time it is needed and kept until disposeService, so
     * its connection settings follow the config that was current when it was built.
     */
    private AuthorizationService authorizationService;
    private final EmailService emailService = new EmailService();

    /**
     * The request a login e-mail was sent for, or the browser was opened for; the link or the
     * browser's redirect comes back to the redirect uri (the login screen) and is answered against
     * this request.
     */
    private AuthorizationRequest pendingEmailRequest;

    /**
     * Lazy creation; synchronized so that two threads calling at once still get the same object.
     */
    public static synchronized IAuthWrapperInterface getAuthInterface() {
        if (instance == null) {
            instance = new AuthWrapper();
        }
        return instance;
    }

    private void checkInitialised() throws NotInitialiseException {
        if (context == null || config == null) {
            throw new NotInitialiseException("AuthWrapper is not initialised with a config");
        }
    }

    /**
     * Plain http is allowed only when the config does not require https.
     */
    private ConnectionBuilder createConnectionBuilder() {
        // DefaultConnectionBuilder refuses non-https uris, so it is used only when https is
        // required; otherwise a builder that accepts http is returned, with the same 15 s
        // timeouts.
        if (config.isHttpsRequired()) {
            return DefaultConnectionBuilder.INSTANCE;
        }
        return new ConnectionBuilder() {
            @NonNull
            @Override
            public HttpURLConnection openConnection(@NonNull Uri uri) throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // Redirects are not followed, so a redirect reply reaches AppAuth as the response
                // itself rather than being chased to another location.
                connection.setInstanceFollowRedirects(false);
                return connection;
            }
        };
    }

    private AuthorizationService getAuthorizationService() {
        if (authorizationService == null) {
            // The issuer https check is skipped exactly when http is allowed, matching the
            // connection builder.
            authorizationService = new AuthorizationService(context, new AppAuthConfiguration.Builder()
                    .setConnectionBuilder(createConnectionBuilder())
                    .setSkipIssuerHttpsCheck(!config.isHttpsRequired())
                    .build());
        }
        return authorizationService;
    }

    private ClientAuthentication getClientAuthentication() {
        String clientSecret = config.getClientSecret();
        // A null or empty secret means a public client, whose token requests carry no client
        // credentials; otherwise the client id and secret go in an HTTP Basic header.
        if (clientSecret == null || clientSecret.isEmpty()) {
            return NoClientAuthentication.INSTANCE;
        }
        return new ClientSecretBasic(clientSecret);
    }

    /**
     * Authorization and token endpoints of the sign-in server at baseUrl.
     */
    private AuthorizationServiceConfiguration createServiceConfiguration(String baseUrl) throws NotLegalUrlException {
        // Both paths are joined to the same base url; a NotLegalUrlException from here stops the
        // callers before they write any AuthState.
        return new AuthorizationServiceConfiguration(
                UrlUtilities.makeCompletedUrl(baseUrl, config.getAuthorizationPath()),
                UrlUtilities.makeCompletedUrl(baseUrl, config.getTokenPath()));
    }

    private AuthorizationRequest.Builder createAuthorizationRequest(AuthorizationServiceConfiguration serviceConfiguration,
                                                                    String state) {
        // Code flow with the config's client id, redirect uri and scope; the callers add the
        // verifier or change the nonce before building.
        return new AuthorizationRequest.Builder(serviceConfiguration, config.getClientId(),
                ResponseTypeValues.CODE, Uri.parse(config.getRedirectUri()))
                .setScope(config.getAuthorizationScope())
                .setState(state);
    }

    /**
     * Exchanges a token request and keeps the outcome in the stored AuthState.
     */
    private void performTokenRequest(TokenRequest tokenRequest, final AuthorizationService.TokenResponseCallback callback) {
        // The stored AuthState is read inside the callback, so the result is merged into whatever
        // is stored when the reply arrives. It is written before the caller's callback runs, so
        // isAuthorized already reflects it there.
        getAuthorizationService().performTokenRequest(tokenRequest, getClientAuthentication(),
                new AuthorizationService.TokenResponseCallback() {
                    @Override
                    public void onTokenRequestCompleted(@Nullable TokenResponse response,
                                                        @Nullable AuthorizationException ex) {
                        AuthState authState = AuthStateManager.readAuthState(context);
                        authState.update(response, ex);
                        AuthStateManager.writeAuthState(authState, context);
                        callback.onTokenRequestCompleted(response, ex);
                    }
                });
    }

    @Override
    public void initialiseWithConfig(@NonNull Context context, @NonNull AuthConfig config) throws WrongContextException {
        // Only the application context is kept, because the instance outlives any activity; any
        // other context is rejected.
        if (context != context.getApplicationContext()) {
            throw new WrongContextException("AuthWrapper must be initialised with the application context");
        }
        // The old service was built with the previous config's connection settings, so it is
        // dropped and rebuilt lazily from the new config.
        disposeService();
        this.context = context;
        this.config = config;
    }

    @Override
    public boolean isAuthorized() {
        // Gives false before initialisation instead of throwing.
        return context != null && AuthStateManager.readAuthState(context).isAuthorized();
    }

    @Override
    public void makeAuthorizationRequest(@NonNull String baseUrl, @NonNull Context context, @NonNull String state,
                                         @NonNull String codeChallenge)
            throws NotInitialiseException, WrongContextException, NotLegalUrlException {
        checkInitialised();
        // The completion PendingIntent relaunches this context's own class, so the start must come
        // from an activity.
        if (!(context instanceof Activity)) {
            throw new WrongContextException("The authorization request has to be started from an activity");
        }
        AuthorizationServiceConfiguration serviceConfiguration = createServiceConfiguration(baseUrl);
        // Replaces any stored state, so earlier tokens are dropped as soon as a new sign-in
        // starts.
        AuthStateManager.writeAuthState(new AuthState(serviceConfiguration), this.context);

        // The codeChallenge argument is set as the PKCE code verifier; AppAuth derives the
        // challenge it sends from it and sends the verifier itself in the later code exchange.
        AuthorizationRequest request = createAuthorizationRequest(serviceConfiguration, state)
                .setCodeVerifier(codeChallenge)
                .build();
        // Kept so that a redirect delivered only as intent data, without AppAuth's extras, can
        // still be matched in handleAuthorizationResponse.
        pendingEmailRequest = request;

        // the response comes back to the activity that started the request
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        // From API 31 a PendingIntent must state its mutability, and it must be mutable for
        // AppAuth to add the response extras. The request's hashCode as request code keeps one
        // request's PendingIntent from being matched to another's.
        PendingIntent completedIntent = PendingIntent.getActivity(context, request.hashCode(),
                new Intent(context, context.getClass()), flags);
        getAuthorizationService().performAuthorizationRequest(request, completedIntent);
    }

    /**
     * Asks the server at baseUrl (plus the config's e-mail path) to mail the user a sign-in link
     * for the sign-in server at authorizationBaseUrl; the link leads to the redirect uri, which
     * is handled by {@link #handleAuthorizationResponse}.
     */
    @Override
    public void makeEmailAuthorizationRequest(@NonNull String baseUrl, @NonNull String authorizationBaseUrl,
                                              @NonNull String state, @NonNull SendAuthEmailRequestBody requestBody,
                                              ISendEmailListener emailListener)
            throws NotLegalUrlException, NotInitialiseException {
        checkInitialised();
        // Resolved first, so a bad e-mail url throws before any state is touched.
        Uri emailUrl = UrlUtilities.makeCompletedUrl(baseUrl, config.getEmailPath());
        AuthorizationServiceConfiguration serviceConfiguration = createServiceConfiguration(authorizationBaseUrl);
        // the e-mail request carries no nonce, so none is expected back in the id token
        AuthorizationRequest request = createAuthorizationRequest(serviceConfiguration, state).setNonce(null).build();
        // As in the browser flow, the stored state is reset to hold only the new endpoints.
        AuthStateManager.writeAuthState(new AuthState(serviceConfiguration), context);
        pendingEmailRequest = request;

        // The body is filled from the built request, so the mailed link carries the same client,
        // redirect uri, state and PKCE challenge that the redirect will be checked against. The
        // verifier the builder generated is kept only in pendingEmailRequest and is sent at the
        // code exchange.
        requestBody.setClient_id(request.clientId);
        requestBody.setRedirect_uri(request.redirectUri.toString());
        requestBody.setScope(request.scope);
        requestBody.setState(request.state);
        requestBody.setCode_challenge(request.codeVerifierChallenge);
        requestBody.setCode_challenge_method(request.codeVerifierChallengeMethod);

        // A missing listener is replaced by one that ignores both outcomes, so EmailService always
        // has one to call.
        if (emailListener == null) {
            emailListener = new ISendEmailListener() {
                @Override
                public void onSendEmailFailed(String errorMessage) {
                }

                @Override
                public void onSendEmailSuccess() {
                }
            };
        }
        emailService.sendAuthorizationEmail(requestBody, emailUrl.toString(), emailListener);
    }

    /**
     * Takes the result of a browser authorization (AppAuth extras) or a redirect to the redirect
     * uri (the browser's or a login e-mail link's: the intent's data), and exchanges the
     * authorization code for tokens.
     */
    @Override
    public void handleAuthorizationResponse(@NonNull Context context, @NonNull Intent intent,
                                            @Nullable final ITokenRequestListener tokenRequestListener)
            throws NotInitialiseException, NoAuthorizationResultException {
        checkInitialised();
        // AppAuth's extras are present when the browser flow completed through the PendingIntent.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
        AuthorizationException exception = AuthorizationException.fromIntent(intent);
        Uri redirect = intent.getData();
        // The intent's data is parsed here only when neither extra is present, and only against a
        // request this instance started.
        if (response == null && exception == null && pendingEmailRequest != null && redirect != null) {
            // An error parameter wins over any code. State is checked next: a null pending state
            // requires the redirect to carry none, otherwise the two must be equal; pending "abc"
            // with ?code=x&state=xyz gives STATE_MISMATCH.
            if (redirect.getQueryParameter(AuthorizationException.PARAM_ERROR) != null) {
                exception = AuthorizationException.fromOAuthRedirect(redirect);
            } else if (pendingEmailRequest.state == null
                    ? redirect.getQueryParameter("state") != null
                    : !pendingEmailRequest.state.equals(redirect.getQueryParameter("state"))) {
                exception = AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH;
            } else {
                // The builder reads the code, state and other parameters from the uri and ties
                // them to the pending request, whose verifier the exchange needs.
                response = new AuthorizationResponse.Builder(pendingEmailRequest).fromUri(redirect).build();
            }
        }
        if (response == null && exception == null) {
            throw new NoAuthorizationResultException("The intent holds no authorization response");
        }
        // Cleared once a result is found, so passing the same extra-less redirect intent again
        // throws NoAuthorizationResultException instead of exchanging the code twice.
        pendingEmailRequest = null;

        // The authorization outcome is stored before the exchange, so a failure is persisted even
        // when there is no listener.
        AuthState authState = AuthStateManager.readAuthState(context);
        authState.update(response, exception);
        AuthStateManager.writeAuthState(authState, context);

        if (response == null) {
            if (tokenRequestListener != null) {
                // The exception is set here, because the throw above covers the case where both
                // are null.
                tokenRequestListener.onFailure(exception.type, exception.code, exception.errorDescription);
            }
            return;
        }
        // On success the listener gets the access, id and refresh tokens, and on failure the
        // error's type, code and description; with a null listener the tokens are still stored.
        performTokenRequest(response.createTokenExchangeRequest(), new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(@Nullable TokenResponse tokenResponse, @Nullable AuthorizationException ex) {
                if (tokenRequestListener == null) {
                    return;
                }
                if (tokenResponse != null) {
                    tokenRequestListener.onSuccess(tokenResponse.accessToken, tokenResponse.idToken,
                            tokenResponse.refreshToken);
                } else {
                    tokenRequestListener.onFailure(ex.type, ex.code, ex.errorDescription);
                }
            }
        });
    }

    @Override
    public void disposeService() {
        if (authorizationService != null) {
            // Releases the service; the next use builds a new one from the current config.
            authorizationService.dispose();
            authorizationService = null;
        }
    }

    /**
     * Gets new tokens with the stored refresh token; the listener receives the access token and
     * the id token.
     */
    @Override
    public void refreshToken(@NonNull Context context, @Nullable final IRefreshTokenListener refreshTokenListener)
            throws NotInitialiseException {
        checkInitialised();
        AuthState authState = AuthStateManager.readAuthState(context);
        // Without a refresh token or endpoints no request is made; the listener gets the
        // INVALID_GRANT type and code with its own message.
        if (authState.getRefreshToken() == null || authState.getAuthorizationServiceConfiguration() == null) {
            if (refreshTokenListener != null) {
                AuthorizationException ex = AuthorizationException.TokenRequestErrors.INVALID_GRANT;
                refreshTokenListener.onFailure(ex.type, ex.code, "No refresh token");
            }
            return;
        }
        // The request is built from the stored refresh token and endpoints; performTokenRequest
        // merges the new tokens into the stored state.
        performTokenRequest(authState.createTokenRefreshRequest(), new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(@Nullable TokenResponse response, @Nullable AuthorizationException ex) {
                if (refreshTokenListener == null) {
                    return;
                }
                if (response != null) {
                    refreshTokenListener.onSuccess(response.accessToken, response.idToken);
                } else {
                    refreshTokenListener.onFailure(ex.type, ex.code, ex.errorDescription);
                }
            }
        });
    }

    @Override
    public void clearAuthorizationState() {
        // With the pending request dropped, a later redirect without AppAuth extras is refused.
        pendingEmailRequest = null;
        if (context != null) {
            AuthStateManager.clearAuthState(context);
        }
    }
}
