/*
 * Read-only holder of authorization settings: redirect and endpoint URIs, paths, scope, client
 * credentials and an https flag. The class itself never assigns any field except emailPath, so a
 * plain new AuthConfig() leaves the strings null and httpsRequired false.
 */
package com.ef.authwrapper.model;

public class AuthConfig {

    private String redirectUri;
    private String registrationEndpointUri;
    private String authorizationPath;
    private String authorizationScope;
    private String tokenPath;
    private String clientId;
    private String clientSecret;
    private String discoveryUri;
    private boolean httpsRequired;
    private String emailPath;

    public String getAuthorizationPath() {
        return authorizationPath;
    }

    public String getAuthorizationScope() {
        return authorizationScope;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getDiscoveryUri() {
        return discoveryUri;
    }

    public String getEmailPath() {
        return emailPath;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getRegistrationEndpointUri() {
        return registrationEndpointUri;
    }

    public String getTokenPath() {
        return tokenPath;
    }

    public boolean isHttpsRequired() {
        return httpsRequired;
    }

    /**
     * emailPath is the only field that can be changed after the object exists, so it can be
     * adjusted without building a new config.
     */
    public void setEmailPath(String emailPath) {
        this.emailPath = emailPath;
    }
}
