/*
 * Base activity for the booking pages that implements the shared dialog and tech-check parts of
 * ClassHostDelegate. doTechCheckOnServer saves a callback and launches the check screen with
 * request code 101. onActivityResult then reads the result, records it in TechCheckState for the
 * returned server code, calls the saved callback and asks the subclass to refresh. The three
 * tech-check dialogs all go through createEvcDialog, which keeps at most one dialog open. onCreate
 * must run before any result is handled, because it sets up techCheckState.
 */
package com.ef.evc2015.mybooking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.rtccheck.TechCheckState;
import com.ef.evc2015.R;
import com.ef.evc2015.adapter.ClassroomAdapter;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.duplication.AdobeTrackManager;
import com.ef.evc2015.duplication.BaseActivity;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.evc2015.utils.Utils;
import com.ef.evc2015.view.EvcDialog;

public abstract class ClassHostBaseActivity extends BaseActivity implements ClassHostDelegate {
    private static final String TAG = ClassHostBaseActivity.class.getSimpleName();

    /**
     * The last dialog created; it is kept so the next createEvcDialog call can dismiss it first.
     */
    private EvcDialog evcDialog;

    /**
     * Per-server tech-check store, set in onCreate and written after each check result.
     */
    private TechCheckState techCheckState;

    @Override
    public EvcDialog createEvcDialog(Context context) {
        // Closes the previous dialog before replacing it, so dialogs never stack.
        if (evcDialog != null) {
            evcDialog.dismiss();
        }
        evcDialog = new EvcDialog(context);
        return evcDialog;
    }


    /**
     * The callback from the latest doTechCheckOnServer call; each new call overwrites it, and it
     * may be null.
     */
    private ICallback<Integer> techCheckCallback;

    @Override
    public void doTechCheckOnServer(TechCheckConfig config, ICallback techCheckCallback) {
        this.techCheckCallback = techCheckCallback;
        // Request code 101 must match the check in onActivityResult, or the result will be
        // ignored.
        ClassroomAdapter.getInstance().launchTechcheck(this, config, 101);
        overridePendingTransition(R.anim.slide_up_in, R.anim.stay);
    }

    @Override
    protected String getBlurbString(BlurbEnum be) {
        return Utils.getBlurbString(be);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // for techcheck on myBooking/schedule page
            if (resultCode == RESULT_OK) {
                // A missing extra defaults to 0, which takes the failure branch. Values 1 (passed)
                // and 2 (partly passed) count as success and store the current time as the last
                // success time.
                int techCheckResult = data.getIntExtra("techCheckResult", 0);
                String evcServerCode = data.getStringExtra("evcServerCode");

                // 1: passed, 2: partly passed
                if (techCheckResult == 1 || techCheckResult == 2) {
                    // tech check passed
                    techCheckState.setLastSuccessTechCheckTime(evcServerCode, System.currentTimeMillis());

                    AdobeTrackManager.getInstance().trackAction("techcheck-passed");
                    if (techCheckCallback != null) {
                        techCheckCallback.onSuccess(techCheckResult);
                    }
                } else {
                    // On any other result, the last success time for this server is reset to 0.
                    techCheckState.setLastSuccessTechCheckTime(evcServerCode, 0L);

                    AdobeTrackManager.getInstance().trackAction("techcheck-failed");
                    if (techCheckCallback != null) {
                        techCheckCallback.onFailure(techCheckResult);
                    }
                }

                // The raw result is stored for both outcomes, after the success time has been
                // updated.
                techCheckState.setLastTechCheckResult(evcServerCode, techCheckResult);
            }
            // The refresh runs even when the check screen returns without RESULT_OK, such as when
            // it is cancelled; in that case nothing is recorded and no callback fires.
            refreshPage(true);

       }else if (requestCode == 10000) {
            // Results for request code 10000 only force a refresh; their result code and data are
            // ignored.
            refreshPage(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        techCheckState = TechCheckState.get(this);
    }
    /*update techcheck ui*/
    protected abstract void refreshPage(boolean forceUpdate);

    @Override
    public void showTechCheckEnterDialog(AbstractDialogListener listener) {
        // Shared dialog builder: icon, title and message from blurb strings, a start button and a
        // not-now button, with button handling left to the listener.
        createEvcDialog(this)
                .setIcon(getDrawable(R.drawable.ic_dialog_techcheck_enter))
                .setTitle(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_REQUIRED_TITLE))
                .setMsg(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_REQUIRED_DESC))
                .setPositiveButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_START))
                .setNegativeButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_NOT_NOW))
                .setListener(listener)
                .show();
    }

    @Override
    public void showTechCheckFailedDialog(AbstractDialogListener listener) {
        // The failure dialog has only a positive button, so the listener's negative handler is not
        // reached through a button.
        createEvcDialog(this)
                .setIcon(getDrawable(R.drawable.ic_dialog_techcheck_failed))
                .setTitle(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_FAILED_TITLE))
                .setMsg(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_FAILED_DESC))
                .setPositiveButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_OK))
                .setListener(listener)
                .show();
    }

    @Override
    public void showTechCheckSuccessDialog(AbstractDialogListener listener) {
        createEvcDialog(this)
                .setIcon(getDrawable(R.drawable.ic_dialog_techcheck_success))
                .setTitle(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_SUCCESS_TITLE))
                .setMsg(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_SUCCESS_DESC))
                .setPositiveButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_ENTER))
                .setNegativeButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_NOT_NOW))
                .setListener(listener)
                .show();

    }
}
