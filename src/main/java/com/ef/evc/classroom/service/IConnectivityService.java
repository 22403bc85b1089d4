/*
 * Contract for a connectivity service: state queries, re-evaluation that is either asynchronous or
 * synchronous, and registration of listeners that receive ConnectivityStateEvent updates.
 */
package com.ef.evc.classroom.service;

import android.content.Context;

public interface IConnectivityService {
    void addListener(ConnectivityStateEventListener l);
    ConnectivityState getConnectivityState();
    boolean isAppOnline();
    boolean isNetworkOkForDownloads();
    /**
     * @return true if we have connected to WiFi.
     */
    boolean isWifiWork(Context context);
    void reevaluateConnectivity();
    void reevaluateConnectivitySync();
    void removeListener(ConnectivityStateEventListener l);
    /**
     * Called after each evaluation; the Android implementation calls it on the main thread.
     */
    interface ConnectivityStateEventListener {
        void onStateChange(ConnectivityStateEvent connectivityState);
    }
}
