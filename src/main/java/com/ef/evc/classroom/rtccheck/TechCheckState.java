/*
 * Stores the time of the last successful tech check and a result code in the default
 * SharedPreferences, keyed per normalized server code. It also decides whether that success is
 * recent enough to reuse. Each get call builds a new wrapper, so instances share state only
 * through storage.
 */
package com.ef.evc.classroom.rtccheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ef.evc.classroom.common.Utils;

public class TechCheckState {
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long TECH_CHECK_VALID_DURATION  =  30 * 60 * 1000;

    private static final String SHARED_PREF_KEY_lastSuccessTechCheckTime = "lastSuccessTechCheckTime";
    private static final String SHARED_PREF_KEY_lastTechCheckResult = "lastTechCheckResult";

    SharedPreferences preferences;

    private TechCheckState(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static TechCheckState get(Context context) {
        return new TechCheckState(context);
    }

    private String key4LastSuccessTechCheckTime(String evcServerCode) {
        return  SHARED_PREF_KEY_lastSuccessTechCheckTime + "_" + Utils.getNormalizedServerCode(evcServerCode);
    }

    private String key4LastTechCheckResult(String evcServerCode) {
        return  SHARED_PREF_KEY_lastTechCheckResult + "_" + Utils.getNormalizedServerCode(evcServerCode);
    }

    public long getLastSuccessTechCheckTime(String evcServerCode) {
        return preferences.getLong(key4LastSuccessTechCheckTime(evcServerCode), 0);
    }

    public int getLastTechCheckResult(String evcServerCode) {
        return preferences.getInt(key4LastTechCheckResult(evcServerCode), 0);
    }

    /**
     * With no stored time, the default 0 makes the gap the whole epoch time, so this returns
     * false. A success 1,799,999 ms ago counts, but one 1,800,000 ms ago does not.
     */
    public boolean haveValidTechCheck(String evcServerCode) {
        return System.currentTimeMillis() - getLastSuccessTechCheckTime(evcServerCode) < TECH_CHECK_VALID_DURATION;
    }

    public void setLastSuccessTechCheckTime(String evcServerCode, long time) {
        // commit writes synchronously, so a read right afterwards sees the new value.
        preferences.edit().putLong(key4LastSuccessTechCheckTime(evcServerCode), time).commit();
    }

    public void setLastTechCheckResult(String evcServerCode, int result) {
        preferences.edit().putInt(key4LastTechCheckResult(evcServerCode), result).commit();
    }

}
