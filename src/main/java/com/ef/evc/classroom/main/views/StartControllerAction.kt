package com.ef.evc.classroom.main.views

import com.ef.fmwrapper.model.MediaState

/**
 * Starts or restarts the class controller with the media state captured at construction.
 */
internal class StartControllerAction(private val view: ClassroomFmView, private val state: MediaState) : () -> Unit {

    override fun invoke() {

        // A null classController makes either branch do nothing.
        if (view.conferenceStateInfo.hasEverLinkedUp || view.conferenceStateInfo.isLinkDownTriggered) {

            // We already joined the conference, so
            // simply restart the controller
            view.classController?.restart(state);

        } else {

            // This is our first time starting this client, so
            // start the controller fresh
            view.classController?.let {

                it.start(state);
            }

        }

    }

}
