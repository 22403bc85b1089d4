package com.ef.evc.classroom.dialogs;

import android.app.Dialog;

/**
 * 负责监听对话框事件
 *
 * <p>
 * 对话框只持有唯一一个 {@link IDialogListener} 实例。
 *
 */

public interface IDialogListener {

    /**
     * 确认按钮点击事件回调
     *
     * @param dialog 确认按钮所在的对话框
     */
    void onPositive(Dialog dialog);

    /**
     * 取消按钮点击事件回调
     *
     * @param dialog 取消按钮所在的对话框
     */
    void onNegative(Dialog dialog);

    /**
     * 对话框被关闭时的事件回调
     *
     * @param dialog 被关闭的对话框
     */
    void onDismiss(Dialog dialog);
}
