/*
 * Listens to the download of a whiteboard resource zip, which ends in one of three ways. A
 * cancellation or an error reports failure, with the fallback path, to the completion listener.
 * Reaching 100 percent hands the downloaded file to the manager for unzipping, along with the
 * checksum and the same listener. Errors are also logged and sent as a custom tracking event with
 * the URL, a readable error label and the device name.
 */
package com.ef.evc.classroom.main;

import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.download.DownloadMgr;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;

/**
 * All fields are set once in the constructor and passed unchanged either to the completion
 * listener or to unzipWhiteBoardResourceFile.
 */
final class WhiteBoardZipDownloadListener implements DownloadMgr.Listener {
    final ResourceDownloadManager manager;
    final String zipUrl;
    final String md5;
    final String baseUrl;
    final String apiVersion;
    final String fallbackPath;
    final ResourceDownloadManager.OnDownloadCompleteListener listener;

    WhiteBoardZipDownloadListener(final ResourceDownloadManager manager, final String zipUrl, final String md5, final String baseUrl, final String apiVersion, final String fallbackPath, final ResourceDownloadManager.OnDownloadCompleteListener listener) {
        this.manager = manager;
        this.zipUrl = zipUrl;
        this.md5 = md5;
        this.baseUrl = baseUrl;
        this.apiVersion = apiVersion;
        this.fallbackPath = fallbackPath;
        this.listener = listener;
    }

    @Override
    public final void onCancelled() {
        this.listener.onDownloadComplete(false, this.fallbackPath);
    }

    @Override
    public final void onError(int errorCode) {
        Logger.i(ResourceDownloadManager.TAG, "downloadWhiteBoard failed with error: " + errorCode);
        String errorName;
        // The switch only turns the listed codes into labels for the tracking event; any other
        // code, such as 42, is reported as "Unknown error".
        switch (errorCode) {
            case -9902:
                errorName = "MalformedURLException";
                break;
            case -9903:
                errorName = "IOException";
                break;
            case -9904:
                errorName = "HttpRespInvalidState";
                break;
            case -9905:
                errorName = "ResourceExpiredException";
                break;
            case -9906:
                errorName = "Redirected";
                break;
            default:
                errorName = "Unknown error";
        }

        String errorCodeToGetName = errorName;
        CrashlyticWrapper.Answers.getInstance().logCustom((new CrashlyticWrapper.CustomEvent("Download_Meterial_Failed")).putCustomAttribute("url", this.zipUrl).putCustomAttribute("error", errorCodeToGetName).putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
        this.listener.onDownloadComplete(false, this.fallbackPath);
    }

    @Override
    public final void onProgress(int progress) {
        Logger.i(ResourceDownloadManager.TAG, "downloadWhiteBoard download progress = " + String.valueOf(progress));
        // Progress below 100 is only logged. At 100 the listener is removed by the manager's
        // whiteBoardDownloadId before the unzip starts, and the completion callback is left to
        // unzipWhiteBoardResourceFile rather than called here.
        if (progress == 100) {
            DownloadMgr.getInstance().removeListener(this.manager.whiteBoardDownloadId);
            this.manager.unzipWhiteBoardResourceFile(this.zipUrl, DownloadMgr.getInstance().getFile(this.zipUrl), this.md5, this.baseUrl, this.apiVersion, this.fallbackPath, this.listener);
        }

    }
}
