/*
 * Callbacks for one download keyed by url: cancellation with a string set, progress, an error with
 * code and message, or completion with a result string.
 */
package com.ef.efekta.services.download.listener;

import java.util.LinkedHashSet;

public interface DownloadListener {

    void onCancelled(String url, LinkedHashSet<String> diff);

    void onProgress(String url, int totalProgress, String missingMediaEuids);

    void onError(String url, int errorCode, String errorMessage);

    void onComplete(String url, String result);
}
