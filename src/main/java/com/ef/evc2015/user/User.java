/*
 * Holds the signed-in user's state as a lazily created singleton, restored from AppPreference on
 * creation: the login response through DesTools, the bootstrap response through Gson, the account
 * type and, for NEW_HOUSE accounts, the saved auth info. Other code reads auth headers, the etown
 * domain and service URLs from it; most URL getters delegate to the bootstrap response and need it
 * loaded. cleanUser drops the instance so the next getCurrentUser rebuilds it from preferences.
 */
package com.ef.evc2015.user;

import android.net.Uri;
import android.util.Log;

import com.ef.core.basecomponent.model.AuthInfo;
import com.ef.evc2015.AppConfig;
import com.ef.evc2015.duplication.AppPreference;
import com.ef.evc2015.newhouse.NewHouseAuthenticationBuilder;
import com.ef.evc2015.retrofit.model.AuthenticationHeader;
import com.ef.evc2015.retrofit.model.BootstrapResponse;
import com.ef.evc2015.retrofit.model.LoginResponse;
import com.ef.evc2015.utils.DesTools;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;
import com.google.gson.Gson;

import java.util.Map;

public class User {
    public LoginResponse loginResponse;
    public BootstrapResponse bootstrapResponse;
    private static volatile User instance = null;
    private String etownDomain;
    private String newHouseAuthorization;
    private String schoolAccessToken;
    private String memberId;
    private AccountType accountType;

    private User() {
        String userInfo = AppPreference.getInstance().getUserLoginInfo();
        if (userInfo != null) {
            // A decryption failure is only printed, leaving loginResponse null so isAvailable
            // reports false.
            try {
                loginResponse = DesTools.desDecrypt(userInfo, LoginResponse.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        String bootstrapInfo = AppPreference.getInstance().getLastBootstrapInfo();
        if (bootstrapInfo != null) {
            bootstrapResponse = new Gson().fromJson(bootstrapInfo, BootstrapResponse.class);
        }

        accountType = AppPreference.getInstance().getAccountType();
        // Only NEW_HOUSE accounts restore the stored Authorization and school token; other
        // accounts build headers from loginResponse instead.
        if (accountType == AccountType.NEW_HOUSE) {
            setNewHouseAuthInfo(AppPreference.getInstance().getNewHouseAuthInfo());
        }

        if (loginResponse != null && bootstrapResponse != null) {
            Logger.i(Utils.TAG, ">>> Evc bootstrap cache hit, starting the polling service now");

        }

    }

    /**
     * When logged in with saved AuthInfo, returns its HTTPS host, read again on every call;
     * otherwise derives the domain once from the login data store through AppConfig and caches it.
     * Returns null when there is neither a login nor a cached domain.
     */
    private String resolveEtownDomain() {
        AuthInfo authInfo = AppPreference.getInstance().getAuthInfo();
        if (loginResponse != null && authInfo != null) {
            String domain = authInfo.getHttps();
            Log.d(Utils.TAG, "Host is: " + domain);
            return domain;
        } else {
            if (etownDomain == null && loginResponse != null) {
                etownDomain = AppConfig.getEtownDomain(loginResponse.dataStore);
            }
            return etownDomain;
        }
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized User getCurrentUser() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Does not create the instance; true only when one exists with both cached responses loaded.
     */
    public static synchronized boolean isAvailable() {
        return instance != null && instance.loginResponse != null && instance.bootstrapResponse != null;
    }

    public static boolean isOmnitureTrackingEnabled() {
        return true;
    }

    public boolean canAccessGL() {
        return bootstrapResponse != null && bootstrapResponse.userContext != null && bootstrapResponse.userContext.canAccessGL;
    }

    public boolean canAccessOC() {
        return bootstrapResponse != null && bootstrapResponse.userContext != null && bootstrapResponse.userContext.canAccessCROC;
    }

    public boolean canAccessPL() {
        return bootstrapResponse != null && bootstrapResponse.userContext != null && bootstrapResponse.userContext.canAccessPL;
    }

    public void cleanUser() {
        instance = null;
    }


    /**
     * Rereads the stored account type while the field is still null.
     */
    public AccountType getAccountType() {
        if (accountType == null) {
            accountType = AppPreference.getInstance().getAccountType();
        }
        return accountType;
    }

    public String getAuthenticationFragment() {
        return NewHouseAuthenticationBuilder.buildAuthFragment();
    }

    /**
     * Tests the field directly rather than through getAccountType, so a null account type takes
     * the school path, which returns null when there is no login response.
     */
    public Map<String, String> getAuthenticationHeader() {
        if (accountType == AccountType.NEW_HOUSE) {
            return NewHouseAuthenticationBuilder.buildAuthHeader(newHouseAuthorization, schoolAccessToken);
        } else {
            if (loginResponse != null)
                return AuthenticationHeader.build(loginResponse.token, loginResponse.sessionId);
        }
        return null;
    }

    public String getBlurbUrl() {
        String path;
        // Falls back to the CN etown domain when no domain can be resolved.
        String domain = getEtownDomain() != null ? getEtownDomain() : AppConfig.getEtownDomainCN();
        if (bootstrapResponse != null && bootstrapResponse.etownApi != null && bootstrapResponse.etownApi.blurbUrl != null) {
            path = bootstrapResponse.etownApi.blurbUrl;
        } else {
            path = "/services/api/proxy/queryproxy";//Default
        }
        Uri.Builder builder = Uri.parse(domain).buildUpon();
        return builder.path(path).build().toString();
    }

    public String getClassAttendanceTokenUrl() {
        return bootstrapResponse.getClassAttendanceTokenUrl();
    }

    public String getEtownDomain() {
        return resolveEtownDomain();
    }

    public String getLoadMediaStateUrl(String mediaId) {
        return bootstrapResponse.getLoadMediaStateUrl(mediaId);
    }

    public String getMemberId() {
        // Caches the first non-null member id taken from the login response.
        if (memberId == null && loginResponse != null)
            memberId = loginResponse.memberId;
        return memberId;
    }

    public String getNewHouseObtainSchoolTokenUrl() {
        return AppConfig.getNewHouseHost() + AppConfig.getHostConfig().getNewHouseObtainSchoolTokenPath();
    }

    public String getResourceCdnDomain() {
        return bootstrapResponse.getResourceCdnDomain();
    }

    public String getSchoolAccessToken() {
        return schoolAccessToken;
    }

    public String getTechCheckTokenUrl() {
        return bootstrapResponse.getTechCheckTokenUrl();
    }

    public String getWebResourceVersionUrl() {
        return bootstrapResponse.getWebResourceVersionUrl();
    }

    /**
     * Also persists the type so that a rebuilt instance restores it.
     */
    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        AppPreference.getInstance().setAccountType(accountType);
    }

    public void setNewHouseAuthInfo(Map<String, String> header) {
        // A missing key leaves the matching field null.
        setNewHouseAuthInfo(header.get("Authorization"), header.get("X-EF-ACCESS"));
    }

    public void setNewHouseAuthInfo(String authorization, String schoolAccessToken) {
        this.newHouseAuthorization = authorization;
        this.schoolAccessToken = schoolAccessToken;
    }

    public enum AccountType {
        NEW_HOUSE, SCHOOL;
    }
}
