/*
 * Declares how callers learn whether the app is in the foreground and get told when it moves
 * between foreground and background.
 */
package com.ef.android.base;

public interface AppRunningStateMonitor {

    void addStateListener(AppStateListener listener);

    void removeStateListener(AppStateListener listener);

    boolean isForeground();

    public interface AppStateListener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
