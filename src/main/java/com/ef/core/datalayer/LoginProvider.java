/*
 * Logs a user in against a remote web service and records the result in local persistence, the
 * shared HTTP client and a stored cookie string. Three entry points lead there: a user name and
 * password (with an optional two-factor key), a token pair sent through an Authorization header,
 * and a session already obtained elsewhere. Each successful path builds an AuthenticationInfo,
 * saves a UserEntity with logined false, hands the user id to writingHelper, pushes tokens into
 * the retrofitManager's user info manager, sets the new-house flag and writes the cookie. The
 * retrofitManager endpoint is shared mutable state: token calls switch it for one request and put
 * the mobile proxy domain back in finally blocks. setLoginFinished is the later step that flips
 * the stored user's logined flag to true.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.util.ErrorUtil;
import com.ef.core.datalayer.util.NetworkUtil;
import com.ef.core.datalayer.util.WritingHelper;
import com.ef.efekta.baas.retrofit.LogUtil;
import com.ef.efekta.baas.retrofit.RetrofitManager;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.response.AccountServiceResponse;
import com.ef.efekta.baas.retrofit.model.response.BaseResponse;
import com.ef.efekta.baas.retrofit.model.response.SessionInfoDTO;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.datalayer.api.RetrofitProvider;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.UserEntity;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;

public class LoginProvider implements ILoginProvider {
    private final PersistenceManager persistenceManager;
    private WebServiceProxy webServiceProxy;
    private final WritingHelper writingHelper;
    private final RetrofitManager retrofitManager;
    private final NetworkUtil networkUtil;
    private final IDomainURLService domainUrlService;

    /**
     * The cookie is built as key=value pairs each ended by this delimiter, in the fixed order
     * CMus, et_sid, et_ds.
     */
    private static final String COOKIE_DELIMETER = ";";
    private static final String COOKIE_KEY_CMUS = "CMus";
    private static final String COOKIE_KEY_ET_SID = "et_sid";
    private static final String COOKIE_KEY_ET_DS = "et_ds";
    private static final String COOKIE_KV_SEPARATOR = "=";
    private final ErrorUtil errorUtil;

    public LoginProvider(PersistenceManager persistenceManager, WebServiceProxy webServiceProxy,
            WritingHelper writingHelper, RetrofitManager retrofitManager, ErrorUtil errorUtil,
            NetworkUtil networkUtil, IDomainURLService domainService) {
        this.persistenceManager = persistenceManager;
        this.webServiceProxy = webServiceProxy;
        this.writingHelper = writingHelper;
        this.retrofitManager = retrofitManager;
        this.errorUtil = errorUtil;
        this.networkUtil = networkUtil;
        this.domainUrlService = domainService;
    }

    private void clearCookie() {
        persistenceManager.removeCookie();
    }

    /**
     * Only a null or empty two-factor token wipes the stored login state, so a call that carries a
     * key keeps whatever redirect domains, endpoint and headers are already set.
     */
    private void resetIfTokenEmpty(String token) {
        if (token == null || token.isEmpty()) {
            clearLoginState();
        }
    }

    /**
     * Casts the body to TypedByteArray, so any other body type throws ClassCastException. The
     * bytes are decoded with the charset taken from the body's MIME type and then mapped by Gson.
     * Null is returned only when that charset is unsupported, after the stack trace is printed.
     */
    private AccountServiceResponse parseAccountResponse(Response response) {
        TypedByteArray body = (TypedByteArray) response.getBody();
        byte[] bodyBytes = body.getBytes();
        String bodyMime = response.getBody().mimeType();
        String charset = MimeUtil.parseCharset(bodyMime);
        try {
            final String s = new String(bodyBytes, charset);
            return new Gson().fromJson(s, AccountServiceResponse.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean hasRedirectDomains(SessionInfoDTO sessionInfo) {
        // Both the http and https values must be non-null and non-empty; a response with only one
        // of them is treated as having no redirect.
        return sessionInfo.getHttp() != null && !sessionInfo.getHttp().isEmpty() && sessionInfo.getHttps() != null && !sessionInfo.getHttps().isEmpty();
    }

    /**
     * Synchronized on this provider so two logins cannot interleave their writes. A response that
     * is not OK throws before anything is stored, leaving the database and client untouched. The
     * saved user always gets isNewHouse false and logined false. Cookies are not written here;
     * callers do that next.
     */
    private synchronized AuthenticationInfo saveAuthenticatedUser(String userName, SessionInfoDTO sessionInfo) throws DataAccessException {
        // if login is unsuccessful, retrieve error description and throw exception
        if(!sessionInfo.isOK()) {
            final ErrorObject errorMessage = errorUtil.getErrorMessage(sessionInfo);
            throw new DataAccessException(errorMessage);
        }

        AuthenticationInfo authInfo = toAuthenticationInfo(sessionInfo);

        //save user to db
        UserEntity userEntity = new UserEntity();
        userEntity.setUserId(authInfo.getUserId());
        userEntity.setLogined(false);
        userEntity.setEfidToken(authInfo.getEfidOrToken());
        userEntity.setAccessToken(authInfo.getAccessKeyOrSession());
        userEntity.setUserName(userName);
        userEntity.setIsNewHouse(Boolean.FALSE);
        persistenceManager.addOrUpdateUser(userEntity);

        writingHelper.setUserId(authInfo.getUserId());
        applyNewHouseFlag(false);

        // Tokens go into the shared user info manager after the database write, so the client and
        // the stored user carry the same values.
        storeAuthTokens(authInfo);
        return authInfo;
    }

    private SessionInfoDTO loginWithKey(final String userName, final String password, final String twoFAToken)
            throws DataAccessException {
        BaseResponse<SessionInfoDTO> baseResponse = null;
        try {
            // Any WebServiceException becomes a DataAccessException with the same error code and
            // description, which is what authenticateUser inspects for its retry.
            baseResponse = webServiceProxy.loginWithKey(userName, password, twoFAToken);
        } catch (WebServiceException e) {
            throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
        }

        return baseResponse.getServiceResponse();
    }

    private SessionInfoDTO login(String userName, String password) throws DataAccessException {
        BaseResponse<SessionInfoDTO> baseResponse = null;
        try {
            baseResponse = webServiceProxy.login(userName, password);
        } catch (WebServiceException e) {
            throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
        }
        return baseResponse.getServiceResponse();
    }


    /**
     * The first request goes to the current endpoint. If its response names redirect domains, they
     * are persisted and the endpoint is moved to the resulting mobile proxy domain. The same
     * credentials are then sent once more, and the second result overwrites the saved user, tokens
     * and cookie. Redirect domains in that second response are not acted on.
     */
    private AuthenticationInfo authenticateWithRedirect(String userName, String password, String twoFAToken)
            throws DataAccessException {
        SessionInfoDTO sessionInfo = requestSession(userName, password, twoFAToken);
        AuthenticationInfo authenticationInfo = saveAuthenticatedUser(userName, sessionInfo);
        saveCookies(authenticationInfo);

        if (hasRedirectDomains(sessionInfo)) {
            domainUrlService.setDomainFromRedirectDomains(sessionInfo.getHttp(), sessionInfo.getHttps());
            retrofitManager.updateEndpoint(domainUrlService.getMobileProxyDomain());
            sessionInfo = requestSession(userName, password, twoFAToken);
            authenticationInfo = saveAuthenticatedUser(userName, sessionInfo);
            saveCookies(authenticationInfo);
        }
        return authenticationInfo;
    }

    private void clearHeaders() {
        final HashMap<String, String> emptyHeaderList = new HashMap<>();
        retrofitManager.updateHeaders(emptyHeaderList);
    }

    /**
     * Redirect domains are reset before the endpoint is read, so updateEndpoint gets whatever
     * domain the service reports once they are cleared.
     */
    private void clearLoginState() {
        persistenceManager.removeLoginUser();
        persistenceManager.removeAllEnrollableCourses();
        domainUrlService.resetPersistedRedirectDomains();
        retrofitManager.updateEndpoint(domainUrlService.getMobileProxyDomain());
        clearHeaders();
    }

    private SessionInfoDTO requestSession(String userName, String password, String twoFAToken) throws DataAccessException {
        // A non-empty key selects the two-factor call; for example, "123456" goes to loginWithKey,
        // while null or "" falls back to the plain login.
        return twoFAToken != null && !twoFAToken.isEmpty()
                ? loginWithKey(userName, password, twoFAToken)
                : login(userName, password);
    }

    private AuthenticationInfo toAuthenticationInfo(SessionInfoDTO sessionInfo) {
        // The numeric user id becomes a string here, so 42 is stored as "42".
        final AuthenticationInfo authenticationInfo = new AuthenticationInfo(sessionInfo.getToken(),
                sessionInfo.getSessionId(), String.valueOf(sessionInfo.getUserId()));
        authenticationInfo.setDataStore(sessionInfo.getDataStore());

        return authenticationInfo;
    }

    /**
     * Sets the same flag on three holders: the user info manager, retrofitManager itself and the
     * RetrofitProvider singleton. Password and session logins pass false; the token login passes
     * true.
     */
    private void applyNewHouseFlag(boolean isNewHouse) {
        retrofitManager.getUserInfoManager().setNewHouse(isNewHouse);
        retrofitManager.setNewHouse(isNewHouse);
        RetrofitProvider.INSTANCE.setNewHouse(isNewHouse);
    }

    private void storeAuthTokens(AuthenticationInfo authenticationInfo) {
        retrofitManager.getUserInfoManager().setEfidOrToken(authenticationInfo.getEfidOrToken());
        retrofitManager.getUserInfoManager().setAccessKeyOrSession(authenticationInfo.getAccessKeyOrSession());
    }

    /**
     * Country, partner and site version come from the given entity, while the culture code comes
     * from the caller.
     */
    private void storeUserProfile(UserEntity userEntity, String cultureCode) {
        retrofitManager.getUserInfoManager().setCountryCode(userEntity.getCountryCode());
        retrofitManager.getUserInfoManager().setCultureCode(cultureCode);
        retrofitManager.getUserInfoManager().setPartnerCode(userEntity.getPartnerCode());
        retrofitManager.getUserInfoManager().setSiteVersion(userEntity.getSiteVersion());
    }

    /**
     * With token "a", session "b" and no data store, the result is "CMus=a;et_sid=b;". When all
     * three are null, an empty string is still saved, replacing any earlier cookie.
     */
    private void saveCookies(AuthenticationInfo authenticationInfo) {
        String cookie = "";
        if (authenticationInfo.getEfidOrToken() != null) {
            cookie += (COOKIE_KEY_CMUS + COOKIE_KV_SEPARATOR + authenticationInfo.getEfidOrToken() + COOKIE_DELIMETER);
        }
        if (authenticationInfo.getAccessKeyOrSession() != null) {
            cookie += (COOKIE_KEY_ET_SID + COOKIE_KV_SEPARATOR + authenticationInfo.getAccessKeyOrSession() + COOKIE_DELIMETER);
        }

        if (authenticationInfo.getDataStore() != null) {
            cookie += (COOKIE_KEY_ET_DS + COOKIE_KV_SEPARATOR + authenticationInfo.getDataStore() + COOKIE_DELIMETER);
        }
        if (persistenceManager != null) {
            persistenceManager.saveCookie(cookie);
        }

    }

    /**
     * Any stale cookie is removed before the attempt. A DataAccessException with code -112 makes
     * the endpoint reset to the mobile proxy domain, logs the new host and retries the whole
     * redirect flow once. A second failure propagates whatever its code, and every other code is
     * rethrown at once.
     */
    @Override
    public AuthenticationInfo authenticateUser(String userName, String password, String twoFAToken) throws DataAccessException {
        clearCookie();
        resetIfTokenEmpty(twoFAToken);

        AuthenticationInfo result;
        try {
            result = authenticateWithRedirect(userName, password, twoFAToken);
        } catch (DataAccessException e) {
            if(e.getErrorCode() != -112) {
                throw e;
            }
            retrofitManager.updateEndpoint(domainUrlService.getMobileProxyDomain());
            LogUtil.d(">>><<< host addr changed to " + domainUrlService.getMobileProxyDomain());
            result = authenticateWithRedirect(userName, password, twoFAToken);
        }
        return result;
    }

    @Override
    public AuthenticationInfo loginWithEfIdToken(String tokenType, String efidToken, String alias, String cultureCode)
            throws DataAccessException {
        AuthenticationInfo authenticationInfo;
        BaseResponse<Response> baseResponse;

        Map<String, String> headers = new HashMap<>();
        // The token call goes to the school domain, and the Authorization header is "<tokenType>
        // <efidToken>", for example "Bearer abc".
        retrofitManager.updateEndpoint(domainUrlService.getSchoolDomain());
        headers.put("Authorization", tokenType + " " + efidToken);
        retrofitManager.updateHeaders(headers);


        try {
            baseResponse = webServiceProxy.loginWithToken(tokenType, efidToken, alias);
        } catch (WebServiceException e) {
            e.printStackTrace();
            throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
        } finally {
            // The endpoint is restored even when the call throws, but the Authorization header set
            // above stays in place after a failure.
            retrofitManager.updateEndpoint(domainUrlService.getMobileProxyDomain());
        }

        // The access key is taken from the raw HTTP response, and the header map then holds both
        // Authorization and X-EF-ACCESS for later calls.
        final String accessKeyOrSession = this.networkUtil.getAccessKeyOrSession(baseResponse.getServiceResponse());
        Map<String, String> macHeaders = new HashMap<>();
        macHeaders.put("Authorization", tokenType + " " + efidToken);
        macHeaders.put("X-EF-ACCESS", accessKeyOrSession);
        retrofitManager.updateHeaders(macHeaders);

        AccountServiceResponse accountServiceResponse = parseAccountResponse(baseResponse.getServiceResponse());

        // The user id comes from the parsed account body, not from the token, so the body must be
        // parsed before the user can be built or saved.
        authenticationInfo = new AuthenticationInfo(tokenType, efidToken, accessKeyOrSession, accountServiceResponse.getUser().getId());

        //save user to db
        UserEntity userEntity = new UserEntity();
        // Only this path marks the stored user as new-house and keeps the token type, which
        // reAuthenticate later needs.
        userEntity.setIsNewHouse(Boolean.TRUE);
        userEntity.setLogined(Boolean.FALSE);
        userEntity.setUserId(accountServiceResponse.getUser().getId());
        userEntity.setTokenType(tokenType);
        userEntity.setEfidToken(efidToken);
        userEntity.setAccessToken(accessKeyOrSession);
        persistenceManager.addOrUpdateUser(userEntity);

        writingHelper.setUserId(authenticationInfo.getUserId());
        storeAuthTokens(authenticationInfo);
        storeUserProfile(userEntity, cultureCode);
        applyNewHouseFlag(true);
        saveCookies(authenticationInfo);

        return authenticationInfo;
    }

    /**
     * Uses the authentication domain rather than the school domain, and passes the access key
     * where the token login passes an alias. The response is ignored and nothing is stored: any
     * exception gives false, otherwise true. The endpoint goes back to the mobile proxy domain
     * either way.
     */
    @Override
    public boolean reAuthenticate(String tokenType, String efidToken, String accessKeyOrSession) {
        retrofitManager.updateEndpoint(domainUrlService.getAuthenticationDomain());
        try {
            webServiceProxy.loginWithToken(tokenType, efidToken, accessKeyOrSession);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            retrofitManager.updateEndpoint(domainUrlService.getMobileProxyDomain());
        }
        return true;
    }

    @Override
    public void removeAllUsers() {
        persistenceManager.removeAllUsers();
        persistenceManager.removeAllEnrollableCourses();
        domainUrlService.resetPersistedRedirectDomains();
        retrofitManager.updateEndpoint(domainUrlService.getMobileProxyDomain());
        clearCookie();
        clearHeaders();
    }

    @Override
    public boolean setLoginFinished() {
        // Returns false without writing when no logged-in user is stored, for example if
        // setLoginFinished is called before any login.
        final UserEntity userEntity = persistenceManager.getLoginUser();
        if (userEntity != null) {
            userEntity.setLogined(true);
            persistenceManager.updateUser(userEntity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adopts a session obtained elsewhere and makes no network call, so there is no isOK check.
     * The redirect domains are applied first so the endpoint points at their proxy before the user
     * is stored. Headers are set last to X-ET-CMUS and X-ET-SID, built from the same values that
     * went into the cookie.
     */
    @Override
    public AuthenticationInfo authenticateUser(String token, String sessionId,
                                               String dataStore, long userId,
                                               String http, String https) {
        domainUrlService.setDomainFromRedirectDomains(http, https);
        retrofitManager.updateEndpoint(domainUrlService.getMobileProxyDomain());

        AuthenticationInfo authenticationInfo = new AuthenticationInfo(token, sessionId, String.valueOf(userId));
        authenticationInfo.setDataStore(dataStore);

        saveCookies(authenticationInfo);

        //save user to db
        UserEntity userEntity = new UserEntity();
        userEntity.setIsNewHouse(Boolean.FALSE);
        userEntity.setUserId(authenticationInfo.getUserId());
        userEntity.setLogined(false);
        userEntity.setEfidToken(authenticationInfo.getEfidOrToken());
        userEntity.setAccessToken(authenticationInfo.getAccessKeyOrSession());
        persistenceManager.addOrUpdateUser(userEntity);

        writingHelper.setUserId(authenticationInfo.getUserId());
        storeAuthTokens(authenticationInfo);
        applyNewHouseFlag(false);

        final HashMap<String, String> headers = new HashMap<>(2);
        headers.put("X-ET-CMUS", authenticationInfo.getEfidOrToken());
        headers.put("X-ET-SID", authenticationInfo.getAccessKeyOrSession());
        retrofitManager.updateHeaders(headers);

        return authenticationInfo;
    }

}
