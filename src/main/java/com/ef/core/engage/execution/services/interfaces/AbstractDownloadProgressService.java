/*
 * Declares the operations of a download progress service: recording and reading a state and a
 * progress value per item id, deriving and updating states for groups of ids, handling download
 * status events, and clearing or storing cached progress for lists of section ids.
 */
package com.ef.core.engage.execution.services.interfaces;

import com.ef.efekta.services.download.listener.CacheOperationListener;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Download progress service, for monitoring the download states and progress of items and groups.
 */
public interface AbstractDownloadProgressService {
    void addItemDownloadState(int itemId, DownloadStates downloadState);

    /**
     * Takes an ordered set of strings alongside the current state and returns a state.
     */
    DownloadStates addProgressListener(int currentTagId, LinkedHashSet<String> initElectivePage, DownloadStates pageDownloadStates);
    Boolean hasItemMonitored(int unitId);
    DownloadStates preupdateDownloadStatus(int unitId, DownloadStates newDownloadState);
    DownloadStates getNonMonitoredGroupStatus(int unitId);
    void processDownloadStatusEvent(DownloadStatusEvent downloadStatusEvent);
    DownloadStates configureGroupDownloadStatus(int sectionId);
    DownloadStates configureItemDownloadStatus(int unitId, int sectionId, int lectureId);
    Integer getItemProgress(int lectureId);
    Boolean hasItemProgress(int lectureId);
    DownloadStates getItemDownloadState(int lectureId);
    DownloadStates updateGroupDownloadStatus(int sectionId, DownloadStates configureItemDownloadStatus);
    DownloadStates updateStatesOfItem(int lectureId, DownloadStates initDownloadStates);
    void updateProgressSPContent();
    void updateStateSPContent();
    void clearCachedDownloadProgress(List<Integer> sectionIds);

    /**
     * Reports its outcome through the listener instead of a return value.
     */
    void clearAllDownloadCacheInfo(List<Integer> sectionIds, CacheOperationListener<Boolean> operationListener);
    void initPredownloadManager(int unitId);
    boolean isAllModuleDownloadedInUnit(int grandpaId);
    void storeDownloadStateAndProgress();
}
