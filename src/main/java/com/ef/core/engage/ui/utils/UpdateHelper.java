/*
 * Sends the user to an app store URL to update the app. It falls back to a support handler when
 * the Play Store package is not installed or when opening the URL throws. Depending on the
 * constructor, the URLs come from a string resource, from SettingData or from the caller; only the
 * SettingData constructor sets a backup URL. All work goes through the application context, from
 * which the support handler is created at construction.
 */
package com.ef.core.engage.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ef.core.datalayer.repository.data.SettingData;
import com.ef.core.engage.R;
import com.google.common.base.Preconditions;

import java.util.List;

public class UpdateHelper {
    private static final String COM_ANDROID_VENDING = "com.android.vending";
    private Context context;
    private String appStoreURL;
    private String backupURL;
    private final ISupportHandler supportHandler;

    /**
     * With this constructor and the String one, backupURL stays null, so any fallback passes null
     * to the support handler, which then shows its toast.
     */
    public UpdateHelper(Context context) {
        this.context = context.getApplicationContext();
        appStoreURL = context.getApplicationContext().getResources().getString(R.string.engagePlaystoreUrl);
        this.supportHandler = getSupportHandler();
    }

    public UpdateHelper(Context context, SettingData settingData) {
        this.context = context.getApplicationContext();
        appStoreURL = settingData.getNewAppURL();
        backupURL = settingData.getNewAppApkURL();
        this.supportHandler = getSupportHandler();
        Preconditions.checkNotNull(this.context);
    }

    public UpdateHelper(Context context, String appStoreURL) {
        this.context = context.getApplicationContext();
        this.appStoreURL = appStoreURL;
        this.supportHandler = getSupportHandler();
    }

    private void contactSupport(String backupURL) {
        supportHandler.contactSupport(backupURL);
    }

    private boolean isGooglePlayAvailable() {
        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_RECEIVERS);
        // Scans every installed package for the Play Store package name, returning true at the
        // first match and false when none is found.
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equals(COM_ANDROID_VENDING)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void openPlayStore(@NonNull String appStoreURL) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(appStoreURL));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Opens the app store URL, falling back to the backup URL
     */
    public void doUpdate() {
        // A Play Store that is present but fails to open the URL, for example because no activity
        // handles it, also falls back to the backup URL.
        if (isGooglePlayAvailable()) {
            try {
                openPlayStore(appStoreURL);
            } catch (Exception e) {
                Log.e("Google Play not found", e.getMessage());
                contactSupport(backupURL);
            }
        } else
            contactSupport(backupURL);
    }

    /**
     * Opens the given store URL, falling back to the given backup URL
     *
     * @param appStoreURL the app store URL
     * @param backupUrl   the backup URL
     */
    public void getEvc(String appStoreURL, String backupUrl) {
        // Same flow as doUpdate, but with both URLs supplied per call instead of taken from the
        // fields.
        if (isGooglePlayAvailable()) {
            try {
                openPlayStore(appStoreURL);
            } catch (Exception e) {
                Log.e("Google Play not found", e.getMessage());
                contactSupport(backupUrl);
            }
        } else
            contactSupport(backupUrl);
    }

    ISupportHandler getSupportHandler() {
        // The empty handler is used only if the application context is null, and in that case
        // every fallback does nothing.
        if (context != null) {
            return new SupportHandlerDefault(context);
        } else {
            return new ISupportHandler() {
                @Override
                public void contactSupport(String backUpURL) {
                }
            };
        }
    }
}
