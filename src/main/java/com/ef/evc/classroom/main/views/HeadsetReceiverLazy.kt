/*
 * Creates a HeadsetEventReceiver that keeps this object so it can reach the view when logging
 * events.
 */
package com.ef.evc.classroom.main.views

import android.content.BroadcastReceiver

internal class HeadsetReceiverLazy(val view: ClassroomFmView) : () -> BroadcastReceiver {

    override fun invoke(): BroadcastReceiver {

        return HeadsetEventReceiver(this);
    }

}
