/*
 * Logs the app's Java heap figures in megabytes at debug level, and reads the device's memory
 * information from the activity manager.
 */
package com.ef.evc.classroom.common;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class PerformanceMonitor {
    /**
     * Bytes per megabyte, 1024 × 1024.
     */
    private static final float _megaBytes = 1048576.0F;
    private static final String TAG = "PerformanceMonitor";

    public static void showAppMemoryInfo(Context ctx) {
        Runtime runtime = Runtime.getRuntime();
        float mbUnit = _megaBytes;
        float maxMem = (float)runtime.maxMemory() / mbUnit;
        float totalMem = (float)runtime.totalMemory() / mbUnit;
        float freeMem = (float)runtime.freeMemory() / mbUnit;
        // Heap in use is the allocated heap minus its free part.
        float usedMem = totalMem - freeMem;
        Log.d(TAG, "showAppMemoryInfo maxMemory: " + maxMem);
        Log.d(TAG, "showAppMemoryInfo totalMemory: " + totalMem);
        Log.d(TAG, "showAppMemoryInfo freeMemory: " + freeMem);
        Log.d(TAG, "showAppMemoryInfo usedMemory: " + usedMem);
        // Headroom before the heap limit: max 256, total 64 and free 16 give used 48 and remaining
        // 208.
        Log.d(TAG, "showAppMemoryInfo totalRemainingMemory: " + (maxMem - usedMem));
    }

    public static void showDeviceMemoryInfo(Context ctx) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
    }
}
