/*
 * Finishes a web container update when the unzip service reports back, and clears the manager's
 * downloading flag either way. On success the new version is saved to preferences and made the
 * manager's current version before readiness is announced. On failure the archive is removed from
 * DownloadMgr's cache, an analytics event records the file, target folder and error, and the
 * completion listener receives the error message.
 */
package com.ef.evc.classroom.main;

import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.download.DownloadMgr;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.service.UnzipResult;
import com.ef.evc.classroom.service.UnzipService;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;

import java.io.File;

final class WebContainerUnzipListener implements UnzipService.Listener {
    final ResourceDownloadManager manager;
    final File file;
    final WebContainerVersion version;
    final String downloadUrl;
    final String targetPath;

    WebContainerUnzipListener(ResourceDownloadManager manager, File file, WebContainerVersion version, String downloadUrl, String targetPath) {
        this.manager = manager;
        this.file = file;
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.targetPath = targetPath;
    }

    @Override
    public final void onComplete(UnzipResult result) {
        Logger.i(ResourceDownloadManager.TAG, "unzipWebContainerFile complete: " + this.file.getAbsolutePath());
        this.manager.webContainerDownloading = false;
        if (result.isOk()) {
            // Both updates must come before notifyWebContainerReady, which builds the ready path
            // from manager.webContainerVersion.
            this.manager.appPreference.setWebContainerVersion(this.version);
            this.manager.webContainerVersion = this.version;
            this.manager.notifyWebContainerReady();
        } else {
            DownloadMgr.getInstance().removeCache(this.downloadUrl);
            CrashlyticWrapper.Answers.getInstance().logCustom((new CrashlyticWrapper.CustomEvent("Unzip_Downloaded_Web_Failed")).putCustomAttribute("fileName", this.file.getName()).putCustomAttribute("targetPath", this.targetPath).putCustomAttribute("error", result.getErrorCause().getMessage()).putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
            ResourceDownloadManager.OnDownloadCompleteListener listener = this.manager.downloadCompleteListener;
            if (listener != null) {
                listener.onDownloadFailed(result.getErrorCause().getMessage());
            }
        }

    }
}
