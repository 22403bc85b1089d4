package com.ef.evc.classroom.main.views

import com.ef.fmwrapper.model.MediaState

/**
 * Registers or restarts the named sub-conference with the captured media state and the view's
 * default class listener.
 */
internal class StartSubConferenceAction(private val view: ClassroomFmView,
                                       private val name: String,
                                       private val state: MediaState) : () -> Unit {

    override fun invoke() {

        // A null classController makes either branch do nothing.
        if (view.conferenceState.hasEverLinkedUp || view.conferenceState.isLinkDownTriggered) {

            // We already joined the conference, so
            // simply restart the sub-conference
            view.classController?.restartSubConference(name, state, view.defaultClassListener);

        } else {

            // This is our first time starting this client, so
            // register the sub-conference fresh
            view.classController?.registerSubConference(name, state, view.defaultClassListener);

        }

    }

}
