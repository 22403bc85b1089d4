/*
 * Tracks whether the device has an active network and tells registered listeners about it. The
 * constructor registers a broadcast receiver for connectivity changes. Each broadcast, and each
 * reevaluateConnectivity call, submits evaluateConnectivity to the shared executor, while
 * reevaluateConnectivitySync runs it on the caller's thread. Evaluation sets the shared state
 * field under the object lock, may arm a ten-second recheck timer, then posts to the main looper
 * so listeners get an event built from state and isAppOnline on the UI thread. The query methods
 * read state under the same lock and also require an active network at the moment of the call.
 */
package com.ef.evc.classroom.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.logs.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

public class AndroidConnectivityService implements IConnectivityService {
    private static final String TAG = AndroidConnectivityService.class.getSimpleName();
    /**
     * Delay before evaluateConnectivity repeats itself while the state shows connected but no
     * internet.
     */
    private static final long RECHECK_FOR_INTERNET_DELAY_MILLIS = 10 * 1000; // 10 seconds
    private final Context context;
    /**
     * Gates arming of the recheck timer; volatile so executor and timer threads see the current
     * value.
     */
    private volatile boolean recheckEnabled = true;
    /**
     * Starts as ONLINE until the first evaluation runs; written through setState and read by the
     * synchronized getters.
     */
    private ConnectivityState state = ConnectivityState.ONLINE;
    private Timer recheckTimer;
    /**
     * A copy-on-write set lets notifyListeners iterate while add or remove run on other threads,
     * and a listener added twice is kept once.
     */
    CopyOnWriteArraySet<ConnectivityStateEventListener> listeners = new CopyOnWriteArraySet<>();
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.i(TAG, "Network Type Changed");
            // Only schedules work, so the evaluation runs on an executor thread rather than inside
            // the broadcast callback.
            scheduleEvaluation();
        }
    };

    public AndroidConnectivityService(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Null parameters are not allowed!");
        }
        this.context = context;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered without a handler, so onReceive runs on the main thread of the given context.
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    private synchronized void setState(ConnectivityState state) {
        this.state = state;
    }

    /**
     * Synchronized on this object, so listeners run one at a time and a concurrent setState waits
     * until all have returned; null entries are skipped.
     */
    private synchronized void notifyListeners(final ConnectivityStateEvent connectivityState) {
        for (ConnectivityStateEventListener l : listeners) {
            if (l != null) {
                l.onStateChange(connectivityState);
            }
        }
    }

    /**
     * Reports only whether Android has some active network, not whether the internet is reachable
     * through it.
     */
    private boolean hasActiveNetwork() {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        return networkInfo != null; // if we are online no null will be returned
    }

    /**
     * Returns the same answer as hasActiveNetwork.
     */
    private boolean isNetworkReachable() {
        // is there any active network (essentially wifi or mobile link)
        if (!hasActiveNetwork()) {
            return false;
        }
        // internet reachability is not checked beyond having an active network
        return true;
    }

    private synchronized void scheduleEvaluation() {
        ServiceProvider.getExecutorService().submit(new Runnable() {
            @Override
            public final void run() {
                evaluateConnectivity();
            }
        });
    }

    /**
     * The checks run in order: no active network wins first; with a network present,
     * isNetworkReachable decides between the no-internet state and ONLINE.
     */
    private void evaluateConnectivity() {
        if (!hasActiveNetwork()) {
            setState(ConnectivityState.NOT_ONLINE);
        } else if (!isNetworkReachable()) {
            setState(ConnectivityState.NOT_ONLINE_CONNECTED_BUT_NO_INTERNET);
        } else {
            setState(ConnectivityState.ONLINE);
        }
        Logger.i(TAG, "Network state evaluated to " + state);
        // A recheck is armed only in the connected-but-no-internet state. Any earlier timer is
        // cancelled first, so at most one recheck is pending, and a new Timer reruns this method
        // after ten seconds on its own thread.
        if (ConnectivityState.NOT_ONLINE_CONNECTED_BUT_NO_INTERNET == state) {
            if (recheckTimer != null) {
                recheckTimer.cancel();
            }
            if (recheckEnabled) {
                recheckTimer = new Timer();
                recheckTimer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        evaluateConnectivity();
                    }
                }, RECHECK_FOR_INTERNET_DELAY_MILLIS);
            }
        }
        Logger.i(TAG, "Connectivity change state=" + state.name());
        // switch to main thread and notify all listeners as they might be UI related
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // Nothing is sent while the application context is not set.
                if (ClassroomContext.getApplicationContext() != null) {
                    // Only ONLINE allows sync; every other state maps to SYNC_NOT_ALLOWED.
                    ConnectivityStateEvent.ConnectivityLevel connectivityLevel = AndroidConnectivityService.this.state == ConnectivityState.ONLINE ? ConnectivityStateEvent.ConnectivityLevel.SYNC_ALLOWED : ConnectivityStateEvent.ConnectivityLevel.SYNC_NOT_ALLOWED;
                    boolean appOnline = AndroidConnectivityService.this.isAppOnline();
                    AndroidConnectivityService.this.notifyListeners(new ConnectivityStateEvent(appOnline, connectivityLevel));
                }
            }
        });
    }

    @Override
    public synchronized void addListener(ConnectivityStateEventListener l) {
        listeners.add(l);
    }

    @Override
    public synchronized ConnectivityState getConnectivityState() {
        return state;
    }

    @Override
    public synchronized boolean isAppOnline() {
        // The network check runs live, so this can return false even while state still says
        // ONLINE; otherwise it is true for ONLINE or ONLINE_NO_DOWNLOADS.
        if (!hasActiveNetwork()) {
            return false;
        }
        return state == ConnectivityState.ONLINE || state == ConnectivityState.ONLINE_NO_DOWNLOADS;
    }

    @Override
    public synchronized boolean isNetworkOkForDownloads() {
        if (!hasActiveNetwork()) {
            return false;
        }
        return state == ConnectivityState.ONLINE;
    }

    @Override
    public synchronized boolean isWifiWork(Context context) {
        // Ignores this service's state and asks Utils about the context passed in.
        return Utils.isWifiActive(context);
    }

    @Override
    public void reevaluateConnectivity() {
        // Returns at once; the result reaches listeners later through the main thread.
        scheduleEvaluation();
    }

    @Override
    public void reevaluateConnectivitySync() {
        // State is updated when this returns, though listeners are still notified later via the
        // main looper.
        evaluateConnectivity();
    }

    @Override
    public synchronized void removeListener(ConnectivityStateEventListener l) {
        listeners.remove(l);
    }
}
