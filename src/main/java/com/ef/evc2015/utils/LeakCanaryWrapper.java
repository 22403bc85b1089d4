/*
 * Gates LeakCanary behind a flag on a lazily created, unsynchronized singleton. Calls must run in
 * order: init(true), then install with the application, then watch. Install and watch return at
 * once while disabled, and watch relies on the watcher stored by install.
 */
package com.ef.evc2015.utils;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakCanaryWrapper {

    private boolean enabled = false;
    private static LeakCanaryWrapper instance;
    RefWatcher refWatcher;

    private LeakCanaryWrapper() {
    }

    public static LeakCanaryWrapper getInstance() {
        if (instance == null) {
            instance = new LeakCanaryWrapper();
        }
        return instance;
    }

    public void init(boolean enable) {
        enabled = enable;
    }

    public void install(Application application) {
        if (!enabled) {
            return;
        }
        refWatcher = LeakCanary.install(application);
    }

    public void watch(Object debug) {
        if (!enabled) {
            return;
        }
        refWatcher.watch(debug);
    }
}
