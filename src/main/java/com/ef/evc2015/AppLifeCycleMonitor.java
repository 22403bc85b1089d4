/*
 * Works out whether the app is in the foreground by counting started and stopped activities. It
 * tells one listener when the app moves between foreground and background. The counts only move if
 * this singleton is registered as the application's activity lifecycle callbacks. Every other
 * callback just logs.
 */
package com.ef.evc2015;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class AppLifeCycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface LifeCycleListener {
        void onAppGoForeground();

        void onAppGoBackground();
    }

    private final static String TAG = AppLifeCycleMonitor.class.getSimpleName();
    /**
     * Most recently started activity; only onActivityStarted writes it.
     */
    private Activity currentActivity;
    private static AppLifeCycleMonitor instance = null;
    /**
     * Number of activities currently between start and stop.
     */
    private int startedCount = 0;
    /**
     * Starts true so the very first activity start reports foreground.
     */
    private boolean inBackground = true;

    /**
     * Only one listener is kept; registering another replaces it.
     */
    private LifeCycleListener listener;

    public static AppLifeCycleMonitor getInstance() {
        if (instance == null) {
            synchronized (AppLifeCycleMonitor.class) {
                if (instance == null) {
                    instance = new AppLifeCycleMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated, activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed, activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused, activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed, activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Switching from activity A to B: B starts (count 2) before A stops (count 1), so the count
     * never reaches zero and no background event fires.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted, activity=" + activity.getClass().getSimpleName());
        currentActivity = activity;
        startedCount++;
        // inBackground makes foreground fire once per transition rather than once for every
        // activity that starts.
        if (startedCount > 0) {
            if (inBackground) {
                inBackground = false;
                Log.d(TAG, "onAppGoForeground");
                if (listener != null) {
                    listener.onAppGoForeground();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped, activity=" + activity.getClass().getSimpleName());
        startedCount--;
        // Uses <= 0, so background is reported whenever a stop leaves the count at zero or below.
        if (startedCount <= 0 ) {
            inBackground = true;
            Log.d(TAG, "onAppGoBackground");
            if (listener != null) {
                listener.onAppGoBackground();
            }
        }
    }

    /**
     * Returns the singleton so registration can be chained after getInstance.
     */
    public AppLifeCycleMonitor registerListener(LifeCycleListener listener) {
        this.listener = listener;
        return instance;
    }

}
