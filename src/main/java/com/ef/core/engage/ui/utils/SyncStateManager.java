/*
 * Holds one process-wide sync state code and an enable flag, and reports state changes to a single
 * registered listener. Callers enable sync, check canSync before starting, and move the state
 * through setSyncState, which notifies the listener only when the value changes.
 */
package com.ef.core.engage.ui.utils;

/**
 * Singleton holding the state of the server sync.
 * Use {@link #getInstance()} instead of creating instances.
 */
public class SyncStateManager {
    protected static SyncStateManager instance = null;

    public class SyncState {
        public static final int STATE_NONE = 100;
        public static final int STATE_SYNCING = 101;
        public static final int STATE_SUCCESS = 102;
        public static final int STATE_FAILED_PROGRESS = 103;
        public static final int STATE_FAILED_ENROLLMENT = 104;
        public static final int STATE_FAILED_GRADUATE_UNIT = 105;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public synchronized static SyncStateManager getInstance() {
        if (instance == null)
            instance = new SyncStateManager();
        return instance;
    }

    /**
     * Starts at STATE_NONE. The field is package-private, so code in this package can write it
     * directly without notifying the listener.
     */
    int syncState = SyncState.STATE_NONE;
    private boolean enable;
    private SyncStateListener syncStateListener;

    protected SyncStateManager() {
        enable = false;
    }

    public boolean canSync() {
        // Sync is allowed only while enabled and while no sync is already running; success and
        // every failure state allow a new sync.
        return enable && syncState != SyncState.STATE_SYNCING;
    }

    /**
     * Disables syncing
     */
    public synchronized void disableSync() {
        enable = false;
    }

    /**
     * Enables syncing
     */
    public synchronized void enableSync() {
        enable = true;
    }


    public int getSyncState() {
        return syncState;
    }

    public boolean isFailed() {
        // Only progress and enrollment failures count; STATE_FAILED_GRADUATE_UNIT does not.
        return getInstance().getSyncState() == SyncState.STATE_FAILED_PROGRESS || getInstance().getSyncState() == SyncState.STATE_FAILED_ENROLLMENT;
    }

    public void registerSyncStateListener(SyncStateListener syncStateListener) {
        // Only one listener is kept: registering another replaces it, and passing null stops
        // notifications.
        this.syncStateListener = syncStateListener;
    }


    public synchronized void setSyncState(int syncState) {
        // Setting the current state again is ignored, so the listener sees each change only once.
        if (this.syncState == syncState)
            return;

        this.syncState = syncState;
        if (syncStateListener != null)
            syncStateListener.onSyncStateChange(syncState);
    }

    public interface SyncStateListener {
        void onSyncStateChange(int state);
    }

}
