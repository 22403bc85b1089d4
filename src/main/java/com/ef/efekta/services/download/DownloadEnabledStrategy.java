package com.ef.efekta.services.download;

/**
 * Decides whether the current network may be used for downloading.
 */
public interface DownloadEnabledStrategy {
    /**
     * This is null in DownloadSetting unless it was set on the Builder.
     */
    boolean isNetworkAvailableForDownloading();
}
