package com.ef.core.engage.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.ef.engage.common.ApplicationBlurbs;

/**
 * What every web screen of the app shares.
 */
public class GeneralWebView {

    private GeneralWebView() {
    }

    /**
     * Lets the learner decide whether a page with a certificate problem loads: continue proceeds,
     * cancel (also by back) stops the load.
     */
    public static void showSSLErrorAlertDialogBox(Activity activity, final SslErrorHandler handler, SslError error) {
        // With no activity able to show the dialog, the load is cancelled, so the handler is never
        // left waiting.
        if (!Utils.hasValidActivity(activity)) {
            handler.cancel();
            return;
        }
        // Every way out of the dialog calls exactly one of proceed or cancel on the handler.
        new AlertDialog.Builder(activity)
                .setMessage(error.toString())
                .setPositiveButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CONTINUE),
                        (dialog, which) -> handler.proceed())
                .setNegativeButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CANCEL),
                        (dialog, which) -> handler.cancel())
                .setOnCancelListener(dialog -> handler.cancel())
                .show();
    }
}
