/*
 * Pairs each runtime permission the app asks for with a translated description, and builds the
 * alert for permissions the learner refused. createPermissionsDialog puts one description per line
 * under a translated title. Its settings button opens the system details page of this app's
 * package, and cancel only closes the dialog. The dialog is created but not shown; the caller
 * shows it.
 */
package com.ef.core.engage.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ef.engage.common.ApplicationBlurbs;

/**
 * Runtime permissions the module screens need, and the dialog shown when the learner refused
 * them.
 */
public class PermissionHelper {

    public enum Permission {
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, ApplicationBlurbs.BLURB_MICROPHONE_ACCESS);

        /**
         * The Manifest permission string, given out by getPermissionName.
         */
        private final String permissionName;
        /**
         * Blurb translated with Utils.getStaticTranslation to become this permission's line in the
         * dialog message.
         */
        private final ApplicationBlurbs description;

        Permission(String permissionName, ApplicationBlurbs description) {
            this.permissionName = permissionName;
            this.description = description;
        }

        public String getPermissionName() {
            return permissionName;
        }
    }

    private PermissionHelper() {
    }

    /**
     * A dialog that says which permissions are missing and offers the app's system settings,
     * where they can be granted; null when no permission is given.
     */
    public static Dialog createPermissionsDialog(final Activity activity, Permission[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return null;
        }
        StringBuilder message = new StringBuilder();
        for (Permission permission : permissions) {
            // A newline goes only between entries, so two permissions give "A\nB" with no trailing
            // break.
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(Utils.getStaticTranslation(permission.description));
        }
        return new AlertDialog.Builder(activity)
                .setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_ACCESS_PERMISSION))
                .setMessage(message.toString())
                .setPositiveButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SETTINGS),
                        (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        })
                .setNegativeButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CANCEL), null)
                .create();
    }
}
