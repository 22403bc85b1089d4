/*
 * Collects static helpers used across the app: view teardown, dp and screen-size math, blurb text
 * lookup, version-code caching, version and URL comparison, date parsing, and the kicked-off
 * logout flow. Two static fields carry state between calls. cachedVersionCode memoizes the package
 * version code. kickOffDialog tracks the kicked-off dialog so logoutAndGoLogin can dismiss it
 * before showing a new one. That flow runs logoutAndGoLogin, then showKickedOffDialog, then
 * doLogoutAndGoLogin when the positive button is pressed.
 */
package com.ef.evc2015.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ef.core.basecomponent.ServiceManager;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.main.EnterClassParams;
import com.ef.evc2015.EvcManager;
import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;
import com.ef.evc2015.duplication.AppPreference;
import com.ef.evc2015.view.EvcDialog;
import com.ef.evc2015.web.RotateActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static final String TAG = Utils.class.getSimpleName();

    /**
     * Its trailing Z is a zone-offset field, which is why parseDate rewrites a literal trailing Z
     * before parsing.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Integer.MAX_VALUE is the sentinel for "not read yet"; getApplicationVersionCode fills it on
     * the first successful lookup.
     */
    private static int cachedVersionCode = Integer.MAX_VALUE;

    /**
     * The kicked-off dialog currently shown, or null; set by showKickedOffDialog and cleared when
     * its positive button is pressed.
     */
    private static EvcDialog kickOffDialog;

    /**
     * Recursively detaches the view tree under view for teardown; a null view is ignored.
     */
    public static void unBindDrawables(View view) {
        if (view == null) {
            return;
        }
        // Clearing the callback stops the background drawable from holding a reference back to
        // this view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because it does not support removeAllViews, so its children are
        // left untouched as well. Children are unbound depth-first before their group is emptied.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unBindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5 px.
     */
    public static int dpToPixels(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static String getBlurbString(BlurbEnum blurbEnum) {
        return BlurbService.getInstance().getString(blurbEnum);
    }

    /**
     * Returns the version code from PackageManager, memoized in cachedVersionCode. If the package
     * lookup fails, Integer.MAX_VALUE is returned and nothing is cached, so the next call tries
     * again.
     */
    public static int getApplicationVersionCode(Context context) {
        if (Utils.cachedVersionCode != Integer.MAX_VALUE) {
            return Utils.cachedVersionCode;
        }

        int versionCode = Integer.MAX_VALUE;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            Utils.cachedVersionCode = versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
            // Ignore
        }

        return versionCode;
    }

    /**
     * Logging out here is one call that invalidates the authentication service held by
     * ServiceManager; it closes no dialog itself.
     */
    public static void doLogoutAndGoLogin(final Context context) {
        ServiceManager.INSTANCE.getAuthenticationService().invalid();
    }

    /**
     * Builds and shows the kicked-off dialog with blurb texts and a single button. EvcDialog is
     * not cancelable, so that button is the user's only way out.
     */
    private static void showKickedOffDialog(final Activity context) {

        kickOffDialog = new EvcDialog(context);

        kickOffDialog.setIcon(context.getDrawable(R.drawable.ic_dialog_logged_in_on_another_device))
            .setTitle(Utils.getBlurbString(BlurbEnum.DIALOG_USER_KICKED_OFF_TITLE))
            .setMsg(Utils.getBlurbString(BlurbEnum.DIALOG_USER_KICKED_OFF_NEED_LOGIN_DESC))
            .setPositiveButton(Utils.getBlurbString(BlurbEnum.DIALOG_USER_KICKED_OFF_OK))
            .setListener(new AbstractDialogListener() {
                @Override
                public void onPositive(Dialog dialog) {
                    // The field is cleared before logging out so a later logoutAndGoLogin finds no
                    // dialog left to dismiss.
                    dialog.dismiss();
                    kickOffDialog = null;
                    doLogoutAndGoLogin(context);
                }
            })
            .show();
    }

    /**
     * With needConfirm the user is told first and logout waits for the dialog's button; without it
     * logout happens at once, with no check on the activity's state.
     */
    public static void logoutAndGoLogin(final Activity context, boolean needConfirm) {

        if (needConfirm) {
            // A dialog needs a live activity window, so a finishing or destroyed activity gets
            // neither a dialog nor a logout.
            if (context.isFinishing() || context.isDestroyed()) {
                Log.w(TAG, "logoutAndGoLogin is called on an finishing activity");
                return;
            }
            Log.d(TAG, "logoutAndGoLogin, activityContext=" + context +
                ", needConfirm=" + needConfirm);

            // Dismiss the already existing dialog
            if (kickOffDialog != null) {
                // Repeated calls keep only the newest dialog on screen; showKickedOffDialog
                // overwrites the field right after.
                kickOffDialog.dismiss();
            }
            // Continue to show logout dialog
            showKickedOffDialog(context);
        } else {
            doLogoutAndGoLogin(context);
        }
    }

    /**
     * Joins the fixed app label with the web container version from AppPreference, separated by "
     * / ".
     */
    public static String appNameWithVersion() {
        String version = "engage 3.1.0.3300 (2109131031)";
        version += (" / " + AppPreference.getInstance().getWebContainerVersion().getVersion());

        return version;
    }

    /**
     * Compare two versions. Both versions are splitted by "." and compare by numbers.
     *
     * <p>Version1 bigger than version2, return > 0
     * <p>Version1 equal to version2, return === 0
     * <p>Version1 smaller to version2, return < 0
     *
     * @param version1
     * @param version2
     */
    public static int compareVersions(String version1, String version2) {
        // Identical strings return 0 without splitting or parsing.
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1array = version1.split("\\.");
        String[] version2array = version2.split("\\.");

        // After the skip loop, i is the index of the first differing part, or the length of the
        // shorter array.
        int i = 0;
        // Skip the same parts
        for (; i < version1array.length; i++) {
            if (i < version2array.length && version1array[i].equals(version2array[i])) {
                continue;
            } else {
                break;
            }
        }

        // Parts are compared as integers, not text. For example, 1.2.10 against 1.2.9 skips two
        // equal parts and compares 10 with 9, giving a positive result. A part that is not a
        // number throws NumberFormatException.
        if (i < version1array.length && i < version2array.length) {
            // Compare the first not equal
            return Integer.valueOf(version1array[i]).compareTo(Integer.valueOf(version2array[i]));
        } else {
            // Test the left part, if have non-zero, return is bigger
            // And if 0.0.0 and 0, return as they are equal
            if (i < version1array.length) {
                // Extra trailing parts count only if one is non-zero: 1.0.0 against 1 gives 0,
                // while 1.0.1 against 1 gives 1. The loop stops at the first non-zero part.
                boolean zeroOnly = true;
                for (; i < version1array.length && zeroOnly; i++) {
                    zeroOnly &= Integer.parseInt(version1array[i]) == 0;
                }

                return zeroOnly ? 0 : 1;
            } else if (i < version2array.length) {
                // Mirror of the branch above with the sign flipped: 1 against 1.0.2 gives -1.
                boolean zeroOnly = true;
                for (; i < version2array.length && zeroOnly; i++) {
                    zeroOnly &= Integer.parseInt(version2array[i]) == 0;
                }

                return zeroOnly ? 0 : -1;
            }

            // Reached when both arrays end at the same index, for example 1.2. against 1.2, since
            // split drops the trailing empty part.
            return 0;
        }
    }

    /**
     * Estimates the screen diagonal in inches from pixel size divided by the density bucket. For
     * example, 1080 x 1920 at densityDpi 480 gives 2.25 and 4.0 inches, so sqrt(5.0625 + 16) ≈
     * 4.59.
     */
    public static float getScreenInchSizeByDensityDpi(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        double x = displayMetrics.widthPixels / (double) displayMetrics.densityDpi;
        double y = displayMetrics.heightPixels / (double) displayMetrics.densityDpi;

        double inchSize = Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));

        return (float) inchSize;
    }

    /**
     * Same diagonal estimate, but using the reported physical dots per inch on each axis instead
     * of the density bucket, so the two methods can give different sizes on one device.
     */
    public static float getScreenInchSizeByXYDpi(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        double x = (double) displayMetrics.widthPixels / displayMetrics.xdpi;
        double y = (double) displayMetrics.heightPixels / displayMetrics.ydpi;

        double inchSize = Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));

        return (float) inchSize;
    }

    /**
     * Without ignoreProtocol the URLs only have to match ignoring case.
     */
    public static boolean isSameUrl(String urlA, String urlB, boolean ignoreProtocol) {
        if (!ignoreProtocol) {
            return urlA.equalsIgnoreCase(urlB);
        } else {
            String[] urlAParts = urlA.toLowerCase().split("htt(p|ps):");
            String[] urlBParts = urlB.toLowerCase().split("htt(p|ps):");
            if (urlAParts.length > 1 && urlBParts.length > 1) {
                return urlAParts[1].equalsIgnoreCase(urlBParts[1]);
            } else {
                return false;
            }
        }
    }

    /**
     * Appends a slash only when one is missing, so repeated calls still end in a single slash.
     */
    public static String fixBaseUrl(String literalBaseUrl) {
        if (!literalBaseUrl.endsWith("/")) {
            literalBaseUrl += "/";
        }
        return literalBaseUrl;
    }

    /**
     * Builds model/Android release/Tablet or Phone/brand, with the tablet choice taken from
     * DeviceSupport for the application context.
     */
    public static String getModelName() {

        boolean pureTablet = DeviceSupport.isTabletDevice(EvcManager.Companion.getApplicationContext());

        return Build.MODEL + "/" +
                "Android " + Build.VERSION.RELEASE + "/" +
                (pureTablet ? "Tablet" : "Phone") + "/" +
                Build.BRAND;
    }

    public static void loadRotatePrompt(Activity activity, EnterClassParams params) {
        Intent intent = new Intent(activity, RotateActivity.class);
        intent.putExtra("enterClassParams", params);
        // The same code 10000 is put in the extras and passed to startActivityForResult, so the
        // result comes back to this activity's onActivityResult with that code.
        intent.putExtra("requestCode", 10000);
        activity.startActivityForResult(intent, 10000);
    }

    public static void setFullScreen(View rootView) {
        if (rootView == null) {
            return;
        }
        // Hides the status and navigation bars and lets content lay out behind them with stable
        // insets; with IMMERSIVE_STICKY an edge swipe shows the bars briefly and they hide again
        // by themselves.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;

        rootView.setSystemUiVisibility(uiOptions);
    }

    public static Date parseDate(String dateString) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and so
        // should not be shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
        Date ret = null;
        try {
            // A trailing literal Z is rewritten to +00:00 before parsing. On ParseException the
            // stack trace is printed and null is returned; a null dateString throws
            // NullPointerException.
            ret = formatter.parse(dateString.replaceAll("Z$", "+00:00"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
