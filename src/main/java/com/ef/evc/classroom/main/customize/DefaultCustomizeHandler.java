/*
 * Returns customization only for the classroom type "adults-v2", compared case-insensitively, on
 * tablet devices, turning on rounded corners and shadow. Every other case returns null.
 */
package com.ef.evc.classroom.main.customize;

import android.content.Context;

import com.ef.evc.classroom.common.DeviceSupport;

public class DefaultCustomizeHandler implements IClassroomCustomizeHandler {
    @Override
    public CustomizeInfo getCustomizeInfo(Context context, String classroomType) {
        if (classroomType != null && classroomType.equalsIgnoreCase("adults-v2") && DeviceSupport.isTabletDevice(context)) {
            CustomizeInfo info = new CustomizeInfo();
            info.enabled = true;
            info.enableRoundCorner = true;
            info.enableShadow = true;
            return info;
        }
        return null;
    }
}
