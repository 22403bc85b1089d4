/*
 * Waits on the listener's handler until the manager has a web container download id, then detaches
 * the download listener and passes the downloaded archive to the unzip service. The archive is
 * extracted into the folder for the target version, and a WebContainerUnzipListener finishes the
 * update when extraction ends.
 */
package com.ef.evc.classroom.main;

import com.ef.evc.classroom.common.LocalPathResolver;
import com.ef.evc.classroom.download.DownloadMgr;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.service.ServiceProvider;

import java.io.File;

final class DeferredUnzipTask implements Runnable {
    final DownloadProgressListener progressListener;

    DeferredUnzipTask(final DownloadProgressListener outer) {
        progressListener = outer;
    }

    @Override
    public final void run() {
        DownloadProgressListener progressListener = this.progressListener;

        // the download id is assigned after download() returns, so wait for it
        if (progressListener.manager.webContainerDownloadId == null) {
            // Reposts this same instance, so the check repeats every 50 ms with no limit until
            // downloadWebContainer stores the id.
            progressListener.handler.postDelayed(this, 50);
        } else {
            // Unregisters the progress listener kept under this id before extraction starts.
            DownloadMgr.getInstance().removeListener(progressListener.manager.webContainerDownloadId);
            ResourceDownloadManager manager = progressListener.manager;
            String downloadUrl = progressListener.downloadUrl;
            File file = DownloadMgr.getInstance().getFile(progressListener.downloadUrl);
            boolean isMajorVersionUpdate = progressListener.majorVersionUpdate;
            Logger.i(ResourceDownloadManager.TAG, "unzipWebContainerFile:" + file.getAbsolutePath() + ", isMajorVersionUpdate = " + isMajorVersionUpdate);
            String targetPath = LocalPathResolver.getWebContainerPath(progressListener.version.getVersion());
            ServiceProvider.getUnzipService().addUnzipTaskUnzipFromTo(file.getAbsolutePath(), targetPath, new WebContainerUnzipListener(manager, file, progressListener.version, downloadUrl, targetPath));
        }
    }
}
