package com.ef.evc.classroom.dialogs;

import android.graphics.drawable.Drawable;

/**
 * EVC 交互对话框接口，各设置方法返回对话框自身以便链式调用。
 *
 */
public interface IEvcDialog {

    /**
     * 设置对话框弹窗图标
     */
    EvcDialogBase setIcon(Drawable drawable);

    /**
     * 设置对话框弹窗图标的可见性
     */
    EvcDialogBase setIconVisibility(int visibility);

    /**
     * 设置对话框事件监听器
     */
    EvcDialogBase setListener(IDialogListener listener);

    /**
     * 设置对话框弹窗中文字内容
     */
    EvcDialogBase setMsg(String msg);

    /**
     * 设置对话框底部按钮功能中的取消按钮中的文字
     */
    EvcDialogBase setNegativeButton(String text);

    /**
     * 设置对话框底部按钮功能中的确认按钮中的文字
     */
    EvcDialogBase setPositiveButton(String text);

    /**
     * 设置对话框标题内容
     */
    EvcDialogBase setTitle(String title);

}
