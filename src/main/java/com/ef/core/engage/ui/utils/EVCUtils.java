/*
 * Reports whether the package named by EVC_ID is installed by asking PackageManager for its info.
 * A NameNotFoundException means it is absent.
 */
package com.ef.core.engage.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class EVCUtils {
    public static final String EVC_ID = "com.ef.evc2015";

    public static boolean hasEVCInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean evcInstalled;
        try {
            // The activities flag only widens the returned info. Success alone decides the result.
            pm.getPackageInfo(EVC_ID, PackageManager.GET_ACTIVITIES);
            evcInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            evcInstalled = false;
        }

        return evcInstalled;
    }

}
