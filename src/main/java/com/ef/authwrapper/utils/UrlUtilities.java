/*
 * Validates a base url and a path separately, then joins them into a Uri, throwing
 * NotLegalUrlException when either check fails.
 */
package com.ef.authwrapper.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ef.authwrapper.exception.NotLegalUrlException;

public class UrlUtilities {

    private static final String HTTPS_SCHEME = "https://";
    private static final String HTTP_SCHEME = "http://";
    private static final String SLASH_SYMBOL = "/";

    public static boolean isLegalHost(String baseUrl) {
        if (!isWebPageHost(baseUrl)) {
            return false;
        }

        return !baseUrl.endsWith("/");
    }

    public static boolean isLegalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!path.startsWith(SLASH_SYMBOL)) {
            return false;
        }
        return true;
    }

    public static boolean isWebPageHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.startsWith(HTTP_SCHEME) || host.startsWith(HTTPS_SCHEME);
    }

    public static Uri makeCompletedUrl(String baseUrl, String path) throws NotLegalUrlException {
        if (!isLegalHost(baseUrl)) {
            throw new NotLegalUrlException("The base url should start with " + HTTP_SCHEME + " or " +
                    HTTPS_SCHEME + " and shouldn't end with '/'");
        } else if (!isLegalPath(path)) {
            throw new NotLegalUrlException("The path should start with '/'");
        }
        // The two parts are plainly concatenated, and the path is not encoded before parsing.
        return Uri.parse(baseUrl + path);
    }

}
