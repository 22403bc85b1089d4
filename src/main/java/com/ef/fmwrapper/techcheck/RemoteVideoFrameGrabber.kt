/*
 * Gives VideoChecker access to frames from the remote video stream by forwarding each grab request
 * to the MediaController singleton.
 */
package com.ef.fmwrapper.techcheck

import com.ef.fmwrapper.controllers.MediaController
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback
import com.ef.fmwrapper.techcheck.VideoChecker.FrameGrabber

internal object RemoteVideoFrameGrabber : FrameGrabber {
    override fun grabFrame(callback: GrabVideoFrameCallback) {
        MediaController.getInstance().grabRemoteVideoFrame(callback)
    }
}
