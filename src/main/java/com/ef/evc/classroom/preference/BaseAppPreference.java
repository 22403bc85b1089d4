/*
 * Wraps one private SharedPreferences file with typed get/set overloads and caches the user id,
 * where a non-empty value counts as being logged in. Every setter opens a fresh editor and commits
 * a single key synchronously. clear and logout both wipe the whole file, including keys written by
 * subclasses.
 */
package com.ef.evc.classroom.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ef.evc.classroom.ClassroomContext;
import com.google.gson.Gson;

public class BaseAppPreference {
    protected static final String PREFERENCE = "app_preference";
    protected static final String PREF_userId = "userId";

    protected static BaseAppPreference INSTANCE;

    public static BaseAppPreference getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseAppPreference.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseAppPreference();
                }
            }
        }
        return INSTANCE;
    }

    protected Gson gson = new Gson();
    protected String userId;

    /**
     * Reads storage at once, so it needs ClassroomContext to provide an application context when
     * constructed.
     */
    public BaseAppPreference() {
        userId = get(PREF_userId, "");
    }

    public void clear() {
        userId = "";
        editor().clear().commit();
    }

    public void logout() {
        userId = "";
        editor().clear().commit();
    }

    /**
     * Looked up on every call rather than held, always the same file name in MODE_PRIVATE.
     */
    protected SharedPreferences preferences() {
        return ClassroomContext.getApplicationContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor editor() {
        return preferences().edit();
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Storage is written before the cache changes, so isLogin turns true only after the commit
     * call returns; null or "" reads as logged out.
     */
    public void setUserId(String userId) {
        set(PREF_userId, userId);
        this.userId = userId;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userId);
    }

    /**
     * commit writes synchronously, and its boolean success result is dropped.
     */
    protected void set(String key, String value) {
        editor().putString(key, value).commit();
    }

    protected String get(String key, String dft) {
        return preferences().getString(key, dft);
    }

    protected void set(String key, int value) {
        editor().putInt(key, value).commit();
    }

    protected int get(String key, int dft) {
        return preferences().getInt(key, dft);
    }

    protected void set(String key, float value) {
        editor().putFloat(key, value).commit();
    }

    protected float get(String key, float dft) {
        return preferences().getFloat(key, dft);
    }

    protected void set(String key, boolean value) {
        editor().putBoolean(key, value).commit();
    }

    protected boolean get(String key, boolean dft) {
        return preferences().getBoolean(key, dft);
    }

    protected void set(String key, long value) {
        editor().putLong(key, value).commit();
    }

    protected long get(String key, long dft) {
        return preferences().getLong(key, dft);
    }
}
