/*
 * Gives every IDialogListener callback an empty body, so a subclass overrides only the dialog
 * events it cares about and the rest are ignored.
 */
package com.ef.evc.classroom.dialogs;

import android.app.Dialog;

/**
 * 对话框事件监听回调的默认空实现抽象类
 *
 * <p>
 * 当不需要监听对话框所有事件时，可继承本类并根据需要实现部分感兴趣的接口
 */

public abstract class AbstractDialogListener implements IDialogListener {
    @Override
    public void onPositive(Dialog dialog) {
    }

    @Override
    public void onNegative(Dialog dialog) {
    }

    @Override
    public void onDismiss(Dialog dialog) {
    }
}
