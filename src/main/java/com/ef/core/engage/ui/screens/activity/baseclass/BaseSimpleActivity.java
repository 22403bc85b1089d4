/*
 * Base activity that the app's screens extend, fixing the start-up order and giving shared UI
 * helpers. onCreate is final: it drops saved fragment state, sets up the context, BlurbUtils and
 * ActionBarWrapper, then runs the activateAppIfNeed hook. If the app is then activated it calls
 * createView; otherwise it restarts the app and finishes. The alert helpers share one dialog slot
 * made of materialBuilder and materialDialog, and a new dialog is built only while that slot is
 * empty. The one- and two-button alerts turn sync off when requested, and the default dismiss
 * listener empties the slot and turns sync back on. Further helpers show a progress dialog, toasts
 * and snackbars, start screens by intent action, and look up dependencies through the Application.
 */
package com.ef.core.engage.ui.screens.activity.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ef.core.engage.DI.DependencyContainer.IApplicationDependencyContainer;
import com.ef.core.engage.DI.DependencyContainer.IApplicationDependencyContainerProvider;
import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.ISimpleBaseView;
import com.ef.core.engage.ui.screens.components.ActionBarWrapper;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.screens.widget.MaterialDialog.ButtonCallback;
import com.ef.core.engage.ui.screens.widget.MaterialDialog.MaterialBuilder;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLServiceProvider;
import com.ef.engage.domainlayer.providers.BlurbUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

public abstract class BaseSimpleActivity extends AppCompatActivity implements ISimpleBaseView, IApplicationDependencyContainerProvider,
        IDomainURLServiceProvider {

    /**
     * Public string keys; no code in this class reads or writes them.
     */
    public static final String HOST = "host";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String SESSION = "session";
    public static final String LANGUAGE = "language";
    public static final String TOKEN = "token";
    public static final String IS_NEW_HOUSE = "isNewHouse";

    /**
     * Created in onCreate from the support action bar, so it is set before createView runs.
     */
    protected ActionBarWrapper actionBarWrapper;
    /**
     * Set to this activity in onCreate and cleared in onDestroy; the toast and snackbar lambdas
     * check it so they do nothing once the activity is destroyed.
     */
    protected Context context;
    protected BlurbUtils blurbUtils;
    protected ProgressDialog inProgressDialog;
    /**
     * Builder for the next alert, filled in on the UI thread; it is reset to null once a dialog is
     * built from it or the slot is cleared.
     */
    protected MaterialBuilder materialBuilder;
    /**
     * The single current alert; while it is non-null, further alert requests do not build another
     * dialog.
     */
    protected MaterialDialog materialDialog;
    /**
     * Fallback for any alert request that passes a null callback.
     */
    public DefaultCallback defaultCallback = new DefaultCallback();
    protected NetworkErrorCallback networkErrorCallback = new NetworkErrorCallback();

    /**
     * Final so subclasses cannot reorder start-up; they plug in through activateAppIfNeed and
     * createView instead.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved fragment state is dropped so fragments are not restored automatically
        if (savedInstanceState != null) {
            // This is done before super.onCreate because that call is what restores fragments from
            // the bundle.
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);

        context = this;
        blurbUtils = new BlurbUtils(this);
        actionBarWrapper = new ActionBarWrapper(getSupportActionBar());

        // Runs before the activation check so a subclass can activate the app here and still reach
        // createView.
        activateAppIfNeed();
        if (EFDroidApp.get().isAppActivated()) {
            createView(savedInstanceState);
        } else {
            // restartApp only posts its intent to the UI thread, while finish takes effect
            // straight away on this screen.
            restartApp();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so toasts or snackbars still queued on the UI thread return early.
        context = null;
        if (materialDialog != null) {
            // The dialog is dismissed before the window goes away; the fields themselves are not
            // reset here.
            materialDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hook for building the screen's UI; it is called only when the app is activated and gets the
     * bundle with fragment state already removed.
     */
    protected void createView(Bundle savedInstanceState) {
    }

    /**
     * Hook that runs before the activation check; empty by default.
     */
    protected void activateAppIfNeed() {
    }

    /**
     * Phones are locked to portrait and tablets follow the user's choice; nothing in this class
     * calls it, so subclasses must.
     */
    protected void setOrientation() {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    public IApplicationDependencyContainer getApplicationDependencyContainer() {
        // Casts the Application, so it throws ClassCastException unless the Application implements
        // IApplicationDependencyContainerProvider.
        return ((IApplicationDependencyContainerProvider) this.getApplication()).getApplicationDependencyContainer();
    }

    /**
     * The web views a screen hosts (EngageWebView) read their domains from their screen.
     */
    @Override
    public IDomainURLService getDomainURLService() {
        // Delegates to the app-wide container, so every screen gets the same domain service the
        // container holds.
        return getApplicationDependencyContainer().getDomainURLService();
    }

    /**
     * Starts a screen chosen only by intent action, with no component set, so the system resolves
     * the target through intent filters. Null extra maps are skipped; a key present in both maps
     * ends up with its string value, because string extras are added second.
     */
    public void navigateToActivityAccordingToAction(String action, boolean shouldFinishCurrentActivity, Map<String, Boolean> bExtras, Map<String, String> sExtras) {
        Intent intent = new Intent();

        if (bExtras != null) {
            for (String s: bExtras.keySet()) {
                intent.putExtra(s, bExtras.get(s));
            }
        }

        if (sExtras != null) {
            for (String s: sExtras.keySet()) {
                intent.putExtra(s, sExtras.get(s));
            }
        }
        intent.setAction(action);
        startActivity(intent);

        if (shouldFinishCurrentActivity) {
            // The no-animation transition is applied after finish so closing this screen does not
            // animate.
            finish();
            overridePendingTransition(R.anim.activity_transition_no_anim, R.anim.activity_transition_no_anim);
        }
    }

    @Override
    public void goBack() {
        // Posted to the UI thread so presenters can call it from a background thread.
        runOnUiThread(() -> finish());
    }

    @Override
    public void restartApp() {
        runOnUiThread(() -> {
            Intent intent = new Intent();
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task before
            // the reboot action's activity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("com.ef.core.engage.englishtown.ACTION_REBOOT");
            startActivity(intent);
        });
    }

    /**
     * Public entry that builds the dialog with the given theme; it has no extra and uses the
     * default dismiss listener.
     */
    public void showDialogTwoButtonsWithExtra(String title, String content, String positiveText, String negativeText, int theme, ButtonCallback callback) {
        showDialogTwoButtonsWithExtra(title, content, positiveText, negativeText, new MaterialBuilder(this, theme), callback, null, null);
    }

    protected void showDialogTwoButtonsWithExtra(final String title, final String content, final String positiveText, final String negativeText,
                                                 final ButtonCallback callback, final Object extra, OnDismissListener onDismissListener) {
        showDialogTwoButtonsWithExtra(title, content, positiveText, negativeText, new MaterialBuilder(this), callback, extra, onDismissListener);
    }

    /**
     * Core two-button path. Sync is turned off at once, before the UI work is posted. Null strings
     * become "" and a null callback becomes defaultCallback. The dialog is built only when
     * materialDialog is empty, so a request made while an alert exists does not replace it.
     */
    private void showDialogTwoButtonsWithExtra(final String title, final String content, final String positiveText, final String negativeText,
                                               final MaterialBuilder builder, final ButtonCallback callback, final Object extra, OnDismissListener onDismissListener) {

        SyncStateManager.getInstance().disableSync();
        runOnUiThread(() -> {
            if (materialBuilder == null) {
                materialBuilder = builder;
                materialBuilder = materialBuilder.title(title == null ? "" : title);
                materialBuilder = materialBuilder.content(content == null ? "" : content);
                materialBuilder = materialBuilder.positiveText(positiveText == null ? "" : positiveText);
                materialBuilder = materialBuilder.negativeText(negativeText == null ? "" : negativeText);
                // Button clicks go to this callback; which of its methods runs for each button is
                // decided inside MaterialDialog.
                materialBuilder = materialBuilder.callback(callback == null ? defaultCallback : callback);
                // Not cancelable, so the dialog must be closed through its buttons or by code, and
                // the dismiss listener stays the place where the slot is cleared.
                materialBuilder = materialBuilder.dismissListener(onDismissListener == null ? getDefaultOnDismissListener() : onDismissListener).
                        cancelable(false);
            }
            if (materialDialog == null) {
                materialDialog = materialBuilder.build();
                // The extra is stored by runtime type: an int passed by a WithExtraInt caller
                // arrives boxed as Integer and goes to setExtraInt, Strings go to setExtraString,
                // and anything else goes to setExtraObject.
                if (extra != null) {
                    if (extra instanceof Integer)
                        materialDialog.setExtraInt((Integer) extra);
                    else if (extra instanceof String)
                        materialDialog.setExtraString((String) extra);
                    else
                        materialDialog.setExtraObject(extra);
                }

                // Reset so the next request starts from a fresh builder instead of reusing this
                // one's settings.
                materialBuilder = null;
            }
        });
    }

    /**
     * Same slot logic as the other alerts, but with a caller-supplied view and no title; unlike
     * them it does not turn sync off.
     */
    protected void showCustomDialogWithOneButton(final View contentView, final String positiveText, final ButtonCallback callback) {
        runOnUiThread(() -> {
            if (materialBuilder == null) {
                materialBuilder = new MaterialBuilder(BaseSimpleActivity.this);
                materialBuilder = materialBuilder.setView(contentView);
                materialBuilder = materialBuilder.positiveText(positiveText == null ? "" : positiveText);
                materialBuilder = materialBuilder.callback(callback == null ? defaultCallback : callback);
                // The default listener turns sync on when dismissed even though this path never
                // turned it off.
                materialBuilder = materialBuilder.dismissListener(getDefaultOnDismissListener()).cancelable(false);
            }
            if (materialDialog == null) {
                materialDialog = materialBuilder.build();
                materialBuilder = null;
            }
        });
    }

    /**
     * Passes a null dismiss listener, which the core method replaces with the default one.
     */
    private void showDialogTwoButtonsWithExtra(final String title, final String content, final String positiveText, final String negativeText, final ButtonCallback callback, final Object extra) {
        showDialogTwoButtonsWithExtra(title, content, positiveText, negativeText, callback, extra, null);
    }

    /**
     * One-button counterpart of the two-button core: sync off, null strings become "", and the
     * same type-based extra handling.
     */
    private void showAlertDialogOneButtonWithExtra(final String title, final String content, final String positiveText,
                                                   final ButtonCallback callback, final Object extra, OnDismissListener onDismissListener) {
        SyncStateManager.getInstance().disableSync();
        runOnUiThread(() -> {
            if (materialBuilder == null) {
                materialBuilder = new MaterialBuilder(BaseSimpleActivity.this);
                materialBuilder = materialBuilder.title(title == null ? "" : title);
                materialBuilder = materialBuilder.content(content == null ? "" : content);
                materialBuilder = materialBuilder.positiveText(positiveText == null ? "" : positiveText);
                materialBuilder = materialBuilder.callback(callback == null ? defaultCallback : callback);
                materialBuilder = materialBuilder.dismissListener(onDismissListener == null ? getDefaultOnDismissListener() : onDismissListener).
                        cancelable(false);
            }
            if (materialDialog == null) {
                materialDialog = materialBuilder.build();
                if (extra != null) {
                    if (extra instanceof Integer)
                        materialDialog.setExtraInt((Integer) extra);
                    else if (extra instanceof String)
                        materialDialog.setExtraString((String) extra);
                    else
                        materialDialog.setExtraObject(extra);
                }
                materialBuilder = null;
            }
        });
    }

    @Override
    public void showAlertDialog(String message) {
        // A plain alert message is shown as the network error dialog with OK and Settings buttons.
        showNetworkAlertDialog(message);
    }

    @Override
    public void showAlertDialogOneButton(String title, String content, String positiveText, ButtonCallback callback) {
        // Passes the default listener itself, which ends the same way as passing null would.
        showAlertDialogOneButtonWithExtra(title, content, positiveText, callback, null, getDefaultOnDismissListener());
    }

    @Override
    public void showAlertDialogOneButtonWithDismissListener(String title, String content, String positiveText, ButtonCallback callback, OnDismissListener dismissListener) {
        showAlertDialogOneButtonWithExtra(title, content, positiveText, callback, null, dismissListener);
    }

    @Override
    public void showAlertDialogOneButtonWithExtraInt(String title, String content, String positiveText, ButtonCallback callback, int extra) {
        showAlertDialogOneButtonWithExtra(title, content, positiveText, callback, extra, getDefaultOnDismissListener());
    }

    @Override
    public void showAlertDialogTwoButtons(String title, String content, String positiveText, String negativeText, ButtonCallback callback) {
        showDialogTwoButtonsWithExtra(title, content, positiveText, negativeText, callback, null);
    }

    @Override
    public void showAlertDialogTwoButtonsWithDismissListener(String title, String content, String positiveText, String negativeText, ButtonCallback callback, OnDismissListener dismissListener) {
        showDialogTwoButtonsWithExtra(title, content, positiveText, negativeText, callback, null, dismissListener);
    }

    @Override
    public void showAlertDialogTwoButtonsWithExtraInt(String title, String content, String positiveText, String negativeText, ButtonCallback callback, int extra) {
        showDialogTwoButtonsWithExtra(title, content, positiveText, negativeText, callback, extra);
    }

    @Override
    public void showAlertDialogTwoButtonsWithExtraObject(String title, String content, String positiveText, String negativeText, ButtonCallback callback, Object extra) {
        showDialogTwoButtonsWithExtra(title, content, positiveText, negativeText, callback, extra);
    }

    @Override
    public void showAlertDialogTwoButtonsWithExtraString(String title, String content, String positiveText, String negativeText, ButtonCallback callback, String extra) {
        showDialogTwoButtonsWithExtra(title, content, positiveText, negativeText, callback, extra);
    }

    /**
     * Returns a new listener on each call. On dismiss it empties the dialog slot and turns sync
     * back on, which pairs with the disableSync call made when the alert was requested.
     */
    protected OnDismissListener getDefaultOnDismissListener() {
        return new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                resetMaterialDialog();
                SyncStateManager.getInstance().enableSync();
            }
        };
    }

    /**
     * The builder is only cleared when a dialog exists; a builder left pending with no dialog is
     * kept.
     */
    protected void resetMaterialDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
            materialBuilder = null;
        }
    }

    @Override
    public void showDialogInProgress() {
        runOnUiThread(() -> {
            // Created once and then reused; cancelable is false, so only hideDialogInProgress or
            // the activity ending closes it.
            if (inProgressDialog == null) {
                inProgressDialog = new ProgressDialog(BaseSimpleActivity.this);
                inProgressDialog.setIndeterminate(true);
                inProgressDialog.setCancelable(false);
            }
            // Checking isShowing makes repeated calls harmless.
            if (!inProgressDialog.isShowing()) {
                inProgressDialog.show();
            }
        });
    }

    @Override
    public void showToastMessage(String msg) {
        // Null or empty messages are dropped before anything is posted.
        if (TextUtils.isEmpty(msg)) return;
        runOnUiThread(() -> {
            if (context == null) return;
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    protected void setStatusBarTransparent() {
        // Not called in this class; subclasses opt in to a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void hideDialogInProgress() {
        runOnUiThread(() -> {
            // A null check covers calls made before any progress dialog was shown.
            if (inProgressDialog != null && inProgressDialog.isShowing()) {
                inProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void showDownloadOverCellularError() {
        // Uses an empty title and a null callback, so defaultCallback handles the OK button.
        showAlertDialogOneButton("", Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DOWNLOAD_OVER_CELLULAR_HINT),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK), null);
    }

    @Override
    public void showSnackBarError(String errorMessage) {
        // Null or empty messages are ignored, just as for toasts.
        if (TextUtils.isEmpty(errorMessage)) return;
        runOnUiThread(() -> {
            if (context == null) return;
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            // Reaches into the snackbar's own text view to recolour it white on red and to allow
            // up to five lines instead of the default wrapping.
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(context, R.color.whiteColor));
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.sp_red));
            textView.setMaxLines(5);
            snackbar.show();
        });
    }

    public void showNetworkAlertDialog(String message) {
        // OK is the positive button and Settings the negative one, so networkErrorCallback opens
        // Wi-Fi settings from the negative side.
        showAlertDialogTwoButtons(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_ERROR), message, Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SETTINGS), networkErrorCallback);
    }

    /**
     * Every handler is empty, so a dialog given no callback runs no code of its own when its
     * buttons are used.
     */
    public class DefaultCallback extends ButtonCallback {

        @Override
        public void onPositive(MaterialDialog dialog) {

        }

        @Override
        public void onNegative(MaterialDialog dialog) {

        }

        @Override
        public void onNeutral(MaterialDialog dialog) {

        }

        @Override
        public void onAny(MaterialDialog dialog) {

        }
    }

    /**
     * Handles the network error dialog built by showNetworkAlertDialog.
     */
    public class NetworkErrorCallback extends ButtonCallback {

        @Override
        public void onPositive(MaterialDialog dialog) {

        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }

        @Override
        public void onNeutral(MaterialDialog dialog) {

        }

        @Override
        public void onAny(MaterialDialog dialog) {
            // Turns sync back on when MaterialDialog calls onAny, in addition to the default
            // dismiss listener doing the same.
            SyncStateManager.getInstance().enableSync();
        }
    }

}
