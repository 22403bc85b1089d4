/*
 * Answers two network questions: whether the device reports any active network, and which access
 * value a Retrofit response carries in its headers.
 */
package com.ef.core.datalayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import retrofit.client.Header;
import retrofit.client.Response;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        // Only checks that an active network exists, not that it is connected.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    public String getAccessKeyOrSession(Response response) {
        String accessValue = null;

        // Header names match case-insensitively; the first match wins, and null is returned when
        // none is present.
        for(Header header : response.getHeaders()) {
            if(header.getName().equalsIgnoreCase("X-EF-ACCESS")) {
                accessValue = header.getValue();
                break;
            }
        }

        return accessValue;
    }
}
