/*
 * Small text helpers: pulling one value out of a cookie string, reducing an http or https URL to
 * its host, and reading the numeric id after a double colon in a blurb key. Null input to the two
 * static helpers fails the Guava null check.
 */
package com.ef.core.datalayer.util;

import android.net.Uri;
import android.text.TextUtils;

import com.ef.efekta.baas.retrofit.LogUtil;
import com.google.common.base.Preconditions;

public class StringUtil {
    private static final String TAG = StringUtil.class.getSimpleName();

    public static String extractDataStore(String cookie) {
        Preconditions.checkNotNull(cookie);
        byte prefixLength = 6;
        String prefix = "et_ds=";
        // Matches the first place the prefix appears. Example: "a=1; et_ds=xyz; b=2" gives start
        // 5, moved past the prefix to 11, and end 14 at the next semicolon, so the result is xyz;
        // without et_ds= it is empty.
        int start = cookie.indexOf(prefix);
        String dataStore = "";
        if(start >= 0) {
            start += prefixLength;
            int end = cookie.indexOf(";", start);
            // the value may be the last entry, without a trailing separator
            if(end < 0) {
                end = cookie.length();
            }
            dataStore = cookie.substring(start, end);
        }

        return dataStore;
    }

    public static String filterRawHost(String url) {
        Preconditions.checkNotNull(url);
        if(url.startsWith("https:") || url.startsWith("http:")) {
            Uri uri = Uri.parse(url);
            url = uri.getHost();
        }

        return url;
    }

    public int getBlurbId(String blurb) {
        int blurbId = 0;
        String suffix = "|";
        if(TextUtils.isEmpty(blurb)) {
            String tag = TAG;
            StringBuilder messageStart = (new StringBuilder()).append("getBlurbId, something wrong: ");
            StringBuilder message = messageStart.append(blurb);
            message.append(suffix);
            LogUtil.i(tag, message.toString());
        } else {
            // Example: name::42 gives 42; a::b::1 has three parts and name::abc fails parsing, so
            // both give 0, as does empty or null input, each with a log line.
            String[] split = blurb.split("::");
            if(split.length == 2) {
                try {
                    blurbId = Integer.valueOf(split[1]);
                } catch (Exception e) {
                    LogUtil.i(TAG, "getBlurbId, something wrong: " + blurb + suffix);
                }
            } else {
                String tag = TAG;
                StringBuilder message = (new StringBuilder()).append("getBlurbId, something wrong: ");
                message.append(blurb);
                message.append(suffix);
                LogUtil.i(tag, message.toString());
            }
        }

        return blurbId;
    }
}
