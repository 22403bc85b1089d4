/*
 * Opens a backup URL through ACTION_VIEW, but only when the CN_SUPPORT feature is enabled and the
 * URL is neither null nor empty; in every other case it shows a short toast instead. The stored
 * context is used both to start the activity and to show the toast.
 */
package com.ef.core.engage.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.engage.common.Feature;

public class SupportHandlerDefault implements ISupportHandler {

    private final Context context;

    public SupportHandlerDefault(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Open a web page on a browser
     */
    public void contactSupport(String backUpURL) {
        if (EFDroidApp.get().getApplicationDependencyContainer().getFeatureManager().isEnabled(Feature.CN_SUPPORT) && null != backUpURL && !backUpURL.isEmpty()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(backUpURL));
            // NEW_TASK allows the start from a non-activity context, such as the application
            // context that UpdateHelper passes in.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            Toast.makeText(context, "You need Google Play Store to continue", Toast.LENGTH_SHORT).show();
        }
    }
}
