/*
 * Gives VideoChecker access to frames from the local video stream by forwarding each grab request
 * to the MediaController singleton.
 */
package com.ef.fmwrapper.techcheck

import com.ef.fmwrapper.controllers.MediaController
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback
import com.ef.fmwrapper.techcheck.VideoChecker.FrameGrabber

internal object LocalVideoFrameGrabber : FrameGrabber {
    override fun grabFrame(callback: GrabVideoFrameCallback) {
        MediaController.getInstance().grabLocalVideoFrame(callback)
    }
}
