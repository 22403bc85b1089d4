/*
 * Android Log backend for EvcLogger, gated by two static flags shared by all instances: enabled
 * silences everything, while debugEnabled additionally gates d() and the throwable form of e().
 */
package com.ef.fmwrapper.logger;

import android.util.Log;

public class EvcLoggerImpl implements EvcLogger.ILogger {
    private static boolean enabled = true;
    private static boolean debugEnabled = true;

    public static void init(boolean enabledParm) {
        enabled = enabledParm;
    }

    public static void setEnableDebug(boolean parm) {
        debugEnabled = parm;
    }

    @Override
    public void d(String tag, String msg) {
        if (enabled && debugEnabled) {
            // Debug lines are written at info level with "-d" appended to the tag.
            Log.i(tag + "-d", msg);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        // Unlike the two-argument e(), this form is dropped when debug logging is off, and it also
        // uses the "-d" tag.
        if (enabled && debugEnabled) {
            Log.e(tag + "-d", msg, tr);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
}
