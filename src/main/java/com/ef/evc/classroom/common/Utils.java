/*
 * Static helpers shared across the classroom app: URL joining and normalisation, app and device
 * description strings, network and screen queries, file deletion and reading, and launching the
 * classroom activity. getWebResourceVersionUrl is the main user of isAbsoluteUrlPath and
 * combineAbsolutePath. It picks a URL from the demo settings or the user's bootstrap info, then
 * resolves a relative result against a domain. The classroom mode lives in AppPreference, and
 * getUserClassroomMode, isSpeedModeClassroom and setUserClassroomMode all go through that one
 * stored value. Only "normal" and "speed" are accepted there. No state is held here beyond
 * constants.
 */
package com.ef.evc.classroom.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.ef.evc.classroom.AppBuildConfig;
import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.demo.EvcDemoState;
import com.ef.evc.classroom.main.ClassroomMainActivity;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.service.ServiceProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class Utils {

    public static final String TAG = Utils.class.getSimpleName();

    public static final String ADOBE_ID = "air.com.adobe.connectpro";

    /**
     * Store details URI built from the ADOBE_ID package id, using the market: scheme.
     */
    public static final String ADOBE_URI_STRING = "market://details?id=" + ADOBE_ID;

    /**
     * Pattern for timestamps that carry a numeric zone offset (the Z letter); the T is quoted so
     * it appears literally.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final String NORMAL_MODE = "normal";

    private static final String SPEED_MODE = "speed";

    private static final String UNKNOWN = "unknown";

    /**
     * API level threshold: when no valid mode is stored, devices at or above it default to normal
     * mode and devices below it default to speed mode.
     */
    private static final int MINIMUM_ANDROID_VERSION = 28;


    public static String combineAbsolutePath(String rootAbsolutePath, String absoluteOrreletivePath) {
        if (TextUtils.isEmpty(rootAbsolutePath)) {
            return absoluteOrreletivePath;
        }

        if (TextUtils.isEmpty(absoluteOrreletivePath)) {
            return rootAbsolutePath;
        }

        if (!isAbsoluteUrlPath(rootAbsolutePath)) {
            rootAbsolutePath = "https://" + rootAbsolutePath;
        }

        String uriBeforeStr = "";
        String uriAfterStr = "";

        if (!rootAbsolutePath.endsWith("/")) {
            uriBeforeStr = rootAbsolutePath + "/";
        } else {
            uriBeforeStr = rootAbsolutePath;
        }

        if (absoluteOrreletivePath.startsWith("/")) {
            uriAfterStr = absoluteOrreletivePath.substring(1);
        } else {
            uriAfterStr = absoluteOrreletivePath;
        }

        return uriBeforeStr + uriAfterStr;
    }

    /**
     * Builds "identifier name (code) / web container version / store", or returns "unknown" while
     * ClassroomContext has no build config.
     */
    public static String appNameWithVersion() {
        AppBuildConfig appBuildConfig = ClassroomContext.getAppBuildConfig();
        if (appBuildConfig == null) {
            return "unknown";
        }

        String versionName = appBuildConfig.VERSION_NAME + " (" + appBuildConfig.VERSION_CODE + ")";

        String webContainerVersion= AppPreference.getInstance().getWebContainerVersion().getVersion();

        return appBuildConfig.APP_IDENTIFIER + " " + versionName + " / " + webContainerVersion + " / " + appBuildConfig.TARGET_APPSTORE;
    }

    /**
     * start Classroom Activity
     * @param activity from
     * @param url page
     */
    private static void startClassroomActivity(Activity activity, String url,boolean needFullRefesh,int requestCode) {
        // Starts ClassroomMainActivity for a result, so the caller gets it back in
        // onActivityResult under requestCode; needFullRefesh travels as the
        // force_update_webcontainer extra.
        Intent intent = new Intent(activity, ClassroomMainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("force_update_webcontainer",needFullRefesh);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Deletes children depth-first before the directory itself, since a non-empty directory cannot
     * be deleted. Returns false if the file does not exist. After the first failed child, the
     * remaining children are skipped and the && on the return skips deleting the directory, so a
     * partial failure leaves the directory in place.
     */
    public static boolean deleteFilesRecursively(File file) {
        if (!file.exists())
            return false;
        boolean success = true;

        if (file.isDirectory()) {
            // delete files recursively
            File[] files = file.listFiles();
            for (File f : files) {
                if (!success) {
                    // fail fast, continue
                    continue;
                }
                success = deleteFilesRecursively(f);
            }
        }

        return success && file.delete();
    }

    /**
     * @param value The number to be formatted
     * convert double
     */
    public static String doubleConvert(double value) {
        // The "###" pattern has no fraction digits and no grouping, so the value is rounded to a
        // whole number with DecimalFormat's default half-even rounding: 2.5 gives "2", 3.5 gives
        // "4", 1234.6 gives "1235".
        DecimalFormat decimalFormat = new DecimalFormat("###");
        return decimalFormat.format(value);
    }

    public static int dpToPixels(Context context, int dp) {
        float densityMultiplier = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 10
        // dp at density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
        return (int)(dp * densityMultiplier + 0.5f) ;
    }

    public static String fixBaseUrl(String baseUrlWithoutSlash) {
        if (baseUrlWithoutSlash.endsWith("/")) {
            return baseUrlWithoutSlash;
        }

        if (baseUrlWithoutSlash.contains("?")) {
            int nLastIndex = baseUrlWithoutSlash.lastIndexOf("/");
            String basePath = baseUrlWithoutSlash.substring(0,nLastIndex + 1);
            return basePath;
        }

        if(!baseUrlWithoutSlash.endsWith("/")){
            return baseUrlWithoutSlash + "/";
        }

        return baseUrlWithoutSlash;
    }

    /**
     * Returns "unknown" for a null context or when the lookup of the app's own package fails.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "unknown";
        }

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    /**
     * Reads the label from the app's own ApplicationInfo, with the same "unknown" fallback for a
     * null context or a failed lookup.
     */
    public static String getApplicationName(Context context) {
        if (context == null) {
            return "unknown";
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ApplicationInfo appInfo;
        try {
           appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return "unknown";
        }

        return (String) packageManager.getApplicationLabel(appInfo);
    }

    public static String getModelName() {
        boolean isTablet = DeviceSupport.isTabletDevice(ClassroomContext.getApplicationContext());
        // Produces "model/Android release/Tablet or Phone/brand/cpu info"; isSpecialNotchScreen
        // searches this whole string, brand included.
        String modelDetail = Build.MODEL + "/" + "Android " + Build.VERSION.RELEASE + "/" +
                (isTablet ? "Tablet" : "Phone") + "/" + Build.BRAND + "/" + DeviceSupport.getCPUInfo();

        return modelDetail;
    }

    /**
     * Case-insensitive substring test: any code containing "cn", such as "CN1", maps to "cn";
     * everything else, empty included, maps to "us".
     */
    public static String getNormalizedServerCode(@NonNull String userServerCode){
        if(TextUtils.isEmpty(userServerCode) || !userServerCode.toLowerCase().contains("cn")){
            return "us";
        }
        return "cn";
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the stored mode only when it is exactly "normal" or "speed". Anything else,
     * including an unset or mis-cased value, falls back by API level: API 28 gives normal, API 27
     * gives speed. The fallback is not written back to preferences.
     */
    public static final String getUserClassroomMode() {
        String mode = AppPreference.getInstance().getUserClassroomMode();
        if(!TextUtils.isEmpty(mode)
                && (mode.equals(NORMAL_MODE) || mode.equals(SPEED_MODE)))
            return mode;

        return Build.VERSION.SDK_INT >= MINIMUM_ANDROID_VERSION ? NORMAL_MODE : SPEED_MODE;
    }

    /**
     * In demo mode the demo settings supply the URL. Otherwise a non-empty bootstrap client
     * version URL is returned as is when absolute, or joined to the EVC domain for
     * androidBundleVersion, and both cases return early. Only when that URL is empty does the web
     * resource version URL take over.
     */
    public static String getWebResourceVersionUrl(String androidBundleVersion){
        String updatePath;
        if(EvcDemoState.current().isDemoModeEnabled){
                updatePath = EvcDemoState.current().CurrentEvcDemoSettings.getAbsoluteClientVersionUrl();
            }
        else
            {
                if(!TextUtils.isEmpty(ClassroomContext.getUserBootstrapInfo().getClientVersionUrl)){
                    String getClientVersionUrl = ClassroomContext.getUserBootstrapInfo().getClientVersionUrl;
                    if(isAbsoluteUrlPath(getClientVersionUrl)){
                        return getClientVersionUrl;
                    }
                    String evcDomain= ClassroomContext.getUserBootstrapInfo().getEvcDomain(androidBundleVersion);
                    updatePath = Utils.combineAbsolutePath(evcDomain, getClientVersionUrl);
                    return updatePath;
                }

                updatePath= ClassroomContext.getUserBootstrapInfo().webResourceVersionUrl;
            }

        if(isAbsoluteUrlPath(updatePath)){
            return updatePath;
        }

        String resourceCdnDomain= ClassroomContext.getUserBootstrapInfo().getResourceCdnDomain();
        updatePath = Utils.combineAbsolutePath(resourceCdnDomain,updatePath);
        return updatePath;
    }

    public static boolean isAbsoluteUrlPath(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            return false;
        }
        String urlPathLower = urlPath.toLowerCase();
        return (urlPathLower.startsWith("http://") || urlPathLower.startsWith("https://"));
    }

    public static boolean isCelluarOnline(Context context) {
        // Combines the app connectivity service's online state with the system's active network
        // type: true only when online and the active network is not Wi-Fi.
        boolean isAvailable = ServiceProvider.getConnectivityService().isAppOnline();
        return isAvailable && !Utils.isWifiActive(context.getApplicationContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isNetworkAvailableAndNotWifi(Context context) {
        return isNetworkAvailable(context) && !isWifiActive(context);
    }

    public static boolean isNotchScreenForOPPO(Context context){
        // Relies on a vendor system feature flag; devices that do not declare it give false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Screen Notch related devices. eg: Notch, punch hole
     */
    public static boolean isSpecialNotchScreen(Context context){
        try {
            // Only models whose description string contains the vendor substring get the
            // feature-flag check. Any exception while building the model string is logged and
            // treated as no notch.
            String deviceModel = getModelName();
            if(deviceModel.toLowerCase().contains("oppo")){
                return isNotchScreenForOPPO(context);
            }
        } catch (Exception e){
            Log.e(TAG, "isSpecialNotchScreen " + e.getMessage());
        }

        return false;
    }

    public static boolean isSpeedModeClassroom() {
        // Reads the mode through getUserClassroomMode, so an unset mode uses the same API-level
        // fallback here.
        return SPEED_MODE.equals(getUserClassroomMode());
    }

    public static boolean isWifiActive(Context context) {
        // Same active-network test as isNetworkAvailable plus a Wi-Fi type check; a null context
        // gives false rather than throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting() && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void launchClassroomDemo(Activity activity, String pageUrl, int requestCode, boolean needCheckUpdate) {
        // Rejects a null or empty page URL with an unchecked exception before launching. The
        // argument order differs from loadMainClassroomActivity, which takes needCheckUpdate
        // before requestCode and does no URL check.
        if (pageUrl == null || pageUrl.isEmpty())
            throw new RuntimeException("Demo page url is required");
        startClassroomActivity(activity, pageUrl, needCheckUpdate,requestCode);
    }

    public static void loadMainClassroomActivity(Activity activity, String pageUrl, boolean needCheckUpdate, int requestCode) {
        startClassroomActivity(activity, pageUrl, needCheckUpdate,requestCode);
    }

    /**
     * Every line gets a trailing newline, the last included. So a file "a\nb", with or without a
     * final newline, reads back as "a\nb\n", and an empty file reads back as "". The reader is
     * closed in finally even when reading throws.
     */
    public static String readFile(String filePath) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        try {
            StringBuilder contentBuilder = new StringBuilder();
            String line = reader.readLine();

            while (line != null) {
                contentBuilder.append(line).append("\n");
                line = reader.readLine();
            }
            return contentBuilder.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * Immersive mode we would like your app to use until the user wants otherwise
     */
    public static void setFullScreen(View decorView) {
        if (decorView == null)
            return;

        // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION lay the content out as if the bars were hidden,
        // so it does not jump when they reappear; IMMERSIVE_STICKY makes bars swiped into view
        // hide again on their own.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(flag);
    }

    public static void setUserClassroomMode(boolean isSpeed){
        // Writes only "speed" or "normal", the two values getUserClassroomMode accepts.
        String userMode = isSpeed ? SPEED_MODE : NORMAL_MODE;

        AppPreference.getInstance().setUserClassroomMode(userMode);
    }

    /**
     * Recursively go through all Views, detaching background callbacks and removing children
     */
    public static void unBindDrawables(View view){
        if(view == null)
            return;

        if(view.getBackground()!= null){
            view.getBackground().setCallback(null);
        }

        // AdapterView is skipped because it does not support removeAllViews. Children are unbound
        // before removal, so every background in each subtree also loses its callback.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unBindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
