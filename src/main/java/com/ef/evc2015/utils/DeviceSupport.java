/*
 * Names the device as MANUFACTURER-MODEL and classes it as a tablet exactly when the
 * smallestWidthDpd string resource is non-empty; a phone is any device that is not a tablet.
 */
package com.ef.evc2015.utils;

import android.content.Context;
import android.os.Build;

import com.ef.evc2015.R;

public class DeviceSupport {
    public static String getDeviceName() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    public static String getSmallestWidthDpd(Context context) {
        return context.getString(R.string.smallestWidthDpd);
    }

    public static boolean isDeviceDisplaySizeSupported(Context context) {
        return !(getSmallestWidthDpd(context).isEmpty());
    }

    public static boolean isPhoneDevice(Context context) {
        return !isTabletDevice(context);
    }

    public static boolean isTabletDevice(Context context) {
        return isDeviceDisplaySizeSupported(context);
    }
}
