/*
 * Decides whether the device can use VideoGL by requiring both a minimum Android SDK level and a
 * minimum web engine version. The engine version is read from a fresh WebView's user agent string
 * and compared with Utils.compareVersions.
 */
package com.ef.evc2015.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * For checking if the current device support VideoGL.
 */

public class VideoGLUtils {

    private static final String LABEL_CHROME = "Chrome/";

    private static final String MINIMUM_CHROME_VERSION = "64.0.0.0";

    private static final int MINIMUM_ANDROID_VERSION = 24;

    public static String getCurrentChromiumVersionName(Context context) {

        WebView supportWebView = new WebView(context);
        final String userAgentString = supportWebView.getSettings().getUserAgentString();
        // The start is just past the LABEL_CHROME token and the end is the next space, so the
        // result is the version text that follows the token, such as 70.0.3538.110.
        final int firstIndexOfChrome = userAgentString.indexOf(LABEL_CHROME) + LABEL_CHROME.length();
        final int firstIndexOfSlash = userAgentString.indexOf(" ", firstIndexOfChrome);

        return userAgentString.substring(firstIndexOfChrome, firstIndexOfSlash);
    }

    public static boolean isSupportVideoGL(Context context) {

        // A WebView is built and its version read on every call, even on SDK levels below
        // MINIMUM_ANDROID_VERSION.
        final boolean chromiumVersionSupport = Utils.compareVersions(getCurrentChromiumVersionName(context), MINIMUM_CHROME_VERSION) >= 0;
        final boolean androidVersionSupport  = Build.VERSION.SDK_INT >= MINIMUM_ANDROID_VERSION;

        return androidVersionSupport && chromiumVersionSupport;
    }
}
