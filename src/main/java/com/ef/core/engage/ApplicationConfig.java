/*
 * Holds the app's environment name and school id, read from a private "debug" preferences store
 * and falling back to string resources when a key is absent. A single instance is built by init
 * with an application context, and getInstance returns null until then. The environment is read
 * once and never changes; the school id can be changed or cleared later, and each change is
 * written back to the same store.
 */
package com.ef.core.engage;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationConfig {

    public static final String SHARED_PREF_KEY_ENVIRONMENT = "environment";
    public static final String SHARED_PREF_KEY_SCHOOL_ID = "KEY_SCHOOL_ID";
    public static final String SHARED_PREF_NAME_DEBUG = "debug";

    /**
     * Set only by init; callers that use getInstance before init get null.
     */
    private static ApplicationConfig instance;
    private SharedPreferences preferences;

    public static ApplicationConfig getInstance() {
        return instance;
    }

    private final String environment;
    private String schoolId;

    private Context appContext;

    private ApplicationConfig(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(SHARED_PREF_NAME_DEBUG, Context.MODE_PRIVATE);
        // The stored value wins over the resource default, so a saved environment overrides the
        // build's value until the key is removed.
        environment = preferences.getString(SHARED_PREF_KEY_ENVIRONMENT, appContext.getString(R.string.environment));
        schoolId = preferences.getString(SHARED_PREF_KEY_SCHOOL_ID, appContext.getString(R.string.schoolId));
    }

    public static void init(Context appContext) {
        instance = new ApplicationConfig(appContext);
    }

    /**
     * Returns false unconditionally; anything that gates behaviour on this flag, such as the debug
     * flag passed to the dependency container and BaasConfig, always takes the non-debug path.
     */
    public boolean isDebug() {
        return false;
    }

    /**
     * Resets the in-memory value to the resource default and removes the stored key, so the next
     * launch also falls back to the resource.
     */
    public void clearSchoolId() {
        schoolId = appContext.getString(R.string.schoolId);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(SHARED_PREF_KEY_SCHOOL_ID);
        editor.apply();
    }

    public String getEnvironment() {
        return environment;
    }

    public String getSchoolId() {
        return schoolId;
    }

    /**
     * apply writes asynchronously, but the field is updated first, so getSchoolId reflects the new
     * value at once.
     */
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREF_KEY_SCHOOL_ID, schoolId);
        editor.apply();
    }
}
