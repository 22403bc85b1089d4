package com.ef.evc.classroom.logs;

import android.content.Context;

import com.ef.evc.classroom.ClassroomContext;

/**
 * Forwards logging to the customized classroom logger, if one is set.
 */
public class CustomizedLogger {
    /**
     * Every forwarding method reads the logger again on each call, so a logger set or cleared
     * later takes effect on the next call; with no logger set, the call does nothing.
     */
    public static void logV(final String tag, final String msg) {
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.logV(tag, msg);
        }
    }

    /**
     * Debug messages reach the custom logger whenever one is set; any level filtering is left to
     * that logger.
     */
    public static void logD(final String tag, final String msg) {
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.logD(tag, msg);
        }
    }

    public static void logI(final String tag, final String msg) {
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.logI(tag, msg);
        }
    }

    public static void logW(final String tag, final String msg) {
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.logW(tag, msg);
        }
    }

    public static void logE(final String tag, final String msg) {
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.logE(tag, msg);
        }
    }

    /**
     * Initialises only the logger set at this moment; a logger set later is not initialised by
     * this call.
     */
    public static void init() {
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.init();
        }
    }

    /*
     * Post an exception caught by the program directly.
     *
     * @param context The context of current Application or Activity
     * @param e The exception thrown in the current context
     */
    public static void postException(final Context context, final Throwable e) {
        // The exception goes straight to the custom logger and is dropped if none is set.
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.postException(context, e);
        }
    }

    /*
     * Put a user data key-value pair.
     *
     * @param context The context of current Application or Activity
     * @param key The key to find the value
     * @param value The value stored in the log exception
     */
    public static void putUserDataForLogException(final Context context, final String key, final String value) {
        // With no custom logger set, the key-value pair is not stored anywhere and is lost.
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.putUserDataForLogException(context, key, value);
        }
    }

    /*
     * Remove a user data, the related key-value pair will be deleted
     *
     * @param context The context of current Application or Activity
     * @param key The key which will be used to find the value
     */
    public static void removeUserDataForLogException(final Context context, final String key) {
        // Does nothing without a custom logger, so a key put earlier stays in the logger that
        // received it.
        final ICustomizedClassroomLogger customClassroomLogger = ClassroomContext
                .getCustomizedClassroomLogger();
        if (customClassroomLogger != null) {
            customClassroomLogger.removeUserDataForLogException(context, key);
        }
    }
}
