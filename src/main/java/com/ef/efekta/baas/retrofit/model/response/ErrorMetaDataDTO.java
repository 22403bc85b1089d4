package com.ef.efekta.baas.retrofit.model.response;

/**
 * What the client should tell the user about a failed call, and where a required app update can
 * be downloaded.
 */
public class ErrorMetaDataDTO {
    private String startupTitle;
    private String startupMessage;
    /**
     * A separate field from the APK URL below; each may be null on its own.
     */
    private String correctDownloadURL;
    private String correctDownloadApkUrl;
    /**
     * MD5 of the file at correctDownloadApkUrl, for checking the download.
     */
    private String correctDownloadApkMd5;
    private String correctDownloadApkPackageName;
    /**
     * The raw action string from the server; this class does not interpret it.
     */
    private String clientAction;

    public String getStartupTitle() {
        return startupTitle;
    }

    public String getStartupMessage() {
        return startupMessage;
    }

    public String getCorrectDownloadURL() {
        return correctDownloadURL;
    }

    public String getCorrectDownloadApkUrl() {
        return correctDownloadApkUrl;
    }

    public String getCorrectDownloadApkMd5() {
        return correctDownloadApkMd5;
    }

    public String getCorrectDownloadApkPackageName() {
        return correctDownloadApkPackageName;
    }

    public String getClientAction() {
        return clientAction;
    }
}
