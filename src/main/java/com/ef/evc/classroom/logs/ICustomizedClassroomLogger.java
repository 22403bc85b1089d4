package com.ef.evc.classroom.logs;

import android.content.Context;

/**
 * The interface for outer logger implementation
 */
public interface ICustomizedClassroomLogger {
    /**
     * The initialization method
     */
    void init();

    /**
     * Tags may carry a "-N" sequence suffix added by FMLog.
     */
    void logV(String tag, String msg);

    void logD(String tag, String msg);

    void logI(String tag, String msg);

    void logW(String tag, String msg);

    void logE(String tag, String msg);

    /**
     * Post an exception
     *
     * @param context   The context of current Application or Activity
     * @param throwable The exception thrown in the current context
     */
    void postException(Context context, Throwable throwable);

    /**
     * Put a user data for crash log
     *
     * @param context The context of current Application or Activity
     * @param key     The key to find the value
     * @param value   The value stored in the log exception
     */
    void putUserDataForLogException(Context context, String key, String value);

    /**
     * Remove a user data for crash log
     *
     * @param context The context of current Application or Activity
     * @param key     The key which will be used to find the value
     */
    void removeUserDataForLogException(Context context, String key);
}
