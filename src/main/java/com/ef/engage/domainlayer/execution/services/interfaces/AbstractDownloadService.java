/*
 * Declares the download operations: fetching module or unit content, cancelling tasks, exposing
 * the cache, registering tagged listeners and tracking download URLs per task id.
 * downloadModuleContent returns nothing, so its outcome goes into the FlowResult passed in.
 */
package com.ef.engage.domainlayer.execution.services.interfaces;

import com.ef.efekta.services.download.cache.BaseCache;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;
import com.ef.engage.domainlayer.workflow.FlowResult;

import java.util.LinkedHashSet;

public interface AbstractDownloadService {
    /**
     * Maps an error code from the download layer to a domain error code.
     */
    int downloadError2DomainError(int downloadError);

	void downloadModuleContent(int levelId, int moduleId, int unitId, FlowResult result);

	void downloadUnitContent(int levelId);

    void cancelAllTasks();

    BaseCache getDownloadCache();

    void registerDownloadListener(TaggedDownloadListener listener);

    void deregisterDownloadListener(TaggedDownloadListener downloadListener);

    /**
     * URLs are held in a LinkedHashSet, so duplicates collapse and insertion order is kept.
     */
    void addMonitorForDownloadContent(String taskID, LinkedHashSet<String> downloadUrls);

    void removeMonitorForDownloadContent(String taskID);

    void clearMonitorForDownloadContent();

    boolean hasOngoingTask(String taskId);
    boolean haveAllFilesDownloaded(LinkedHashSet<String> allDownloadUrls);
}
