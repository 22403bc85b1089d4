package com.ef.evc2015.gl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The student's recording choice for a group class, kept with the start time of that class.
 */
public class RecordClassOption {
    private static final String PREFS_NAME = "gl_record_class_option";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_RECORD_ON = "recordOn";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null choice (recording not offered) clears the saved one.
     */
    public void save(Context context, String startTime, Boolean recordOn) {
        // The start time is stored on every save, even when the choice is cleared.
        SharedPreferences.Editor editor = prefs(context).edit().putString(KEY_START_TIME, startTime);
        if (recordOn == null) {
            editor.remove(KEY_RECORD_ON);
        } else {
            editor.putBoolean(KEY_RECORD_ON, recordOn);
        }
        editor.apply();
    }

    /**
     * Null until the first save.
     */
    public String getStartTime(Context context) {
        return prefs(context).getString(KEY_START_TIME, null);
    }

    /**
     * The saved choice, or null when none is saved.
     */
    public Boolean getDefaultRecordOption(Context context) {
        SharedPreferences prefs = prefs(context);
        // contains separates "no choice" from a saved false, so the false default of getBoolean is
        // never returned for a missing key.
        if (!prefs.contains(KEY_RECORD_ON)) {
            return null;
        }
        return prefs.getBoolean(KEY_RECORD_ON, false);
    }
}
