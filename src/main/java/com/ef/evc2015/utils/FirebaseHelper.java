/*
 * Wraps event logging: the one-argument overload puts the device name and a fixed app version
 * string into a bundle and forwards it to the two-argument overload.
 */
package com.ef.evc2015.utils;

import android.os.Bundle;

public class FirebaseHelper {
    private static final String TAG = "FirebaseHelper";

    public static void logEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", DeviceSupport.getDeviceName());
        bundle.putString("appVersion", "3.1.0.3300(2109131031)");
        logEvent(event, bundle);
    }

    public static void logEvent(String event, Bundle bundle) {
        // Event logging is disabled.
    }
}
