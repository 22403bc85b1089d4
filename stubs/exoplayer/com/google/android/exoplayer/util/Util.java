/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer, no longer served by any registry):
 * only the members the app's video players (widget/VideoPlayer, widget/video/ExoVideoPlayer) use.
 * Playback runs through android.media.MediaPlayer, so the players see real prepare, ready,
 * position and end states.
 */
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    private Util() {
    }

    /**
     * "applicationName/versionName (Linux;Android release) ExoPlayerLib/1.5.16"
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/1.5.16";
    }
}
