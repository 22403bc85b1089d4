package com.ef.core.engage.ui.screens.activity.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.databinding.ProgressSyncLayoutBinding;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.utils.ActivityHelper;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.UpdateHelper;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.LevelChangeBehaviorEnum;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

/**
 * Base for screens with a presenter and long-running work: it creates the presenter when the view
 * is built (createPresenter), registers it on the domain bus when the presenter asks for it, shows
 * the progress sync state in the screen's sync bar and handles the common dialogs of IBaseView.
 * The presenter is disposed with the screen.
 */
public abstract class BaseActivity<V extends IBaseView, P extends BasePresenter> extends BaseSimpleActivity implements IBaseView {

    /**
     * Time the sync bar keeps showing a finished sync before it hides.
     */
    private static final long SYNC_BAR_HIDE_DELAY = 2000;

    /**
     * Null until createView has run. Code that can run earlier, such as onDestroy of a screen
     * never built, must check it.
     */
    protected P basePresenter;

    /**
     * Exists from construction but does nothing until attach finds a syncLayout.
     */
    protected final SyncBar syncBar = new SyncBar();

    /**
     * Called from createView; subclasses read what the presenter needs (e.g. intent extras) before
     * calling super.createView.
     */
    public abstract P createPresenter();

    /**
     * Returns null before createView.
     */
    public P getPresenter() {
        return basePresenter;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // The presenter is built only after the base view setup. Bus registration is not
        // automatic: each screen calls registerBusListener itself.
        basePresenter = createPresenter();
    }

    /**
     * Puts the presenter on the domain bus, once, when it asks for events.
     */
    protected void registerBusListener() {
        // Repeated calls are harmless, for example a splash retry, and a presenter that needs no
        // events is never registered.
        if (basePresenter != null && basePresenter.isNeedBusListener() && !basePresenter.isListenersRegistered()) {
            basePresenter.registerListeners();
        }
    }

    protected void unregisterBusListener() {
        if (basePresenter != null && basePresenter.isListenersRegistered()) {
            // Only a registered presenter is unregistered, so this is safe after a presenter that
            // never registered.
            basePresenter.unregisterLiseners();
        }
    }

    public AbstractDomainProvider getDomainProvider() {
        return EFDroidApp.get().getDomainProvider();
    }

    @Override
    protected void onDestroy() {
        // The order matters: off the bus first, so no event reaches a disposed presenter. Then
        // dispose, then drop the sync bar's pending hide.
        unregisterBusListener();
        if (basePresenter != null) {
            basePresenter.dispose();
        }
        syncBar.detach();
        super.onDestroy();
    }

    /**
     * Shows the current progress sync state in the sync bar, or hides the bar.
     */
    protected void updateProgressSync(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show false always hides. show true picks the view from the stored sync state.
                if (!show) {
                    syncBar.hide();
                    return;
                }
                switch (SyncStateManager.getInstance().getSyncState()) {
                    case SyncStateManager.SyncState.STATE_SYNCING:
                        syncBar.showSyncing();
                        break;
                    case SyncStateManager.SyncState.STATE_FAILED_PROGRESS:
                    case SyncStateManager.SyncState.STATE_FAILED_ENROLLMENT:
                        syncBar.showFailed();
                        break;
                    // Every other state, including a finished sync, hides the bar instead of
                    // showing success.
                    default:
                        syncBar.hide();
                        break;
                }
            }
        });
    }

    @Override
    public void onProgressSyncStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncBar.showSyncing();
            }
        });
    }

    @Override
    public void onProgressSyncStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncBar.hide();
            }
        });
    }

    @Override
    public void onProgressSyncFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncBar.showFailed();
            }
        });
    }

    @Override
    public void onProgressSyncSucceeded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncBar.showSucceeded();
            }
        });
    }

    /**
     * The screen shows data of the level that was left, so it closes.
     */
    @Override
    public void afterSwitchLevel() {
        goBack();
    }

    /**
     * The user was signed out: back to the login screen, on a new task.
     */
    @Override
    public void afterLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ActivityHelper.ACTION_LOGIN);
                // NEW_TASK with CLEAR_TASK empties the back stack, so back cannot return to a
                // signed-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void showLoginWithEmailDialog(String message) {
        showAlertDialogOneButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN), message,
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK), null);
    }

    /**
     * The message is a title and a body separated by a blank line; confirming signs the user out.
     */
    @Override
    public void showTokenInvalidDialog(String message) {
        // With no blank line, or a null message, the title is empty and the whole message is the
        // body.
        String title = "";
        String content = message;
        // Only the first blank line splits. "A\n\nB\n\nC" gives title "A" and body "B\n\nC".
        if (message != null && message.contains("\n\n")) {
            title = message.substring(0, message.indexOf("\n\n"));
            // +2 skips the two newlines of the separator.
            content = message.substring(message.indexOf("\n\n") + 2);
        }
        showAlertDialogOneButton(title, content, Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        EFDroidApp.get().logout();
                    }
                });
    }

    @Override
    public void showLogoutDialog(String message) {
        showAlertDialogOneButton("", message, Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        getPresenter().logout("");
                    }
                });
    }

    /**
     * The callback, when one is given, is the dialog's button callback.
     */
    @Override
    public void showNavigateDialog(String message, Object callback) {
        showAlertDialogOneButton("", message, Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK),
                callback instanceof MaterialDialog.ButtonCallback ? (MaterialDialog.ButtonCallback) callback : null);
    }

    @Override
    public void showCriticalError(String title, String message) {
        showAlertDialogOneButton(title, message, Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK), null);
    }

    /**
     * Offers the enrolled level found by the background sync; switching is up to the user.
     */
    @Override
    public void showEnrollmentChangedInBackground(int eid, LevelChangeBehaviorEnum behavior) {
        // Only SELECTABLE offers a choice. Every other behaviour shows nothing here.
        if (behavior != LevelChangeBehaviorEnum.SELECTABLE) {
            return;
        }
        showAlertDialogTwoButtonsWithExtraInt(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LEVEL_CHANGE),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LEVEL_CHANGE_NOTIFICATION),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CHANGE_LEVEL),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_STAY_LEVEL),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The enrollment id travels with the dialog as its extra int and is read
                        // back on the positive button.
                        getPresenter().switchLevel(dialog.getExtraInt());
                    }
                }, eid);
    }

    @Override
    public void showForceUpdateDialog() {
        showAlertDialogOneButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PLEASE_UPDATE),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_FORCED_UPDATE),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UPDATE_BUTTON),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        new UpdateHelper(BaseActivity.this).doUpdate();
                    }
                });
    }

    /**
     * Asks to submit the progress that could not be synced; "now" runs the progress sync again.
     */
    @Override
    public void showUpdateProgressDialog(String message) {
        showAlertDialogTwoButtons(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SUBMIT_PROGRESS), message,
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SUBMIT_NOW),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SUBMIT_LATER),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        getPresenter().getEngageUtilities().syncProgress();
                    }
                });
    }

    /**
     * A unit that is still locked was tapped.
     */
    public void showLockDialogBox() {
        // Without a presenter the normal lesson-locked text is shown.
        String content = getPresenter() != null && getPresenter().isInReviewMode()
                ? Utils.getStaticTranslation(ApplicationBlurbs.BLURB_REVIEW_LESSON_LOCKED_CONTENT)
                : Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LESSON_LOCKED_CONTENT);
        showAlertDialogOneButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNIT_LOCKED_TITLE), content,
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT), null);
    }

    /**
     * The content needs a newer app version; the user may update now.
     */
    public void showAppNeedUpdateDialog() {
        showAlertDialogTwoButtons(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PLEASE_UPDATE),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_APP_UPDATE_MESSAGE),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UPDATE_NOW),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UPDATE_LATER),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        new UpdateHelper(BaseActivity.this).doUpdate();
                    }
                });
    }

    // Screens that show no downloads or view model keep these empty.

    @Override
    public void updateItemsDownloadStatus(int enrollmentId, DownloadStates downloadStates) {
    }

    /**
     * These callbacks must exist because of IBaseView. Screens with downloads or a view model
     * override them.
     */
    @Override
    public void updateDownloadingProgress(int itemId, int progress) {
    }

    @Override
    public void setItemsDownloadStatus(int itemId, DownloadStates downloadStates) {
    }

    @Override
    public void setDownloadingProgress(int itemId, int progress) {
    }

    @Override
    public void updateModelData(Object modelData) {
    }

    @Override
    public void refreshView() {
    }

    /**
     * The progress sync bar (layout progress_sync_layout, included with id syncLayout) of screens
     * that have one; on other screens it does nothing.
     */
    public class SyncBar {

        /**
         * Null without a syncLayout or after detach. Every method below then does nothing.
         */
        private ProgressSyncLayoutBinding binding;
        /**
         * GONE until attach picks the hidden visibility.
         */
        private int hiddenVisibility = View.GONE;
        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        /**
         * @param keepSpace true keeps the bar's room in the layout while it is hidden (INVISIBLE),
         *                  for screens that size their content from the window; false collapses it.
         */
        public void attach(boolean keepSpace) {
            // findViewById needs the content view, so attach must follow setContentView.
            View view = findViewById(R.id.syncLayout);
            if (view == null) {
                return;
            }
            binding = ProgressSyncLayoutBinding.bind(view);
            // keepSpace true hides with INVISIBLE and keeps the bar's height; false hides with
            // GONE.
            hiddenVisibility = keepSpace ? View.INVISIBLE : View.GONE;
            // The bar starts hidden until a sync state is shown.
            hide();
        }

        void detach() {
            if (binding != null) {
                // Drops a pending delayed hide so it cannot run after the screen is gone.
                binding.getRoot().removeCallbacks(hideRunnable);
                binding = null;
            }
        }

        void showSyncing() {
            if (binding == null) {
                return;
            }
            // Cancels a pending hide from an earlier success, which would otherwise hide this new
            // syncing state two seconds later.
            binding.getRoot().removeCallbacks(hideRunnable);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.syncSucceed.setVisibility(View.GONE);
            binding.syncTextView.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SYNC_IN_PROGRESS));
            binding.getRoot().setVisibility(View.VISIBLE);
        }

        void showSucceeded() {
            if (binding == null) {
                return;
            }
            binding.progressBar.setVisibility(View.GONE);
            binding.syncSucceed.setVisibility(View.VISIBLE);
            binding.syncTextView.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SYNC_SUCCESS));
            binding.getRoot().setVisibility(View.VISIBLE);
            // At most one hide is pending. A second success restarts the 2000 ms instead of hiding
            // early.
            binding.getRoot().removeCallbacks(hideRunnable);
            binding.getRoot().postDelayed(hideRunnable, SYNC_BAR_HIDE_DELAY);
        }

        void showFailed() {
            if (binding == null) {
                return;
            }
            // A failure stays visible: a pending hide from an earlier success is cancelled.
            binding.getRoot().removeCallbacks(hideRunnable);
            binding.progressBar.setVisibility(View.GONE);
            binding.syncSucceed.setVisibility(View.GONE);
            binding.syncTextView.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SYNC_ERROR));
            binding.getRoot().setVisibility(View.VISIBLE);
        }

        void hide() {
            if (binding == null) {
                return;
            }
            // Hiding also cancels a pending delayed hide.
            binding.getRoot().removeCallbacks(hideRunnable);
            binding.getRoot().setVisibility(hiddenVisibility);
        }
    }
}
