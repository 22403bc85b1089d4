/*
 * Tracks whether the app is in the foreground by counting activity lifecycle callbacks, and tells
 * registered listeners when it goes foreground or background. A pause does not mean background
 * straight away: it schedules a delayed check, and a resume within that delay cancels it, so
 * moving between activities raises no event. A single instance is created by init, which also
 * registers it for lifecycle callbacks on the Application. All flags are changed from lifecycle
 * callbacks and runnables posted to one handler.
 */
package com.ef.core.engage.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ef.android.base.AppRunningStateMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *  Monitor the state of the application.
 */

public class AndroidRunningStateService implements AppRunningStateMonitor, Application.ActivityLifecycleCallbacks {

    /**
     * Delay before a pause counts as going to the background; a resume within 500 ms cancels the
     * pending check.
     */
    public static final long CHECK_DELAY = 500L;
    /**
     * Delay after the activity count drops to its base value before the count is checked and
     * reset.
     */
    public static final long CHECK_DESTROY = 1000L;
    public static final String TAG = AndroidRunningStateService.class.getSimpleName();
    private boolean foreground = false;
    private static AndroidRunningStateService instance;
    private boolean paused = true;

    /**
     * The no-argument Handler binds to the Looper of the thread creating the instance, so init
     * must run on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();

    private List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private Runnable check;
    /**
     * Starts at 1, not 0, so the base value means "no activities". Example: two activities created
     * gives 3; destroying one gives 2 and only logs; destroying the second gives 1 and schedules
     * the destroy check.
     */
    private AtomicInteger numberOfActivitiesActive = new AtomicInteger(1);

    private static Context appCtx;

    // To enforce singleton
    private AndroidRunningStateService(){}

    /**
     * Lazily creates the instance on first use; init is synchronized, so concurrent first calls
     * still register the callbacks only once.
     */
    public static AndroidRunningStateService get(Application application){
        if(instance == null){
            init(application);
        }
        return instance;
    }

    /**
     * The null check is repeated inside the lock so a second caller does not create another
     * instance and register the callbacks twice.
     */
    public static synchronized AndroidRunningStateService init(Application application) {
        if(instance == null) {
            instance = new AndroidRunningStateService();
            application.registerActivityLifecycleCallbacks(instance);
            appCtx = application.getApplicationContext();
        }
        return instance;
    }

    /**
     * Works from any Context whose application context is an Application, which is normally the
     * case; otherwise it throws instead of returning null.
     */
    public static AndroidRunningStateService get(Context ctx) {
        if (instance == null) {
            appCtx = ctx.getApplicationContext();
            if (appCtx instanceof Application) {
                return init((Application) appCtx);
            }
            throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
        } else{
            return instance;
        }
    }

    /**
     * Usable only after one of the parameterised get/init calls has created the instance.
     */
    public static AndroidRunningStateService get() {
        if (instance == null)
            throw new IllegalStateException("Foreground is not initialised - invoke " +
                    "at least once with parameterised init/get");
        return instance;
    }

    @Override
    public void addStateListener(AppStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        numberOfActivitiesActive.incrementAndGet();
        Log.i(TAG, "** Active Activities: " + numberOfActivitiesActive.intValue());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Clearing paused first makes any pause check that is already queued see paused false and
        // skip the background event, even if removeCallbacks misses it.
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        if(check != null) {
            handler.removeCallbacks(check);
        }

        // Listeners are told only on a background-to-foreground change, not on every resume; each
        // one is wrapped in its own try so one failing listener does not stop the rest.
        if(wasBackground){
            Log.i(TAG, "went foreground");
            for(AppStateListener l : listeners) {
                try{
                    l.onBecameForeground();
                } catch(Exception e) {
                    Log.e(TAG, "Listener threw exception!", e);
                }
            }
        } else {
            Log.i(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Any earlier pending check is cancelled before a new one is posted, so only the latest
        // pause decides the background change.
        paused = true;
        if(check != null){
            handler.removeCallbacks(check);
        }
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // Both flags must hold after the delay: still paused, and not already reported as
                // background.
                if(foreground && paused){
                    foreground = false;
                    Log.i(TAG, "went background");
                    for(AppStateListener l : listeners){
                        try {
                            l.onBecameBackground();
                        } catch (Exception e){
                            Log.e(TAG, "Listener threw exception!", e);
                        }
                    }
                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // decrementAndGet makes the count change atomic; the check is scheduled only once the
        // count reaches the base value of 1 or lower.
        if (numberOfActivitiesActive.decrementAndGet() <= 1) {
            handler.postDelayed(check = new Runnable() {
                @Override
                public void run() {
                    if (!foreground) {
                        // Restores the base count only when the app is still in the background
                        // after the delay; if it came back to the foreground, the count is left as
                        // it is.
                        numberOfActivitiesActive.set(1);
                        Log.i(TAG, "clearing image cache");
                    } else {
                        Log.i(TAG, "still foreground");
                    }
                }
            }, CHECK_DESTROY);
        } else {
            Log.i(TAG, "Active Activities: " + numberOfActivitiesActive.intValue());
        }
    }

    @Override
    public void removeStateListener(AppStateListener listener) {
        this.listeners.remove(listener);
    }
}
