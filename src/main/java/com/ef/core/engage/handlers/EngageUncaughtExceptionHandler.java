/*
 * Installs one process-wide default uncaught-exception handler. It passes each uncaught throwable
 * to every registered ExceptionHandler callback. If none of them reports the throwable as handled,
 * it goes on to whichever default handler was in place before. init must run once to capture that
 * earlier handler and register the singleton; callbacks can be added or removed at any time.
 */
package com.ef.core.engage.handlers;

import android.app.Application;
import android.content.Context;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class EngageUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured by init. It stays null until init runs, and also when no default handler existed,
     * in which case an unhandled throwable goes no further.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private static EngageUncaughtExceptionHandler instance = new EngageUncaughtExceptionHandler();

    protected List<ExceptionHandler> exceptionHandlers = new ArrayList<>();

    private EngageUncaughtExceptionHandler() {

    }

    public static EngageUncaughtExceptionHandler getInstance() {
        return instance;
    }

    public void addExceptionHandler(ExceptionHandler handler) {
        this.exceptionHandlers.add(handler);
    }

    public void clearAllExceptionHandlers() {
        this.exceptionHandlers.clear();
    }

    protected boolean handleException(Throwable ex) {
        boolean exceptionHandled = false;
        // Every callback runs, even after an earlier one returned true, because the call is made
        // before the OR rather than inside it.
        for (ExceptionHandler handler : exceptionHandlers) {
            boolean handled = handler.handleException(ex);
            exceptionHandled = exceptionHandled || handled;
        }

        return exceptionHandled;
    }

    public void init(Context context) {
        // Throws IllegalArgumentException unless the context is the Application itself.
        Preconditions.checkArgument(context instanceof Application);
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void removeExceptionHandler(ExceptionHandler handler) {
        this.exceptionHandlers.remove(handler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException runs first, so callbacks always see the throwable before the earlier
        // handler does.
        if (!handleException(ex) && this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, ex);
        }
    }

    public interface ExceptionHandler {
        /**
         * Handle exception and return true if this exception is handled.
         */
        boolean handleException(Throwable ex);
    }
}
