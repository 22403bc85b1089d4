/*
 * Callback that logs an info message when the class controller stops.
 */
package com.ef.evc.classroom.main.views

import com.ef.fmwrapper.listeners.SingleCallback

internal object ClassControllerStoppedCallback : SingleCallback {

    override fun invoke() {

        ClassroomFmView.log.i(ClassroomFmView.TAG, "classController stopped");
    }

}
