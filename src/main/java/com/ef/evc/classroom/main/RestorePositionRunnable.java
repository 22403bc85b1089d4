/*
 * Calls the fragment's setVideoPosition with its stored pendingWidth and 0 when run.
 */
package com.ef.evc.classroom.main;

final class RestorePositionRunnable implements Runnable {

    final MediaConferenceBridgeImpl bridge;


    RestorePositionRunnable(MediaConferenceBridgeImpl bridge) {this.bridge = bridge;}


    @Override
    public final void run() {
        bridge.fragment.setVideoPosition(bridge.fragment.pendingWidth, 0);
    }
}
