package com.ef.evc.classroom.main

import com.ef.evc.classroom.main.jsbridge.MediaConferenceBridge

// Builds the bridge that forwards media conference calls from the web page to the view model.
internal class MediaConferenceBridgeFactory(val model: ClassroomMainWebViewModel) : () -> MediaConferenceBridge {
    /**
     * Each call returns a new bridge, and every bridge shares this factory's view model.
     */
    override fun invoke(): MediaConferenceBridge {
        return MediaConferenceBridgeImpl(this)
    }
}
