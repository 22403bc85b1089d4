/*
 * Holds lazily created process-wide singletons: the connectivity service, a shared executor, and
 * an unzip service built on that executor. Each getter is static synchronized on the class, so
 * concurrent first calls create one instance.
 */
package com.ef.evc.classroom.service;

import android.content.Context;

import com.ef.evc.classroom.ClassroomContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ServiceProvider {
    private static ExecutorService executorService;
    private static IConnectivityService connectivityService;
    private static UnzipService unzipService;

    public static synchronized IConnectivityService getConnectivityService() {
        if (connectivityService == null) {
            // getContext may return null before the application context is set; the constructor
            // then throws IllegalArgumentException and nothing is cached, so a later call tries
            // again.
            connectivityService = new AndroidConnectivityService(getContext());
        }
        return connectivityService;
    }

    public static Context getContext() {
        return ClassroomContext.getApplicationContext();
    }

    public static synchronized ExecutorService getExecutorService() {
        // A shut-down executor is replaced with a fresh cached pool; an unzip service created
        // earlier keeps its reference to the old one.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    // Threads are named from their own toString and run at minimum priority.
                    thread.setName("CommonThread#" + thread.toString());
                    thread.setPriority(Thread.MIN_PRIORITY);
                    return thread;
                }
            });
        }
        return executorService;
    }

    public static synchronized UnzipService getUnzipService() {
        if (unzipService == null) {
            ExecutorService executorService = getExecutorService();
            unzipService = new UnzipService(executorService);
        }
        return unzipService;
    }
}
