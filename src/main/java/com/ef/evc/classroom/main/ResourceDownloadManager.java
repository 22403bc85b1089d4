/*
 * Keeps the locally installed web container package current and fetches whiteboard resource
 * packages. checkWebContainerVersion asks the server for the latest version, then reports the
 * current install ready, switches to a folder already on disk, or calls downloadWebContainer.
 * downloadWebContainer hands the archive to DownloadMgr with a DownloadProgressListener, and that
 * listener, DeferredUnzipTask and WebContainerUnzipListener carry the work on and report through
 * the single OnDownloadCompleteListener. downloadWhiteBoardResource reuses a cached extraction
 * when it can; otherwise it clears the whiteboard folder, then unzips or downloads, and rewrites
 * script paths in index.html. The helper classes read and write the package-visible version, flag
 * and id fields directly.
 */
package com.ef.evc.classroom.main;

import android.util.Log;

import com.ef.efekta.util.Md5FileNameGenerator;
import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.common.LocalPathResolver;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.download.DownloadMgr;
import com.ef.evc.classroom.logs.FMLog;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.main.model.ClassroomContainerParameter;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.retrofit.RetrofitManager;
import com.ef.evc.classroom.retrofit.WebContainerVersionWebService;
import com.ef.evc.classroom.service.ServiceProvider;
import com.ef.evc.classroom.service.UnzipResult;
import com.ef.evc.classroom.service.UnzipService;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One instance per process; callbacks from downloads and from the unzip service all update its
 * fields.
 */
public class ResourceDownloadManager {
    static final String TAG = "ResourceDownloadManager";

    private static ResourceDownloadManager instance = null;

    private ResourceDownloadManager() {
    }

    /**
     * Created lazily on first use; the second null check inside the lock keeps two racing callers
     * from each building an instance.
     */
    public static ResourceDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ResourceDownloadManager.class) {
                if (instance == null)
                    instance = new ResourceDownloadManager();
            }
        }
        return instance;
    }

    FMLog fmLog = FMLog.getInstance();
    AppPreference appPreference = AppPreference.getInstance();
    /**
     * Loaded from preferences when the singleton is built, then reloaded in
     * checkWebContainerVersion and getWebContainerPath and replaced after a successful unzip.
     */
    WebContainerVersion webContainerVersion = appPreference.getWebContainerVersion();

    /**
     * Set true only when downloadWebContainer starts a transfer; cleared on version-check failure,
     * download error, and after extraction.
     */
    boolean webContainerDownloading = false;
    /**
     * Holds the value returned by DownloadMgr.download; DeferredUnzipTask polls it before
     * unzipping.
     */
    String webContainerDownloadId;
    String whiteBoardDownloadId;

    /**
     * Reports the folder of whatever version webContainerVersion holds at call time, so callers
     * must update that field first.
     */
    void notifyWebContainerReady() {
        if (downloadCompleteListener != null) {
            String webContainerPath = LocalPathResolver.getWebContainerPath(webContainerVersion.getVersion());
            Logger.i(TAG, "setWebContainerDownloadSuccessCallback, current webContainer path: " + webContainerPath);
            downloadCompleteListener.onDownloadComplete(true, webContainerPath);
        }
    }

    /**
     * Only one listener is held; the setter replaces any earlier one.
     */
    OnDownloadCompleteListener downloadCompleteListener;

    /**
     * check webContainer resource version
     * check if current webContainer version is the latest.
     * if not download the latest
     */
    public void checkWebContainerVersion(final String url, final String attendanceToken) {
        // Returns without calling the completion listener when the network is not suitable for
        // downloads.
        if (!ServiceProvider.getConnectivityService().isNetworkOkForDownloads()) {
            return;
        }

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("platform", "android");
        queryMap.put("attendanceToken", attendanceToken);

        // Current local time as request timestamp
        final String timespan = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS").format(new Date());
        // The same timestamp is attached to the failure analytics event together with the url.
        queryMap.put("timespan", timespan);

        String baseUrl = Utils.fixBaseUrl(url);
        // Retrofit needs a base url to build the service, but the full url is still passed to the
        // request below.
        WebContainerVersionWebService service = RetrofitManager.build(baseUrl).create(WebContainerVersionWebService.class);
        fmLog.i(TAG, "begin checkWebContainerVersion from url: " + url + ", timespan=" + timespan);
        // The request runs on the io scheduler and results arrive on the main thread, and retry(3)
        // resubscribes up to three more times before an error reaches the error action. All
        // decisions happen as side effects inside map, whose null result the empty onNext ignores.
        // An exception thrown inside map sits below retry, so it goes straight to the error
        // action.
        service.getWebContainerVersion(url, queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .map(new Func1<WebContainerVersion, Object>() {
                    @Override
                    public Object call(WebContainerVersion webContainerVersion) {
                        fmLog.i(TAG, "checkWebContainerVersion, latest version info: " + webContainerVersion.toString());
                        // Rejects versions such as ".", ".." or "1.2/3" that would not name a
                        // single folder under the web container path.
                        if (!isSingleFolderName(webContainerVersion.getVersion())) {
                            Log.e(TAG, "checkWebContainerVersion invalid webContainer version: " + webContainerVersion.getVersion());
                            if (downloadCompleteListener != null)
                                downloadCompleteListener.onDownloadFailed("invalid webContainer version: " + webContainerVersion.getVersion());
                            return null;
                        }
                        // Reloads the stored version so the comparison below uses what preferences
                        // hold now.
                        ResourceDownloadManager.this.webContainerVersion = appPreference.getWebContainerVersion();
                        // is the latest version the same as current
                        boolean isMajorVersionUpdate = ResourceDownloadManager.this.webContainerVersion.isMajorVersionUpdate(webContainerVersion);
                        // Trimmed version strings are compared, so a stored "2.1.0" matches a
                        // latest " 2.1.0 "; an empty version on either side never matches.
                        if (ResourceDownloadManager.this.webContainerVersion != null && webContainerVersion.isTheSameVersion(ResourceDownloadManager.this.webContainerVersion.Version)) {
                            fmLog.i(TAG, "checkWebContainerVersion, current version not changed: " + webContainerVersion.Version);
                            notifyWebContainerReady();
                            return null;
                        }

                        // A folder left from an earlier install of this version is reused without
                        // downloading.
                        if (LocalPathResolver.isWebContainerVersionExist(webContainerVersion.Version)) {
                            fmLog.i(TAG, MessageFormat.format("checkWebContainerVersion, target version already exists in local storage, change current version from {0} to {1} to reuse it: ", ResourceDownloadManager.this.webContainerVersion.Version, webContainerVersion.Version));
                            // Only the version changes; the stored FileName keeps its previous
                            // value.
                            ResourceDownloadManager.this.webContainerVersion.setVersion(webContainerVersion.Version);
                            appPreference.setWebContainerVersion(ResourceDownloadManager.this.webContainerVersion);

                            notifyWebContainerReady();
                            return null;
                        }

                        Logger.i(TAG, "checkWebContainerVersion, begin to download new version: " + webContainerVersion.toString());
                        // The major-update flag travels to DeferredUnzipTask, which logs it.
                        downloadWebContainer(url, webContainerVersion, isMajorVersionUpdate);
                        return null;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.i(TAG, "Get web container version failed");

                        CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("Get_Web_Version_Failed")
                                .putCustomAttribute("url", url + "?timespan=" + timespan)
                                .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));

                        // A failed version check also clears the downloading flag.
                        webContainerDownloading = false;
                        if (downloadCompleteListener != null)
                            downloadCompleteListener.onDownloadFailed("Get web container version failed");

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });
    }


    /**
     * download web_container source package
     * when complete download, unzip it
     */
    public void downloadWebContainer(String url, WebContainerVersion webContainerVersion, final boolean isMajorVersionUpdate) {
        // onDownloadStart fires before validation, so a failure callback can follow it at once.
        if (downloadCompleteListener != null)
            downloadCompleteListener.onDownloadStart();
        if (webContainerVersion == null || webContainerVersion.getFileName() == null) {
            if (downloadCompleteListener != null)
                downloadCompleteListener.onDownloadFailed("webContainerVersion info is null, download terminate");
            return;
        }
        if (!isSingleFolderName(webContainerVersion.getVersion())) {
            Log.e(TAG, "downloadWebContainer invalid webContainer version: " + webContainerVersion.getVersion());
            if (downloadCompleteListener != null)
                downloadCompleteListener.onDownloadFailed("invalid webContainer version: " + webContainerVersion.getVersion());
            return;
        }

        // get the downloadUrl to download by assemble the webContainerVersion
        String fileName = webContainerVersion.getFileName();
        final String downloadUrl;
        // A file name with an http or https prefix, in any case, is used as the full url;
        // otherwise it replaces the last path segment of the version url, for example
        // ".../cfg/version.json" with "pkg.zip" gives ".../cfg/pkg.zip".
        if (fileName.toLowerCase().startsWith("http://") || fileName.toLowerCase().startsWith("https://")) {
            downloadUrl = fileName;
        } else {
            int index = url.lastIndexOf("/");
            // A url with no '/' has no directory part to append the file name to.
            if (index == -1) {
                Log.e(TAG, "downloadWebContainer invalid webContainer version url:" + url);
                if (downloadCompleteListener != null)
                    downloadCompleteListener.onDownloadFailed("invalid webContainer version url:" + url);
                return;
            }
            downloadUrl = url.substring(0, index + 1) + webContainerVersion.getFileName();
        }
        // download the source package of web_container
        Logger.i(TAG, "downloadWebContainer download url = " + downloadUrl);
        // The download is skipped only when the stored version equals the target in both file name
        // and version and DownloadMgr still has the archive; in that case it reports ready without
        // unzipping.
        if (appPreference.getWebContainerVersion().equals(webContainerVersion) && DownloadMgr.getInstance().isExist(downloadUrl)) {
            fmLog.i(TAG, "downloadWebContainer already downloaded for url = " + downloadUrl);
            notifyWebContainerReady();
            return;
        }
        fmLog.i(TAG, "begin downloadWebContainer from url: " + downloadUrl);
        // Set before the transfer starts so isWebContainerDownloading already reads true while
        // download() runs.
        webContainerDownloading = true;
        webContainerDownloadId = DownloadMgr.getInstance().download(downloadUrl, new DownloadProgressListener(this, downloadUrl, webContainerVersion, isMajorVersionUpdate));
    }


    /**
     * Extracts into a folder named by the md5. Success is reported only when extraction worked and
     * index.html is there: its script paths are rewritten and the path carrying the api version is
     * returned. In every other case the listener gets false with the remote fallback path, and a
     * failed extraction also removes the archive from DownloadMgr's cache and logs an analytics
     * event.
     */
    final void unzipWhiteBoardResourceFile(final String downloadUrl, final File file, final String md5, final String baseUrl, final String apiVersion, final String fallbackIndexHtmlFilePath, final OnDownloadCompleteListener listener) {
        Logger.i(TAG, "unzipWhiteBoardResourceFile:" + file.getAbsolutePath());
        final String targetPath = LocalPathResolver.getWhiteBoardResourcePath(md5);
        File whiteboardFile = new File(targetPath);
        if (!whiteboardFile.exists()) {
            whiteboardFile.mkdirs();
        }
        ServiceProvider.getUnzipService().addUnzipTaskUnzipFromTo(file.getAbsolutePath(), targetPath, new UnzipService.Listener() {
            @Override
            public void onComplete(UnzipResult result) {
                Logger.i(TAG, "unzipWhiteBoardResourceFile complete: " + file.getAbsolutePath());

                boolean isSucceed = false;
                String indexHtmlFilePath = fallbackIndexHtmlFilePath;
                // An extraction that succeeds but lacks index.html still reports false with the
                // fallback path.
                if (result.isOk()) {

                    String currLocalPath = LocalPathResolver.getWhiteBoardResourceIndexHtmlPath(md5);

                    if (new File(currLocalPath).exists()) {
                        modiftJavascriptForWhiteboardIndexHtml(currLocalPath, baseUrl);

                        indexHtmlFilePath = LocalPathResolver.getWhiteBoardResourceIndexHtmlPathWithApiVersion(md5, apiVersion);
                        isSucceed = true;
                    }


                } else {
                    DownloadMgr.getInstance().removeCache(downloadUrl);
                    CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("Unzip_Downloaded_Meterial_Failed")
                            .putCustomAttribute("fileName", file.getName())
                            .putCustomAttribute("targetPath", targetPath)
                            .putCustomAttribute("error", result.getErrorCause()
                                    .getMessage())
                            .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
                }

                if (listener != null) {
                    listener.onDownloadComplete(isSucceed, indexHtmlFilePath);
                }
            }
        });
    }

    /**
     * Points the shared script paths in the whiteboard index.html at the given base url.
     */
    private void modiftJavascriptForWhiteboardIndexHtml(final String indexHtmlFilePath, String baseUrl) {
        File indexHtmlFile = new File(indexHtmlFilePath);
        if (!indexHtmlFile.exists()) {
            Logger.i(TAG, "modiftJavascriptForWhiteboardIndexHtml file doesn't exist.");
            return;
        }

        try {
            // read
            String currLocalPath = Files.asCharSource(indexHtmlFile, Charset.defaultCharset()).read();

            String absRequireJsBaseUrl = new StringBuilder()
                    .append(baseUrl)
                    .append("/_shared/require.js/")
                    .toString();

            // Every occurrence is prefixed, for example "/_shared/require.js/" with base "B"
            // becomes "B/_shared/require.js/". replaceAll treats the pattern as a regex and the
            // replacement's '$' and '\' as special, so baseUrl must not contain them. A second run
            // on the same file would prefix "B" again, so this is called only right after a fresh
            // extraction.
            currLocalPath = currLocalPath.replaceAll("/_shared/require.js/", absRequireJsBaseUrl);

            String absIframeJsBaseUrl = new StringBuilder()
                    .append(baseUrl)
                    .append("/_shared/evc15-fe-dop-iframe-comm/")
                    .toString();

            currLocalPath = currLocalPath.replaceAll("/_shared/evc15-fe-dop-iframe-comm/", absIframeJsBaseUrl);

            Logger.i(TAG, "replace replaceRequireJs: " + absRequireJsBaseUrl);
            Logger.i(TAG, "replace replaceIframeJs: " + absIframeJsBaseUrl);

            Files.write(currLocalPath.getBytes(), indexHtmlFile);

        } catch (IOException e) {
            // A read or write failure is only printed; the caller still marks the unzip as a
            // success.
            e.printStackTrace();
        }
    }


    /**
     * The path must contain a '?': for "/wb/index.html?v=3" the archive url is baseUrl +
     * "/wb/index.html.zip" and apiVersion is "v=3". The md5 is taken from the whole path, query
     * included, so a new query string gives a new local folder.
     */
    public void downloadWhiteBoardResource(final String indexHtmlFilePath, final String baseUrl, OnDownloadCompleteListener listener) {

        final String md5 = new Md5FileNameGenerator().generate(indexHtmlFilePath);

        final String fileNameWithoutVersion = indexHtmlFilePath.split("\\?")[0];
        final String fileName = fileNameWithoutVersion + ".zip";
        final String downloadUrl = baseUrl + fileName;

        final String fallbackIndexHtmlFilePath = baseUrl + indexHtmlFilePath;
        final String apiVersion = indexHtmlFilePath.split("\\?")[1];

        // download the whiteboard resource package
        Logger.i(TAG, "downloadWhiteBoard download url = " + downloadUrl);

        String localIndexHtmlFilePath = LocalPathResolver.getWhiteBoardResourceIndexHtmlPathWithApiVersion(md5, apiVersion);
        Logger.i(TAG, "downloadWhiteBoard local url = " + localIndexHtmlFilePath);

        String currLocalPath = LocalPathResolver.getWhiteBoardResourceIndexHtmlPath(md5);

        // Reuses the earlier result only when both the cached archive and the extracted index.html
        // exist.
        if (DownloadMgr.getInstance().isExist(downloadUrl) && new File(currLocalPath).exists()) {
            Logger.i(TAG, "downloadWhiteBoard already downloaded for url = " + downloadUrl);
            Logger.i(TAG, "downloadWhiteBoard Whiteboard resouce indexHtmlFilePath = " + localIndexHtmlFilePath);
            listener.onDownloadComplete(true, localIndexHtmlFilePath);
            return;
        }

        String whiteboardFolderPath = LocalPathResolver.getWhiteBoardResourceBasePath();
        // Deletes the whole whiteboard base folder, including extractions for other md5 values, so
        // at most one whiteboard package stays on disk after this point.
        Utils.deleteFilesRecursively(new File(whiteboardFolderPath));

        // If the archive is cached but its extraction is missing, it is unzipped again without
        // downloading.
        if (DownloadMgr.getInstance().isExist(downloadUrl)) {
            File file = DownloadMgr.getInstance().getFile(downloadUrl);
            unzipWhiteBoardResourceFile(downloadUrl, file, md5, baseUrl, apiVersion, fallbackIndexHtmlFilePath, listener);
            return;
        }

        whiteBoardDownloadId = DownloadMgr.getInstance().download(downloadUrl, new WhiteBoardZipDownloadListener(this, downloadUrl, md5, baseUrl, apiVersion, fallbackIndexHtmlFilePath, listener));
    }


    // local WebContainer page url
    public String getWebContainerPath(ClassroomContainerParameter classroomContainerParameter) {
        webContainerVersion = appPreference.getWebContainerVersion();
        return "file://" + LocalPathResolver.getWebContainerPath(webContainerVersion.getVersion()) + "index.html" + classroomContainerParameter.buildParameterPath();
    }

    public boolean isWebContainerDownloading() {
        return webContainerDownloading;
    }

    /**
     * A null version passes. Otherwise ".", ".." and any value whose last path segment differs
     * from itself are rejected: "1.2.3" passes, while "1.2/3" gives the name "3" and fails.
     */
    private static boolean isSingleFolderName(String version) {
        if (version == null) {
            return true;
        }
        return !".".equals(version) && !"..".equals(version) && new File(version).getName().equals(version);
    }

    public void setOnWebContainerDownloadCompletelistener(OnDownloadCompleteListener listener) {
        downloadCompleteListener = listener;
    }

    /**
     * The resource passed on success is the web container folder, or for whiteboard requests an
     * index.html path; onDownloadStart is only called from downloadWebContainer.
     */
    public interface OnDownloadCompleteListener {
        void onDownloadStart();
        void onDownloadComplete(boolean isSuccess, String resource);
        void onDownloadFailed(String result);
    }
}
