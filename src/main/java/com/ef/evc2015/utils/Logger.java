/*
 * Wraps android.util.Log behind two static switches: enabled, on by default, gates every level,
 * and debugEnabled, off by default, additionally gates the d methods.
 */
package com.ef.evc2015.utils;

import android.util.Log;

public class Logger {
    private static boolean enabled = true;
    private static boolean debugEnabled;

    public static void setEnable(boolean enable) {
        enabled = enable;
    }

    public static void setEnableDebug(boolean enable) {
        debugEnabled = enable;
    }

    /**
     * Debug output is written at info level with "-d" appended to the tag; for example d("Net",
     * "x") with both switches on calls Log.i("Net-d", "x").
     */
    public static void d(String tag, String message) {
        if (enabled && debugEnabled)
            Log.i(tag + "-d", message);
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (enabled)
            Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        if (enabled)
            Log.w(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (enabled && debugEnabled)
            Log.i(tag + "-d", message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }

    public static void i(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.i(tag, message, throwable);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.w(tag, message, throwable);
        }
    }
}
