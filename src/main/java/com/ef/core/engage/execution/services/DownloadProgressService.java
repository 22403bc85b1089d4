/*
 * Implements the download-progress service by forwarding each call, with the same arguments, to an
 * injected AbstractDownloadProgressUtilities and returning its result unchanged. The constructor
 * first fills the three injected fields from the domain graph and then hands the download service
 * and engage utilities to the progress utilities through init. Every other method relies on that
 * order. No state lives here beyond the three injected references, so all tracking of item, unit
 * and group states happens in the utilities.
 */
package com.ef.core.engage.execution.services;

import com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService;
import com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.efekta.services.download.listener.CacheOperationListener;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.util.LinkedHashSet;
import java.util.List;

import javax.inject.Inject;

public class DownloadProgressService implements AbstractDownloadProgressService {

    /**
     * This field has no access modifier, unlike the two protected fields. It is the single target
     * of every delegating method.
     */
    @Inject
    AbstractDownloadProgressUtilities downloadProgressUtilities;

    @Inject
    protected AbstractDownloadService downloadService;

    @Inject
    protected AbstractEngageUtilities engageUtilities;

    public DownloadProgressService() {
        // Injection must run before the next line, because until then all three fields are null
        // and the init call would throw a NullPointerException.
        DomainProvider.getDomainGraph().inject(this);
        // The utilities receive their collaborators here rather than on their own, so any instance
        // used before this call would lack the download service and engage utilities.
        downloadProgressUtilities.init(downloadService, engageUtilities);
    }


    @Override
    public void addItemDownloadState(int itemID, DownloadStates downloadState) {
        downloadProgressUtilities.addItemDownloadState(itemID, downloadState);
    }

    @Override
    public DownloadStates addProgressListener(int itemId, LinkedHashSet<String> downloadPathUrls, DownloadStates downloadState) {
        return downloadProgressUtilities.addProgressListener(itemId, downloadPathUrls, downloadState);
    }

    @Override
    public void clearAllDownloadCacheInfo(List<Integer> unitIDs, CacheOperationListener<Boolean> cacheOperationListener) {
        downloadProgressUtilities.clearAllDownloadCacheInfo(unitIDs, cacheOperationListener);
    }

    @Override
    public void clearCachedDownloadProgress(List<Integer> unitIDs) {
        downloadProgressUtilities.clearCachedDownloadProgress(unitIDs);
    }

    @Override
    public DownloadStates configureGroupDownloadStatus(int groupId) {
        return downloadProgressUtilities.configureGroupDownloadStatus(groupId);
    }

    @Override
    public DownloadStates configureItemDownloadStatus(int level, int unitId, int itemId) {
        // The level, unit and item ids are passed in the order received, so callers must supply
        // them in that order.
        return downloadProgressUtilities.configureItemDownloadStatus(level, unitId, itemId);
    }

    @Override
    public DownloadStates getItemDownloadState(int unitID) {
        // The argument is forwarded as given, even though the method name speaks of an item and
        // the parameter of a unit.
        return downloadProgressUtilities.getItemDownloadState(unitID);
    }

    @Override
    public Integer getItemProgress(int itemId) {
        // Returns a boxed Integer exactly as produced, so a null from the utilities reaches the
        // caller unchanged.
        return downloadProgressUtilities.getItemProgress(itemId);
    }

    @Override
    public DownloadStates getNonMonitoredGroupStatus(int groupId) {
        return downloadProgressUtilities.getNonMonitoredGroupStatus(groupId);
    }

    @Override
    public Boolean hasItemMonitored(int itemId) {
        // The boxed Boolean is passed through unchanged, null included, so callers that unbox it
        // depend on the utilities returning a value.
        return downloadProgressUtilities.hasItemMonitored(itemId);
    }

    @Override
    public Boolean hasItemProgress(int unitId) {
        return downloadProgressUtilities.hasItemProgress(unitId);
    }

    @Override
    public void initPredownloadManager(int offlineGroupId) {
        downloadProgressUtilities.initPredownloadManager(offlineGroupId);
    }

    @Override
    public boolean isAllModuleDownloadedInUnit(int unitId) {
        return downloadProgressUtilities.isAllModuleDownloadedInUnit(unitId);
    }

    @Override
    public DownloadStates preupdateDownloadStatus(int itemID, DownloadStates downloadState) {
        return downloadProgressUtilities.preupdateDownloadStatus(itemID, downloadState);
    }

    @Override
    public void processDownloadStatusEvent(DownloadStatusEvent event) {
        downloadProgressUtilities.processDownloadStatusEvent(event);
    }

    @Override
    public void storeDownloadStateAndProgress() {
        // Persisting state and progress is left entirely to the utilities, and this service adds
        // no batching or ordering of its own.
        downloadProgressUtilities.storeDownloadStateAndProgress();
    }

    @Override
    public DownloadStates updateGroupDownloadStatus(int groupId, DownloadStates downloadState) {
        return downloadProgressUtilities.updateGroupDownloadStatus(groupId, downloadState);
    }

    @Override
    public void updateProgressSPContent() {
        downloadProgressUtilities.updateProgressSPContent();
    }

    @Override
    public void updateStateSPContent() {
        downloadProgressUtilities.updateStateSPContent();
    }

    @Override
    public DownloadStates updateStatesOfItem(int itemId, DownloadStates downloadState) {
        return downloadProgressUtilities.updateStatesOfItem(itemId, downloadState);
    }
}
