package com.ef.evc.classroom.main

import com.ef.evc.classroom.main.viewdata.MediaStateCallbackViewData

// Publishes a media state error to the view model's observers.
internal class MediaStateErrorTask(private val model: ClassroomMainWebViewModel, private val resumeLabel: String) {
    /**
     * The value is set on the calling thread, with no switch to the model's dispatcher. The error
     * carries resumeLabel unchanged.
     */
    fun run() {
        model.mediaStateCallbackViewData.value = (MediaStateCallbackViewData.MediaStateError(resumeLabel))
    }
}
