/*
 * Immutable value handed to listeners, pairing whether the app counts as online with whether sync
 * is allowed; AndroidConnectivityService builds it on the main thread.
 */
package com.ef.evc.classroom.service;

public class ConnectivityStateEvent {
    private final boolean appOnline;
    private final ConnectivityLevel connectivityLevel;

    public ConnectivityStateEvent(boolean appOnline, ConnectivityLevel connectivityLevel) {
        this.appOnline = appOnline;
        this.connectivityLevel = connectivityLevel;
    }

    public ConnectivityLevel getConnectivityLevel() {
        return connectivityLevel;
    }

    public boolean isAppOnline() {
        return appOnline;
    }

    public enum ConnectivityLevel {
        SYNC_ALLOWED,
        SYNC_NOT_ALLOWED
    }
}
