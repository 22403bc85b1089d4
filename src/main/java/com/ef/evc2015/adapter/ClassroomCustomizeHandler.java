/*
 * Chooses classroom chrome by classroom type. Fullscreen is always on, and only an "adults-v2"
 * classroom (any letter case) on a tablet is also enabled with rounded corners and a shadow. For
 * example, "ADULTS-V2" on a phone, or with a null context, returns fullscreen only.
 */
package com.ef.evc2015.adapter;

import android.content.Context;

import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.main.customize.CustomizeInfo;
import com.ef.evc.classroom.main.customize.IClassroomCustomizeHandler;

public class ClassroomCustomizeHandler implements IClassroomCustomizeHandler {

    @Override
    public CustomizeInfo getCustomizeInfo(Context context, String classroomType) {
        CustomizeInfo info = new CustomizeInfo();
        info.enableFullscreenMode = true;
        if (classroomType != null && classroomType.equalsIgnoreCase("adults-v2")) {
            if (context != null && DeviceSupport.isTabletDevice(context)) {
                info.enabled = true;
                info.enableRoundCorner = true;
                info.enableShadow = true;
            }
        }
        return info;
    }
}
