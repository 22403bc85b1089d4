/*
 * Supplies VideoChecker with local frames, delegating each grab to the MediaController singleton's
 * local-frame call.
 */
package com.ef.evc.sdk.techcheck

import com.ef.fmwrapper.controllers.MediaController
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback

internal object LocalVideoFrameGrabber : VideoChecker.FrameGrabber {
    override fun grabFrame(callback: GrabVideoFrameCallback) {
        MediaController.getInstance().grabLocalVideoFrame(callback)
    }
}
