package com.ef.evc.classroom.dialogs;

import android.content.Context;

/**
 * EVC 对话框实例提供接口
 *
 */
public interface IEvcDialogProvider {

    /**
     * 获取 EVC 对话框实例对象
     *
     * @return EVC 对话框实例对象
     */
    EvcDialogBase getEvcDialog(Context context);

}
