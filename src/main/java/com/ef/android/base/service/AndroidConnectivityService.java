/*
 * Implements the connectivity monitor as a process-wide singleton built on the application context
 * and the platform ConnectivityManager. Construction registers a broadcast receiver for
 * connectivity-change broadcasts. Each broadcast recomputes the connection type from the active
 * network and passes an online flag and that type to every registered listener. Queries read the
 * active network fresh on each call, so no connectivity state is cached between calls.
 */
package com.ef.android.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ef.android.base.ConnectedType;
import com.ef.android.base.NetworkConnectivityMonitor;

import java.util.concurrent.CopyOnWriteArraySet;

public class AndroidConnectivityService implements NetworkConnectivityMonitor {

    private static AndroidConnectivityService instance;
    private final Context context;
    /**
     * A copy-on-write set lets listeners be added or removed while a broadcast is iterating, and
     * it ignores duplicate registrations.
     */
    private CopyOnWriteArraySet<ConnectivityEventListener> listeners = new CopyOnWriteArraySet<ConnectivityEventListener>();
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectedType connectedType = getConnectionType();
            // Online here means any active network exists, WIFI or MOBILE. This can differ from
            // isAppOnline, which also requires the network to report itself connected.
            boolean appOnline = false;
            if (null != connectedType && !connectedType.equals(ConnectedType.NONE)) {
                appOnline = true;
            }
            for (ConnectivityEventListener listener : listeners) {
                listener.onConnectivityChanged(appOnline, connectedType);
            }
        }
    };

    private AndroidConnectivityService(Context context) {
        this.context = context;
        // The receiver is registered on the application context handed over by getInstance, so it
        // is tied to the process rather than to an activity.
        context.registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork;
    }

    private boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo2();
        // A null active network means there is no network, so it reads as offline.
        return null != activeNetworkInfo && activeNetworkInfo.isConnected();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context argument and return the existing instance.
     */
    public synchronized static AndroidConnectivityService getInstance(Context context) {
        if (null == instance) {
            // Keeps the application context rather than the caller's, so an Activity passed in is
            // not retained by the static instance.
            instance = new AndroidConnectivityService(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void addListener(ConnectivityEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public ConnectedType getConnectionType() {
        ConnectedType connectedType = ConnectedType.NONE;
        NetworkInfo networkInfo = getActiveNetworkInfo2();
        if (null == networkInfo) {
            connectedType = ConnectedType.NONE;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            connectedType = ConnectedType.WIFI;
        } else {
            connectedType = ConnectedType.MOBILE;
        }
        return connectedType;
    }

    @Override
    public boolean isAppOnline() {
        return isNetworkConnected();
    }

    @Override
    public void removeListener(ConnectivityEventListener listener) {
        listeners.remove(listener);
    }
}
