/*
 * Declares the user-facing feedback calls that any screen offers: restart, back navigation, alert
 * dialogs, snack bars, toasts and a blocking progress dialog. The alert-dialog methods form a
 * family over the same shape of title, content and button labels with a
 * MaterialDialog.ButtonCallback. The variants differ only in what they carry besides the callback:
 * a dismiss listener, or an extra int, Object or String. showDialogInProgress and
 * hideDialogInProgress are meant to be called as a pair around a long operation.
 */
package com.ef.core.engage.ui.screens.activity.baseclass.interfaces;

import android.content.DialogInterface;

import com.ef.core.engage.ui.screens.widget.MaterialDialog;

//========================================================================================
// Interface for simple view that does not has long-running operation
//========================================================================================
public interface ISimpleBaseView {

    void showDownloadOverCellularError();

    void restartApp();

    void goBack();

    /**
     * Shows only the content text, with no caller-supplied title, labels or callback.
     */
    void showAlertDialog(String content);

    void showAlertDialogOneButton(String title, String content, String btnLabel,
                                  MaterialDialog.ButtonCallback positiveCallback);

    /**
     * Same as the one-button dialog, but also notifies the listener however the dialog is closed,
     * not only on a button press.
     */
    void showAlertDialogOneButtonWithDismissListener(String title, String content, String btnLabel,
                                                     MaterialDialog.ButtonCallback positiveCallback,
                                                     DialogInterface.OnDismissListener onDismissListener);

    /**
     * The extra int is passed along with the callback, so one callback can tell apart dialogs
     * raised for different items.
     */
    void showAlertDialogOneButtonWithExtraInt(String title, String content, String btnLabel,
                                              MaterialDialog.ButtonCallback positiveCallback, int extra);

    void showAlertDialogTwoButtons(String title, String content, String positiveLabel, String negativeLabel,
                                   MaterialDialog.ButtonCallback callback);

    void showAlertDialogTwoButtonsWithDismissListener(String title, String content, String positiveLabel,
                                                      String negativeLabel, MaterialDialog.ButtonCallback callback,
                                                      DialogInterface.OnDismissListener onDismissListener);

    void showAlertDialogTwoButtonsWithExtraInt(String title, String content, String positiveLabel, String negativeLable,
                                               MaterialDialog.ButtonCallback callback, int extra);

    /**
     * The Object and String variants below carry the extra value the same way as the int variant,
     * for callers whose key is not a number.
     */
    void showAlertDialogTwoButtonsWithExtraObject(String title, String content, String positiveLabel, String negativeLable,
                                                  MaterialDialog.ButtonCallback callback, Object extra);

    void showAlertDialogTwoButtonsWithExtraString(String title, String content,
                                                  String positiveLabel, String negativeLable,
                                                  MaterialDialog.ButtonCallback callback, String extra);

    void showSnackBarError(String error);

    void showToastMessage(String message);

    /**
     * Pair with hideDialogInProgress; a show without a matching hide leaves the progress dialog on
     * screen.
     */
    void showDialogInProgress();

    void hideDialogInProgress();
}
