/*
 * Handles a non-critical sync error by showing one of two progress dialogs through the presenter,
 * or by changing the sync state when neither applies. executeErrorHandling casts the error
 * dependency to BasePresenter and reads shared-preference strings through its domain provider. It
 * then checks a unit-pass flag first, and after that the two private timing checks. Both timing
 * checks share the "display_update_dialog_timestamp" key and write it as a side effect, so each
 * call changes what later calls decide.
 */
package com.ef.core.engage.execution.errors;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.errors.AbstractErrorHandleStrategy;
import com.ef.engage.domainlayer.execution.errors.ErrorHandleDependencyException;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.google.common.base.Preconditions;

public class ProcessNonCriticalErrorDialogBoxStrategy implements AbstractErrorHandleStrategy {

    /**
     * Returns true only when the dialog timestamp is set and older than DateUtils.DAY_IN_MILLIS,
     * and then resets it to now, so the dialog repeats at most once a day. Example: stored 25
     * hours ago gives true and stores now; a call one hour later gives false. A non-numeric stored
     * value makes Long.parseLong throw NumberFormatException, which is not caught here.
     */
    private boolean displayAgainOneDayLater(AbstractDomainProvider dataModel) {
        boolean isSet = !TextUtils.isEmpty(dataModel.getStringSP(null,
                "display_update_dialog_timestamp"));
        boolean isMoreThanOneDay = false;
        if(isSet) {
            isMoreThanOneDay = (System.currentTimeMillis() -
                    Long.parseLong(dataModel.getStringSP(null,
                            "display_update_dialog_timestamp"))) > DateUtils.DAY_IN_MILLIS;
        }

        if(isSet && isMoreThanOneDay) {
            dataModel.saveStringSP(null,
                    "display_update_dialog_timestamp", String.valueOf(System.currentTimeMillis()));
        }

        return isMoreThanOneDay && isSet;
    }

    /**
     * Returns true once: the last "sync_progress_time" is over DateUtils.WEEK_IN_MILLIS old and no
     * dialog timestamp exists yet. It then stores now, so later calls return false and the one-day
     * check takes over. Example: sync 8 days ago and an empty key gives true.
     */
    private boolean displayUpdateDialog(AbstractDomainProvider dataModel) {
        String syncProgressTime = dataModel.getStringSP(null, "sync_progress_time");
        boolean isMoreThanWeek = !TextUtils.isEmpty(syncProgressTime) && (System.currentTimeMillis() -
                Long.parseLong(syncProgressTime)) > DateUtils.WEEK_IN_MILLIS;
        boolean isSet = !TextUtils.isEmpty(dataModel.getStringSP(null,
                "display_update_dialog_timestamp"));

        if(isMoreThanWeek && !isSet) {
            dataModel.saveStringSP(null,
                    "display_update_dialog_timestamp", String.valueOf(System.currentTimeMillis()));
        }

        return isMoreThanWeek && !isSet;
    }

    @Override
    public void executeErrorHandling(int errorId, String errorMessage, Object processData, Object errorDependency) throws ErrorHandleDependencyException {
        // An empty message or a null dependency fails here with IllegalArgumentException, before
        // any cast.
        Preconditions.checkArgument(!TextUtils.isEmpty(errorMessage) && errorDependency != null);

        try {
            BasePresenter presenterInstance = (BasePresenter) errorDependency;
            AbstractDomainProvider dataModel = presenterInstance.getDomainProvider();
            String unitPass = dataModel.getStringSP(null, "unit_pass");
            // A "true" unit-pass flag takes priority and is reset to "false" before the dialog
            // shows, so each time the flag is set yields one dialog.
            if (!TextUtils.isEmpty(unitPass) &&
                    unitPass.equals(String.valueOf(true))) {
                dataModel.saveStringSP(null,
                        "unit_pass", String.valueOf(false));
                String message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NEED_UPDATE_PROGRESS_CONTENT);
                presenterInstance.getView().showUpdateProgressDialog(message);
            } else if (displayUpdateDialog(dataModel) || displayAgainOneDayLater(dataModel)) {
                String message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PROGRESS_NOT_UPDATE_CONTENT);
                presenterInstance.getView().showUpdateProgressDialog(message);
            } else {
                SyncStateManager.getInstance().setSyncState(103);
            }
            // Runs after whichever branch was taken, but only when the application reports that it
            // is initialised.
            if (EFDroidApp.get().isInitialised()) {
                presenterInstance.getView().onProgressSyncFailed();
            }
        } catch (ClassCastException clsExp) {
            clsExp.printStackTrace();
            throw new ErrorHandleDependencyException("The domain error dependency is not a instance of BasePresenter.");
        }
    }
}
