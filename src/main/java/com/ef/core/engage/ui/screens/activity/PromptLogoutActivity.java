package com.ef.core.engage.ui.screens.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

/**
 * Started by the application when the user's sign-in was invalidated elsewhere (e.g. by the
 * classroom): tells the user the session expired, then signs out to the login screen. It shows
 * nothing but the dialog.
 */
public class PromptLogoutActivity extends BaseSimpleActivity {

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        actionBarWrapper.hide();
        // Sign-out hangs on dismissal, not on the button, whose callback is null. Closing the
        // dialog in any way signs out.
        showAlertDialogOneButtonWithDismissListener(Utils.getStaticTranslation(ApplicationBlurbs.BLURBS_TOKEN_EXPIRED_TITLE),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TOKEN_EXPIRED),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT), null,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resetMaterialDialog();
                        EFDroidApp.get().logout();
                        // The screen has no content of its own, so it finishes once sign-out has
                        // started.
                        finish();
                    }
                });
    }
}
