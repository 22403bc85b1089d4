/*
 * Reads and writes typed values in one private SharedPreferences file named app_preference, opened
 * from the application context on each access. Every set commits synchronously. The user id is
 * also cached in a field that is loaded at construction and updated by setUserId, clear and
 * logout.
 */
package com.ef.evc2015.duplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ef.evc2015.EvcManager;
import com.google.gson.Gson;

public class BaseAppPreference {


    protected static final String PREFERENCE = "app_preference";

    protected static final String PREF_userId = "userId";


    protected static BaseAppPreference INSTANCE;

    protected Gson gson = new Gson();


    protected String userId;


    public static BaseAppPreference getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BaseAppPreference();
        }
        return INSTANCE;
    }


    public BaseAppPreference() {
        // An empty default means a fresh install reads as logged out through isLogin.
        userId = get(PREF_userId, "");
    }


    /**
     * Wipes every key in the file, not just the user id, and commits at once.
     */
    public void clear() {
        userId = "";
        editor().clear().commit();
    }


    protected SharedPreferences.Editor editor() {
        return preferences().edit();
    }


    /**
     * Reading a key stored under another type throws ClassCastException in SharedPreferences, so
     * each key must keep a single type across these overloads.
     */
    protected float get(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    protected int get(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public String getUserId() {
        return userId;
    }



    protected boolean get(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    protected long get(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    protected String get(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    /**
     * Checks only the cached field; a null or empty id both count as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(userId);
    }


    /**
     * Has the same effect as clear: the cache is reset and all keys are removed.
     */
    public void logout() {
        userId = "";
        editor().clear().commit();
    }


    protected SharedPreferences preferences() {
        return EvcManager.Companion.getApplicationContext().getSharedPreferences(PREFERENCE, Activity.MODE_PRIVATE);
    }


    protected void set(String key, float value) {
        editor().putFloat(key, value).commit();
    }

    protected void set(String key, int value) {
        editor().putInt(key, value).commit();
    }

    /**
     * Writes the file first and then the cache so both hold the same value; a null id removes the
     * key and makes isLogin false.
     */
    public void setUserId(String userId) {
        set(PREF_userId, userId);
        this.userId = userId;
    }



    protected void set(String key, boolean value) {
        editor().putBoolean(key, value).commit();
    }

    protected void set(String key, long value) {
        editor().putLong(key, value).commit();
    }

    /**
     * A null value removes the key, because putString treats null that way.
     */
    protected void set(String key, String value) {
        editor().putString(key, value).commit();
    }
}
