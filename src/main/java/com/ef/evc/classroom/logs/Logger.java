/*
 * Writes to android.util.Log behind two static switches and passes each switch on to FMLog, so a
 * single call controls both Android output and FM log collection.
 */
package com.ef.evc.classroom.logs;

import android.util.Log;

/**
 * Android log wrapper that can be switched on and off; debug logs are
 * written at info level with a "-d" tag suffix.
 */
public class Logger {
    private static boolean enabled = true;
    private static boolean debugEnabled = false;

    /**
     * Needs both flags on; for example, tag "Room" is written as "Room-d".
     */
    public static void d(String tag, String msg) {
        if (enabled && debugEnabled) {
            Log.i(tag + "-d", msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * Passing true also registers FMLog with EvcLogger through FMLog.init. Passing false only
     * silences both loggers.
     */
    public static void setEnable(boolean value) {
        enabled = value;

        FMLog.init(value);
    }

    /**
     * FMLog keeps its own debug flag, so both flags are updated here to stay in step.
     */
    public static void setEnableDebug(boolean value) {
        debugEnabled = value;

        FMLog.setEnableDebug(value);
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * Uses the same "-d" suffix and info level as the two-argument form, with the throwable's
     * stack trace added.
     */
    public static void d(String tag, String msg, Throwable throwable) {
        if (enabled && debugEnabled) {
            Log.i(tag + "-d", msg, throwable);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.i(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.w(tag, msg, throwable);
        }
    }
}
