/*
 * Reports whether the device is a tablet, using DeviceSupport with the view's application context.
 */
package com.ef.evc.classroom.main.views

import com.ef.evc.classroom.common.DeviceSupport

internal class TabletCheck(private val view: ClassroomFmView) : () -> Boolean {

    override fun invoke(): Boolean {

        return DeviceSupport.isTabletDevice(view.context.applicationContext)
    }

}
