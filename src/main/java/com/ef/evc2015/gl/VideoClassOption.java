package com.ef.evc2015.gl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ef.evc2015.user.User;

/**
 * The student's video choice for group classes, kept with the start time of the class it was
 * made for, so the choice stays locked for that class.
 */
public class VideoClassOption {
    private static final String PREFS_NAME = "gl_video_class_option";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_VIDEO_ON = "videoOn";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * videoOn is a primitive, so every save stores a choice. After the first save the bootstrap
     * default is no longer used.
     */
    public void save(Context context, String startTime, boolean videoOn) {
        prefs(context).edit()
                .putString(KEY_START_TIME, startTime)
                .putBoolean(KEY_VIDEO_ON, videoOn)
                .apply();
    }

    /**
     * Class start time the saved choice belongs to, or null before the first choice.
     */
    public String getStartTime(Context context) {
        return prefs(context).getString(KEY_START_TIME, null);
    }

    /**
     * The last saved choice; before any choice, the default from the user's bootstrap.
     */
    public boolean getDefaultVideoOption(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains(KEY_VIDEO_ON)) {
            return prefs.getBoolean(KEY_VIDEO_ON, false);
        }
        // Needs a current user with a bootstrap response. The value is returned, not saved.
        return User.getCurrentUser().bootstrapResponse.userContext.defaultVideoOption;
    }
}
