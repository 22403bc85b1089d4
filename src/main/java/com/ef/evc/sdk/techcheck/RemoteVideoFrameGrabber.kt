/*
 * Supplies VideoChecker with remote frames, delegating each grab to the MediaController
 * singleton's remote-frame call.
 */
package com.ef.evc.sdk.techcheck

import com.ef.fmwrapper.controllers.MediaController
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback

internal object RemoteVideoFrameGrabber : VideoChecker.FrameGrabber {
    override fun grabFrame(callback: GrabVideoFrameCallback) {
        MediaController.getInstance().grabRemoteVideoFrame(callback)
    }
}
