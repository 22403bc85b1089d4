/*
 * Debug-only logging switch: d prints to standard output and i writes to the Android log, both
 * only while isDebug is true, which init sets.
 */
package com.ef.efekta.baas.retrofit;

import android.util.Log;

public class LogUtil {

    public static boolean isDebug = false;

    public static void d(String msg) {
        if (isDebug)
            System.out.println(msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void init(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

}
