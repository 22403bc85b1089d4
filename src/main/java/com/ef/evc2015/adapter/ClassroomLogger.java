/*
 * Sends the classroom module's verbose, debug, info, warning and error logs straight to
 * android.util.Log, using the first argument as the tag and the second as the message. The
 * exception-reporting hooks and init have empty bodies, so user data and posted exceptions are not
 * recorded anywhere.
 */
package com.ef.evc2015.adapter;

import android.content.Context;
import android.util.Log;

import com.ef.evc.classroom.logs.ICustomizedClassroomLogger;

/**
 * The logger used by Classroom
 */

public class ClassroomLogger implements ICustomizedClassroomLogger {


    @Override
    public void logV(String s, String s1) {
        android.util.Log.v(s, s1);
    }

    @Override
    public void logD(String s, String s1) {
        android.util.Log.d(s, s1);
    }

    @Override
    public void logI(String s, String s1) {
        android.util.Log.i(s, s1);
    }

    @Override
    public void logW(String s, String s1) {
        android.util.Log.w(s, s1);
    }

    @Override
    public void logE(String s, String s1) {
        android.util.Log.e(s, s1);
    }

    @Override
    public void putUserDataForLogException(Context context, String s, String s1) {

    }

    @Override
    public void removeUserDataForLogException(Context context, String s) {

    }

    @Override
    public void postException(Context context, Throwable throwable) {

    }

    @Override
    public void init() {
    }
}
