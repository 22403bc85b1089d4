/*
 * Persists demo choices in one private SharedPreferences file. The selected environment and data
 * center sit under two fixed keys, and each environment/data-center pair gets one Gson JSON blob
 * of EvcDemoSettings. EvcDemoState reads the selection and the stored settings through these
 * package-private methods, and EvcDemoSettings' default fetcher uses the domain table in
 * setDefaultDomains. The preferences handle is obtained when the class loads, so ClassroomContext
 * must already hold the application context by the first use of any member. Writes use apply(),
 * which is asynchronous, and the save and clear methods return true without reporting the outcome.
 */
package com.ef.evc.classroom.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ef.evc.classroom.ClassroomContext;
import com.google.gson.Gson;

import java.text.MessageFormat;

public class EvcDemoSettingsManager {
    private static final String TAG = EvcDemoSettingsManager.class.getSimpleName();

    private static final String PREFERENCE = "evc_demo_settings_preference";
    static boolean clearLocalSettings(EvcDemoSettings.Environment env, EvcDemoSettings.DataCenter dataCenter) {
        // Removing the blob makes the next EvcDemoState.reloadSettings for this pair fall back to
        // the fetcher.
        String key = getPersistenceKey(env, dataCenter);
        mSharedPref.edit().remove(key).apply();

        return true;
    }

    private static final String KEY_DATACENTER = "EVC_DEMO_DATACENTER";
    private static final String KEY_ENVIRONMENT = "EVC_DEMO_ENVIRONMENT";
    private static SharedPreferences mSharedPref = ClassroomContext.getApplicationContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

    private static Gson mGson = new Gson();

    static EvcDemoSettings.DataCenter getCurrentDataCenter() {

        // Defaults to CN when nothing is stored; valueOf throws IllegalArgumentException if the
        // stored name matches no constant.
        String dataCenter = mSharedPref.getString(KEY_DATACENTER, EvcDemoSettings.DataCenter.CN.name());

        return EvcDemoSettings.DataCenter.valueOf(dataCenter);
    }

    static EvcDemoSettings.Environment getCurrentEnvironment() {
        // Defaults to UAT, with the same valueOf behaviour as the data center.
        String env = mSharedPref.getString(KEY_ENVIRONMENT, EvcDemoSettings.Environment.UAT.name());
        return EvcDemoSettings.Environment.valueOf(env);
    }

    private static String getPersistenceKey(EvcDemoSettings.Environment env, EvcDemoSettings.DataCenter dataCenter) {
        // Enum constants format by name, so UAT and CN give "EVC_DEMO_SETTINGS_UAT_CN".
        return MessageFormat.format("EVC_DEMO_SETTINGS_{0}_{1}", env, dataCenter);
    }

    static boolean saveCurrentDataCenter(EvcDemoSettings.DataCenter dataCenter) {

        mSharedPref.edit().putString(KEY_DATACENTER, dataCenter.name()).apply();

        return true;
    }

    static boolean saveCurrentEnvironment(EvcDemoSettings.Environment env) {

        mSharedPref.edit().putString(KEY_ENVIRONMENT, env.name()).apply();

        return true;
    }

    static void setDefaultDomains(EvcDemoSettings setting, EvcDemoSettings.Environment env, EvcDemoSettings.DataCenter dataCenter) {
        // Fills only the two domain fields; a null data center leaves them untouched. Live and any
        // unlisted environment take the default branch. In both data centers Staging shares its
        // EvcDomain with QA and differs only in ResourceDomain.
        if (EvcDemoSettings.DataCenter.CN.equals(dataCenter)) {
            switch (env) {
                case UAT:
                    setting.EvcDomain = "uat-app.east.example";
                    setting.ResourceDomain = "uat-static.east.example";

                    break;
                case QA:
                    setting.EvcDomain = "qa-app.east.example";
                    setting.ResourceDomain = "qa-cdn.east.example";
                    break;
                case Staging:
                    setting.EvcDomain = "qa-app.east.example";
                    setting.ResourceDomain = "stg-cdn.east.example";
                    break;
                default:
                    setting.EvcDomain = "app.east.example";
                    setting.ResourceDomain = "cdn.east.example";
                    break;
            }
        } else if (EvcDemoSettings.DataCenter.US.equals(dataCenter)) {
            switch (env) {
                case UAT:
                    setting.EvcDomain = "uat-app.west.example";
                    setting.ResourceDomain = "uat-static.east.example";
                    break;
                case QA:
                    setting.EvcDomain = "qa-app.west.example";
                    setting.ResourceDomain = "qa-cdn.west.example";
                    break;
                case Staging:
                    setting.EvcDomain = "qa-app.west.example";
                    setting.ResourceDomain = "stg-cdn.west.example";
                    break;
                default:
                    setting.EvcDomain = "app.west.example";
                    setting.ResourceDomain = "cdn.west.example";
                    break;
            }
        }
    }

    public static void showDemoClassSettings(Activity activityFrom) {
        Intent intent = new Intent(activityFrom, SettingsActivity.class);
        activityFrom.startActivity(intent);
    }

    static EvcDemoSettings tryLoadSettingsFromLocalStorage(EvcDemoSettings.Environment env, EvcDemoSettings.DataCenter dataCenter) {

        String key = getPersistenceKey(env, dataCenter);
        String settingsJson = mSharedPref.getString(key, null);
        if (settingsJson != null) {
            // Gson fills the public fields from the JSON; a null result means no settings were
            // saved for this pair.
            return mGson.fromJson(settingsJson, EvcDemoSettings.class);
        }
        return null;
    }

    static boolean trySaveSettingsToLocalStorage(EvcDemoSettings.Environment env, EvcDemoSettings.DataCenter dataCenter, EvcDemoSettings setting) {
        String key = getPersistenceKey(env, dataCenter);
        String settingsJson = mGson.toJson(setting);
        mSharedPref.edit().putString(key, settingsJson).apply();

        return true;
    }
}
