package com.ef.efekta.services.download;

import com.ef.efekta.services.download.listener.TaggedDownloadListener;

import java.io.File;
import java.util.LinkedHashSet;

public interface DownloadService {

    /**
     * Add one download task for batch of resources,
     * TaggedDownloadListener callback will be called when sub task downloaded successfully or failed.
     */
    boolean addBatchedTask(String downloadIdentifier, LinkedHashSet<String> downloadSources);

    void addListener(TaggedDownloadListener listener);

    /**
     * Add one download task for observing download progress, corresponding callback will be called in
     * this. Note: two tasks with same taskTag and different resources will cause one of them can not
     * receive progress callback.
     */
    void addMonitorForDownloadContent(String taskTag, LinkedHashSet<String> downloadSources);

    void cancelAllTasks();

    /**
     * Cancel the worker thread if is running for the same resourceKeys.
     */
    void cancelTask(String taskTag);

    void clearAllDownloadContent();

    void config(DownloadSetting config);

    File getCachedFileByUrl(String url);

    boolean hasOngoingTaskWithTag(String taskTag);

    /**
     * Checking the sources from local cache
     *
     * @param sources : It is a set of batch of resources which are going to be download, local cache,
     *                is using it to check whether the resources are exist or not with the given set.
     */
    boolean haveAllFilesDownloaded(LinkedHashSet<String> sources);

    /**
     * Moves the given sources ahead of other work and may interrupt a running worker to do so.
     */
    void prioritizeTask(String taskTag, LinkedHashSet<String> downloadSources);

    void removeCache(String key);

    void removeListener(TaggedDownloadListener listener);

    void removeMonitorForDownloadContent(String taskTag);

}
