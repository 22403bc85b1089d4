/*
 * Static helpers that read, write or call a member by name through reflection, using setAccessible
 * to bypass Java access checks. Failures are logged as warnings with their stack trace instead of
 * being thrown.
 */
package com.ef.core.engage.ui.screens.widget;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

    private static final String TAG = ReflectionUtils.class.getName();


    public static Object getFieldValue(final Class<?> cls, final String name, final Object obj) {
        try {
            // getDeclaredField finds only fields declared on cls itself, not inherited ones; obj
            // may be null for a static field.
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(obj);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

        // null comes back both on failure and when the field or method result really is null.
        return null;
    }

    public static void setFieldValue(final Class<?> cls, final String name, final Object obj, final Object value) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(obj, value);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    public static Object invokeMethod(final Class<?> cls, final String name,
                                      final Class<?>[] parameterTypes, final Object obj, final Object... args) {
        try {
            Method m = cls.getDeclaredMethod(name, parameterTypes);
            m.setAccessible(true);
            return m.invoke(obj, args);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

        return null;
    }
}
