/*
 * Declares operations for tracking the download state and progress of items grouped into units and
 * levels. An implementation receives a download service and the app utilities through init. It
 * then updates item and group states, answers per-item progress and monitoring queries, handles
 * DownloadStatusEvent, and stores states and progress. Most update and query methods return the
 * resulting DownloadStates. Clearing takes a list of level ids, either for cached progress only or
 * for all cache info, with the latter reporting through a CacheOperationListener.
 */
package com.ef.core.engage.execution.utilities.interfaces;

import com.ef.efekta.services.download.listener.CacheOperationListener;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;

import java.util.LinkedHashSet;
import java.util.List;

public interface AbstractDownloadProgressUtilities {
    /**
     * Item ids arrive as an ordered set with no duplicates, tied to one group id.
     */
    public DownloadStates addProgressListener(int groupId, LinkedHashSet<String> itemIds, DownloadStates state);

    public void addItemDownloadState(int itemId, DownloadStates state);

    /**
     * The listener receives a Boolean result once the clearing finishes.
     */
    public void clearAllDownloadCacheInfo(List<Integer> levelIds, CacheOperationListener<Boolean> listener);

    public void clearCachedDownloadProgress(List<Integer> levelIds);

    public DownloadStates configureGroupDownloadStatus(int unitId);

    public DownloadStates configureItemDownloadStatus(int itemId, int levelId, int unitId);

    public DownloadStates getItemDownloadState(int itemId);

    public Integer getItemProgress(int itemId);

    public DownloadStates getNonMonitoredGroupStatus(int unitId);

    public Boolean hasItemMonitored(int itemId);

    public Boolean hasItemProgress(int itemId);

    public void init(AbstractDownloadService service, AbstractEngageUtilities utilities);

    public void initPredownloadManager(int levelId);

    public boolean isAllModuleDownloadedInUnit(int unitId);

    public DownloadStates preupdateDownloadStatus(int unitId, DownloadStates state);

    public void processDownloadStatusEvent(DownloadStatusEvent event);

    public void storeDownloadStateAndProgress();

    public DownloadStates updateGroupDownloadStatus(int unitId, DownloadStates state);

    public void updateProgressSPContent();

    public void updateStateSPContent();

    public DownloadStates updateStatesOfItem(int itemId, DownloadStates state);
}
