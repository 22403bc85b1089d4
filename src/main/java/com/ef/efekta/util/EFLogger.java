/*
 * Thin wrappers over Android Log at debug, verbose and warn levels. Each call is dropped while
 * DEBUG is the compile-time constant false, and setting it to true turns on all output.
 */
package com.ef.efekta.util;

import android.util.Log;

public class EFLogger {
    private static final boolean DEBUG = false;

    public static void d(String tag, String text) {
        if (DEBUG) {
            Log.d(tag, text);
        }
    }

    public static void d(String tag, String text, Exception e) {
        if (DEBUG) {
            Log.d(tag, text, e);
        }
    }

    public static void v(String tag, String text) {
        if (DEBUG) {
            Log.v(tag, text);
        }
    }

    public static void w(String tag, String text) {
        if (DEBUG) {
            Log.w(tag, text);
        }
    }
}
