/*
 * Static queries that describe the device: its CPU architecture, display metrics, maker and model,
 * and whether it is treated as a tablet.
 */
package com.ef.evc.classroom.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ef.evc.classroom.R;

public class DeviceSupport {
    private static final double BIG_SIZE_DEVICE_THRESHOLD = 6.5;
    private static final String TAG = "DeviceSupport";

    /**
     * Builds "CPU-" + os.arch + "|" + the ABIs joined by "|", for example
     * CPU-aarch64|arm64-v8a|armeabi-v7a. Below Lollipop the string ends in "|". On an exception,
     * whatever was appended so far is returned.
     */
    public static String getCPUInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("CPU-");

        try {
            builder.append(System.getProperty("os.arch"));
            builder.append("|");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.append(TextUtils.join("|", Build.SUPPORTED_ABIS));
            }
        } catch (Exception e) {
            Log.e("DeviceSupport", "getCPUArchInfo: get CPU info failed.", e);
        }

        return builder.toString();
    }

    public static DisplayMetrics getDeviceDisplayMetrics(final Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static String getDeviceName() {
        StringBuilder builder = new StringBuilder();
        builder.append(Build.MANUFACTURER);
        builder.append("-");
        builder.append(Build.MODEL);
        return builder.toString();
    }

    public static boolean isPhoneDevice(Context context) {
        return !isTabletDevice(context);
    }

    /**
     * The isTablet resource decides first, and a value of true is never overridden. Only when it
     * says false does the phone-radio check run.
     */
    public static boolean isTabletDevice(Context context) {
        boolean hasPhoneRadio;
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if(!isTablet) {
            // A device without a phone radio is treated as a tablet
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            // Phone type 0 is the no-radio value.
            if(telephonyManager.getPhoneType() != 0) {
                hasPhoneRadio = true;
            } else {
                hasPhoneRadio = false;
            }

            // XOR with true negates, so no radio gives true.
            isTablet = hasPhoneRadio ^ true;
            Log.i("DeviceSupport", ">>> reCheck for phone radio : " + hasPhoneRadio);
        }

        return isTablet;
    }
}
