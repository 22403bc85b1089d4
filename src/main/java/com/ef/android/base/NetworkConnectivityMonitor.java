/*
 * Declares queries for the current connection type and online state, plus listeners told of
 * connectivity changes with both values.
 */
package com.ef.android.base;

public interface NetworkConnectivityMonitor {

    void addListener(ConnectivityEventListener listener);

    ConnectedType getConnectionType();

    boolean isAppOnline();

    void removeListener(ConnectivityEventListener listener);

    public interface ConnectivityEventListener {
        void onConnectivityChanged(boolean appOnline, ConnectedType connectedType);
    }
}
