/*
 * Mutable holder for the credentials one request needs: a token value with an optional token type,
 * an access key or session, a user id, and a data store. The four-argument constructor fills the
 * token type at creation. With the three-argument form, the token type has to come later through
 * its setter. The data store is only ever set through its setter.
 */
package com.ef.core.datalayer.repository.data;

public class AuthenticationInfo {
    private String efidOrToken;
    private String tokenType;
    private String accessKeyOrSession;
    private String userId;
    private String dataStore;

    /**
     * This form leaves tokenType null, and getEfidTokenFieldValue concatenates whatever tokenType
     * holds at call time.
     */
    public AuthenticationInfo(String efidOrToken, String accessKeyOrSession, String userId) {
        this.efidOrToken = efidOrToken;
        this.accessKeyOrSession = accessKeyOrSession;
        this.userId = userId;
    }

    public AuthenticationInfo(String tokenType, String efidOrToken, String accessKeyOrSession, String userId) {
        this.tokenType = tokenType;
        this.efidOrToken = efidOrToken;
        this.accessKeyOrSession = accessKeyOrSession;
        this.userId = userId;
    }

    public String getAccessKeyOrSession() {
        return accessKeyOrSession;
    }

    public String getDataStore() {
        return dataStore;
    }


    public String getEfidOrToken() {
        return this.efidOrToken;
    }

    /**
     * Joins type and token with one space; for example, tokenType "T" and token "x" give "T x".
     */
    public String getEfidTokenFieldValue() {
        return tokenType + " " + this.efidOrToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessKeyOrSession(String accessKeyOrSession) {
        this.accessKeyOrSession = accessKeyOrSession;
    }

    public void setDataStore(String dataStore) {
        this.dataStore = dataStore;
    }

    public void setEfidOrToken(String efidOrToken) {
        this.efidOrToken = efidOrToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
