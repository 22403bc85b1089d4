/*
 * Logs an uncaught exception with its thread and the build fingerprint, then passes it on to the
 * handler that was the default when this one was constructed, so the usual crash handling still
 * runs.
 */
package com.ef.evc2015.utils;

import android.os.Build;

public class EFUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = EFUncaughtExceptionHandler.class.getSimpleName();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public EFUncaughtExceptionHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.e(TAG, "Uncaught Exception on " + thread.toString()+", on device: " + Build.FINGERPRINT, throwable);
        defaultHandler.uncaughtException(thread, throwable);
    }
}
