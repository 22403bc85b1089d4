/*
 * Wraps one SyncEntity with its state store, an optional DownloadListener, a cancel flag and a
 * completion type. The completion type starts as NOT_COMPLETED and changes only through the
 * setCompleted methods. cancel records a pending cancel, which hasPendingCancel reports, and also
 * cancels the current StateRunner when one is set. Equality and hash code delegate to the entity,
 * which compares by key, so two tasks for the same key are equal.
 */
package com.ef.efekta.services.sync;

import com.ef.efekta.services.SyncStateStore;
import com.ef.efekta.services.download.listener.DownloadListener;

/**
 * Formed download task
 */
public class SyncTask implements Runnable {
    private final static String TAG = SyncTask.class.getSimpleName();

    public static enum CompletionType {
        NOT_COMPLETED, SUCCESS, FAILED, FAILED_SERVER, CANCEL
    }

    /**
     * Set by cancel and never cleared in this class; callers read it through hasPendingCancel.
     */
    private boolean cancelPending;
    private SyncEntity entity;
    private DownloadListener listener;
    private StateRunner runner;

    /**
     * The terminal outcome; it stays NOT_COMPLETED until one of the setCompleted methods runs.
     */
    private CompletionType completionType = CompletionType.NOT_COMPLETED;

    private final SyncStateStore syncStateStore;

    public SyncTask(SyncEntity entity, SyncStateStore syncStateStore) {
        this.entity = entity;
        this.syncStateStore = syncStateStore;
    }

    /**
     * The flag is set first, so the cancel stays recorded even when no runner exists yet.
     */
    public void cancel() {
        cancelPending = true;
        if (runner != null) {
            runner.cancel();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (SyncTask.class != obj.getClass())
            return false;

        SyncTask other = (SyncTask) obj;
        if (entity == null) {
            if (other.entity != null)
                return false;
        } else if (!entity.equals(other.entity))
            return false;

        return true;
    }

    public CompletionType getCompletionType() {
        return completionType;
    }

    public SyncEntity getEntity() {
        return entity;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public SyncStateStore getSyncStateStore() {
        return syncStateStore;
    }

    public boolean hasPendingCancel() {
        return cancelPending;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((entity == null) ? 0 : entity.hashCode());

        return result;
    }

    public void setCompletedCancel() {
        this.completionType = CompletionType.CANCEL;
    }

    public void setCompletedFailed() {
        this.completionType = CompletionType.FAILED;
    }

    /**
     * Maps the severe failure to the FAILED_SERVER completion type.
     */
    public void setCompletedFailedSevere() {
        this.completionType = CompletionType.FAILED_SERVER;
    }

    public void setCompletedSuccess() {
        this.completionType = CompletionType.SUCCESS;
    }

    public void setProgressListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {}
}
