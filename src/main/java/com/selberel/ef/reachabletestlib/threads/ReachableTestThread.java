/*
 * Thread that runs a ReachableTestRunnable and keeps a reference to it, so the coordinator can
 * query and cancel the probe through the thread object.
 */
package com.selberel.ef.reachabletestlib.threads;

import androidx.annotation.NonNull;

public class ReachableTestThread extends Thread {
    ReachableTestRunnable runnable;

    public ReachableTestThread(@NonNull ReachableTestRunnable runnable) {
        super(runnable);
        this.runnable = runnable;
    }

    public void cancelRequest() {
        runnable.cancelRequest();
    }

    public String getEndpoint() {
        return runnable.getEndpoint();
    }

    public boolean isRequestNeedToBeCanceled() {
        return runnable.isRequestNeedToBeCanceled();
    }
}
