/*
 * Starts the fragment's class controller with the captured media state, or restarts it instead
 * once the fragment has linked up before or its class link is currently down.
 */
package com.ef.evc.classroom.main;

import com.ef.fmwrapper.model.MediaState;

final class ClassStartRunnable implements Runnable {

    final ClassroomMainWebFragmentBackup fragment;
    final MediaState state;


    ClassStartRunnable(ClassroomMainWebFragmentBackup fragment, MediaState state) {
        this.fragment = fragment;
        this.state = state;
    }


    @Override
    public final void run() {
        if (!fragment.hasEverLinkedUp && !fragment.isClassLinkDown) {
            fragment.classController.start(state);
        } else {
            fragment.classController.restart(state);
        }
    }
}
