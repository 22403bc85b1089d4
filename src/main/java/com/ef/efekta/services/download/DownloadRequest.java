package com.ef.efekta.services.download;

import com.ef.efekta.services.download.listener.DownloadListener;

/**
 * A download request which contents download URL, local storage path and callback interface of
 * the download request result.
 */
public class DownloadRequest {

    /**
     * Resource URL
     */
    private String url;

    /**
     * The absolute path of local storage. For instance:/mnt/sdcard/xyz.mp3
     */
    private String localStoragePath;

    /**
     * The listener that receives download progress and result.
     */
    private DownloadListener downloadListener;

    /**
     * Stays -1 because nothing here ever sets it.
     */
    private int tagId = -1;

    /**
     * All three values are stored as passed, without checks.
     */
    public DownloadRequest(String url, String localStoragePath, DownloadListener downloadListener) {

        this.url = url;
        this.localStoragePath = localStoragePath;
        this.downloadListener = downloadListener;
    }

    public DownloadListener getDownloadListener() {
        return this.downloadListener;
    }

    public String getLocalStoragePath() {
        return this.localStoragePath;
    }

    public int getTagId() {
        return this.tagId;
    }

    public String getUrl() {
        return this.url;
    }
}
