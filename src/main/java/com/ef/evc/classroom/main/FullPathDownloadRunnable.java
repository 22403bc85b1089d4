/*
 * Carries out a web page's whiteboard resource request on the main handler: it logs the request,
 * optionally starts a timed tracking action, and passes the path to the fragment's download
 * manager with a WhiteboardDownloadListener that completes the work.
 */
package com.ef.evc.classroom.main;

import static com.ef.evc.classroom.main.ClassroomMainWebFragmentBackup.TAG;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.tracking.AdobeTrackManager;

final class FullPathDownloadRunnable implements Runnable {

    final ResourcePathProviderBridgeImpl bridge;

    final String path, eventId;


    FullPathDownloadRunnable(ResourcePathProviderBridgeImpl bridge, String path, String eventId) {
        this.bridge = bridge;
        this.path = path;
        this.eventId = eventId;
    }


    @Override
    public final void run() {
        bridge.fragment.log.i(TAG, "resourcePathProviderBridge, getFullPath path = " + path + ", eventId = " + eventId);
        // The matching timed action is ended in WhiteboardDownloadListener under the same
        // enableOmniture check.
        if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
            AdobeTrackManager.getInstance().trackTimedActionStart("action.whiteboardresource");
        }
        bridge.fragment.resourceDownloadManager.downloadWhiteBoardResource(path, bridge.fragment.resourcePath, new WhiteboardDownloadListener(this));
    }
}
