/*
 * Declares the callbacks a screen with long-running work must handle, on top of the simple dialog
 * and message calls it inherits from ISimpleBaseView. These cover level switching, logout, login
 * and invalid-token dialogs, per-item download status and progress, enrollment changes made in the
 * background, forced updates, and the lifecycle of progress synchronisation. The interface holds
 * no state or order of its own; the meaning of each callback lies with its callers and
 * implementers.
 */
package com.ef.core.engage.ui.screens.activity.baseclass.interfaces;

import com.ef.core.engage.ui.viewmodels.LevelChangeBehaviorEnum;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;

//========================================================================================
// Interface for all view that has long-running operation, and need handle sync
//========================================================================================
public interface IBaseView extends ISimpleBaseView {

    void afterSwitchLevel();

    void afterLogout();

    void showLoginWithEmailDialog(String email);

    void showTokenInvalidDialog(String email);

    /**
     * Status is keyed by an enrollment id here, while setItemsDownloadStatus below is keyed by an
     * item id.
     */
    void updateItemsDownloadStatus(int enrollmentId, DownloadStates downloadStates);

    void updateDownloadingProgress(int itemId, int progress);

    void showEnrollmentChangedInBackground(int eid, LevelChangeBehaviorEnum behavior);

    void updateModelData(Object modelData);

    void showForceUpdateDialog();

    void showUpdateProgressDialog(String url);

    void showLogoutDialog(String message);

    void showNavigateDialog(String message, Object callback);

    void showCriticalError(String title, String message);

    /**
     * Redeclares the ISimpleBaseView method, so both interfaces expose the same snack-bar error
     * contract.
     */
    @Override
    void showSnackBarError(String error);

    void refreshView();

    /**
     * The four progress-sync callbacks report a started sync and then its stop, failure or
     * success.
     */
    void onProgressSyncStarted();

    void onProgressSyncStopped();

    void onProgressSyncFailed();

    void onProgressSyncSucceeded();

    void setItemsDownloadStatus(int itemId, DownloadStates downloadStates);

    void setDownloadingProgress(int itemId, int progress);
}
