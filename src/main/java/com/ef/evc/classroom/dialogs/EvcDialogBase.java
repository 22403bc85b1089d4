/*
 * Abstract base that joins the platform Dialog with the IEvcDialog setter contract, so a provider
 * can return any subclass as EvcDialogBase; both constructors only pass their arguments to Dialog.
 */
package com.ef.evc.classroom.dialogs;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * EVC 对话框的基类
 *
 */

public abstract class EvcDialogBase extends Dialog implements IEvcDialog {

    public EvcDialogBase(@NonNull Context context) {
        super(context);
    }

    /**
     * The themeResId argument is forwarded to super.
     */
    public EvcDialogBase(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
