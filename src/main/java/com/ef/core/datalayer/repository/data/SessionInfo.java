/*
 * Immutable bundle of a token, a session value and a data store, all set once in the constructor.
 */
package com.ef.core.datalayer.repository.data;

public class SessionInfo {
    private final String token;
    private final String session;
    private final String dataStore;

    public SessionInfo(String token, String session, String dataStore) {
        this.token = token;
        this.session = session;
        this.dataStore = dataStore;
    }

    public String getDataStore() {
        return dataStore;
    }

    public String getSession() {
        return session;
    }

    public String getToken() {
        return token;
    }
}
