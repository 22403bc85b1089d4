/*
 * Runs setup once per app version at start-up. performStartActions compares the installed version
 * code with the one stored in the installationSp preferences. When they differ,
 * installOrUpdateAssets unpacks the bundled android.zip into the web container folder for the
 * default version and creates the ASR directory, and only then records the new version. Because
 * the version is saved last, a failed install is tried again on the next start.
 */
package com.ef.evc2015.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.ef.evc.classroom.common.LocalPathResolver;
import com.ef.evc.classroom.service.Zip;
import com.ef.evc2015.R;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;

import java.io.File;
import java.io.IOException;

public class LifecycleActions {

    private static final String APP_VERSION_KEY = "app_version_key";

    private static final String TAG = "LifecycleActions";

    private static void logMessage(final String s) {
        Logger.i(TAG, s);
    }

    /**
     * Synchronized on the class, so two concurrent start calls cannot unpack into the same folder
     * at once.
     */
    public static synchronized void performStartActions(final Context context) {
        logMessage("performStartActions");
        final SharedPreferences sp = context.getSharedPreferences("installationSp", Context.MODE_PRIVATE);
        int currentVersion = Utils.getApplicationVersionCode(context);
        // Defaults to 0 when nothing is stored, so a first install differs from any nonzero
        // version code.
        int lastVersion = sp.getInt(APP_VERSION_KEY, 0);
        // Only inequality is checked, so a downgrade also reinstalls the assets.
        if (currentVersion != lastVersion) {
            try {
                installOrUpdateAssets(context, sp, currentVersion, lastVersion);
                logMessage("App will update from version " + lastVersion + " to " + currentVersion);
            } catch (final Exception ex) {
                // Catches the RuntimeException thrown below as well, so start-up carries on while
                // the stored version keeps its old value.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 安装或升级应用程序需要的资源，例如离线包。
     */
    private static void installOrUpdateAssets(final Context context, final SharedPreferences sp, final int currentVersion, final int lastVersion) {
        // 默认的网页容器的版本号
        final String defaultWebContainerVersion = context.getString(R.string.default_web_container_version);
        try {
            // 将压缩包解压到本地
            final File offlinePackageDir = new File(LocalPathResolver.getOfflinePackageDir());
            offlinePackageDir.mkdirs();
            // Places a .nomedia entry in the offline folder, which Android's media scanner takes
            // as a sign to skip it.
            new File(offlinePackageDir, ".nomedia").mkdir();
            Logger.i(TAG, "updateOrFirstTimeInstall, unzip the android.zip");
            Zip.unpackToDir(context.getAssets().open("android.zip"), LocalPathResolver.getWebContainerPath(defaultWebContainerVersion));
            // 创建ASR目录
            new File(LocalPathResolver.getAsrHMMDir()).mkdirs();
            // 更新版本号
            sp.edit().putInt(APP_VERSION_KEY, currentVersion).commit();
        } catch (final IOException e) {
            // An unreadable asset or a failed unpack surfaces as this exception, which
            // performStartActions catches.
            throw new RuntimeException("Cannot start app", e);
        }
    }
}
