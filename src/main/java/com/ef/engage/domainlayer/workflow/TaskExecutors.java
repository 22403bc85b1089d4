package com.ef.engage.domainlayer.workflow;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors the flows run their tasks on.
 */
public final class TaskExecutors {

    private static ExecutorService background;

    private TaskExecutors() {
    }

    /**
     * One pool shared by all flows; it grows as needed, so a sync flow waiting on its own task
     * never starves another flow.
     */
    public static synchronized ExecutorService background() {
        // Created on first use; synchronized so that concurrent first callers get one pool.
        if (background == null) {
            background = Executors.newCachedThreadPool();
        }
        return background;
    }
}
