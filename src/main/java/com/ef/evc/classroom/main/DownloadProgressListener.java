/*
 * Receives callbacks for one web container download and passes them to the shared
 * ResourceDownloadManager through its package fields. Cancellation and errors report a failure to
 * the manager's completion listener and clear its downloading flag. Errors are first turned into a
 * name and logged as a custom analytics event with the url, local file name and device name.
 * Reaching 100 percent schedules the DeferredUnzipTask created in the constructor, which reads
 * this listener's fields to start extraction.
 */
package com.ef.evc.classroom.main;

import android.os.Handler;

import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.download.DownloadMgr;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;

import java.text.MessageFormat;

final class DownloadProgressListener implements DownloadMgr.Listener {
    final boolean majorVersionUpdate;
    final ResourceDownloadManager manager;
    final WebContainerVersion version;
    final String downloadUrl;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this listener, so that
     * thread must have one.
     */
    final Handler handler = new Handler();

    /**
     * Created once per listener and posted again each time progress reports 100.
     */
    private final Runnable pollTask;

    DownloadProgressListener(final ResourceDownloadManager manager, final String downloadUrl, final WebContainerVersion version, final boolean isMajorVersionUpdate) {
        this.manager = manager;
        this.downloadUrl = downloadUrl;
        this.version = version;
        majorVersionUpdate = isMajorVersionUpdate;
        this.pollTask = new DeferredUnzipTask(this);
    }

    @Override
    public final void onCancelled() {
        ResourceDownloadManager.OnDownloadCompleteListener downloadCompleteListener = manager.downloadCompleteListener;

        if (downloadCompleteListener != null) {
            downloadCompleteListener.onDownloadFailed("Download task cancelled");
            manager.webContainerDownloading = false;
        }
    }

    @Override
    public final void onError(int errorCode) {
        String errorCodeToGetName;

        // Maps the download manager's codes to readable names, for example -9903 becomes
        // "IOException"; any code not listed is logged as "Unknown error".
        switch (errorCode) {
            case -9902:
                errorCodeToGetName = "MalformedURLException";
                break;
            case -9903:
                errorCodeToGetName = "IOException";
                break;
            case -9904:
                errorCodeToGetName = "HttpRespInvalidState";
                break;
            case -9905:
                errorCodeToGetName = "ResourceExpiredException";
                break;
            case -9906:
                errorCodeToGetName = "Redirected";
                break;
            default:
                errorCodeToGetName = "Unknown error";
                break;
        }

        CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("Download_Web_Failed")
                .putCustomAttribute("url", downloadUrl)
                .putCustomAttribute("fileName", DownloadMgr.getInstance().getFile(downloadUrl).getName())
                .putCustomAttribute("error", errorCodeToGetName)
                .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));

        ResourceDownloadManager.OnDownloadCompleteListener downloadCompleteListener = manager.downloadCompleteListener;

        if (downloadCompleteListener != null) {
            // MessageFormat applies locale number formatting, so -9903 can appear as "-9,903"
            // under an English locale.
            downloadCompleteListener.onDownloadFailed(MessageFormat.format("errorCode: {0}", errorCode));
        }

        // Cleared whether or not a completion listener is registered.
        manager.webContainerDownloading = false;
    }

    @Override
    public final void onProgress(int progress) {
        Logger.i(ResourceDownloadManager.TAG, "downloadWebContainer download progress = " + String.valueOf(progress));

        // Only exactly 100 starts the unzip step; other values are only logged.
        if (progress == 100) {
            // The unzip step runs later on the handler and not inside this progress callback.
            handler.postDelayed(this.pollTask, 50);
        }
    }
}
