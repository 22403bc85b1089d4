/*
 * Completes a whiteboard request from FullPathDownloadRunnable: it ends the timed tracking action,
 * returns the path to the page with the original event id, dismisses the loading tips and records
 * that the room finished loading.
 */
package com.ef.evc.classroom.main;

import static com.ef.evc.classroom.main.ClassroomMainWebFragmentBackup.TAG;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.tracking.AdobeTrackManager;
import com.ef.evc.classroom.tracking.EtownTrackingHelper;
import com.ef.evc.classroom.tracking.EtownTrackingService;

final class WhiteboardDownloadListener implements ResourceDownloadManager.OnDownloadCompleteListener {

    final FullPathDownloadRunnable runnable;


    WhiteboardDownloadListener(FullPathDownloadRunnable runnable) {this.runnable = runnable;}


    @Override
    public final void onDownloadStart() {}


    @Override
    public final void onDownloadComplete(boolean isSuccess, final String path) {
        runnable.bridge.fragment.log.i(TAG, "downloadWhiteBoardResource, onDownloadComplete path = " + path);
        // A failed download is only logged; the remaining steps still run, so the page receives
        // whatever path was reported.
        if (!isSuccess) {
            runnable.bridge.fragment.log.i(TAG, "WhiteboardResourceDownloadFailed:" + path);
        }

        if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
            AdobeTrackManager.getInstance().trackTimedActionEnd("action.whiteboardresource");
        }

        runnable.bridge.fragment.bridgeCallback.onGetFullResourcePath(path, runnable.eventId);

        // Once the tips view is dismissed here, a later EnterClassTimeoutCheckRunnable run finds
        // it not showing and reports no slow entry.
        runnable.bridge.fragment.tipsView.dismiss(runnable.bridge.fragment.tipsCallback);

        runnable.bridge.fragment.log.i(TAG, "ClassroomShown");

        EtownTrackingService.getInstance().doBehaviorTrackingAsync(runnable.bridge.fragment.buildBehaviorData(EtownTrackingHelper.Behavior.LoadRoomFinish));
    }


    @Override
    public final void onDownloadFailed(String reason) {}
}
