/*
 * Tracks download state and progress of units and modules by integer id, keeping the data in a
 * DownloadCacheHelper. init must run before the other methods: it stores the services, creates the
 * helper and registers a listener that turns cancel, error and progress callbacks into
 * DownloadStatusEvents for processDownloadStatusEvent. That method maps raw codes to state ids,
 * records progress and state per tag, drops monitors for cancelled, failed or already downloaded
 * items and posts the event on the domain listener. The configure and update methods combine
 * cached state, ongoing tasks, flow presence and module content into a DownloadStates value and
 * store it back. initPredownloadManager loads cached data for a level, and
 * storeDownloadStateAndProgress saves whatever changed.
 */
package com.ef.core.engage.execution.utilities;

import android.util.Log;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.efekta.services.download.listener.CacheOperationListener;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Module;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadProgressUtilities extends BaseProvider implements AbstractDownloadProgressUtilities {

    protected AbstractDownloadService downloadService;
    protected AbstractEngageUtilities engageUtilities;
    private TaggedDownloadListener taggedDownloadListener;
    /**
     * Created in init; every state and progress read or write goes through it.
     */
    private DownloadCacheHelper downloadCacheHelper;

    public DownloadProgressUtilities() {
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * Maps a raw event code and a progress value to a state id: -100 with progress 100 gives
     * DOWNLOADED and -100 with 60 gives DOWNLOADING. Cancel and error events reach here with
     * progress 0, and any other code gives UNKNOWN_STATE.
     */
    private static int getDownloadStatus(int status, int progress) {
        switch (status) {
            // progress
            case -100:
                if (progress == 100) {
                    return DownloadStates.DOWNLOADED.getStateId();
                } else {
                    return DownloadStates.DOWNLOADING.getStateId();
                }
            // cancelled
            case -110:
                return DownloadStates.CANCELLED.getStateId();
            // error
            case -130:
                return DownloadStates.FAILED.getStateId();
            default:
                return DownloadStates.UNKNOWN_STATE.getStateId();
        }
    }

    private synchronized void setItemProgress(int categoryId, int progress) {
        downloadCacheHelper.setItemProgress(categoryId, progress);
    }

    private void setItemState(int categoryId, int state) {
        downloadCacheHelper.setItemState(categoryId, state);
    }

    @Override
    public void addItemDownloadState(int groupState, DownloadStates downloadState) {
        setItemState(groupState, downloadState.getStateId());
    }

    /**
     * With no content, or when every file is already downloaded, this returns DOWNLOADED without
     * adding a monitor. Otherwise a stored DOWNLOADED is lowered to NOT_DOWNLOADED, because files
     * are still missing, and a monitor is added under the module id as a string tag, which
     * processDownloadStatusEvent later parses back into an int.
     */
    @Override
    public DownloadStates addProgressListener(int moduleId, LinkedHashSet<String> dataSource ,DownloadStates downloadState) {

        if (!dataSource.isEmpty()) {
            if (EFDroidApp.get().getDomainProvider().getDownloadService().haveAllFilesDownloaded(dataSource)) {
                return DownloadStates.DOWNLOADED;
            }

            downloadState = downloadState == DownloadStates.DOWNLOADED ? DownloadStates.NOT_DOWNLOADED : downloadState;

            EFDroidApp.get().getDomainProvider().getDownloadService().
                    addMonitorForDownloadContent(String.valueOf(moduleId), dataSource);
        }else{
            return DownloadStates.DOWNLOADED;
        }
        return downloadState;
    }

    @Override
    public void clearAllDownloadCacheInfo(List<Integer> unitIds, CacheOperationListener<Boolean> listener) {
        // Both arguments must be non-null, or Preconditions throws before anything is cleared.
        Preconditions.checkNotNull(unitIds);
        Preconditions.checkNotNull(listener);
        downloadCacheHelper.clearCache(unitIds);
        downloadService.getDownloadCache().clearAll(listener);
        downloadService.clearMonitorForDownloadContent();
    }

    @Override
    public void clearCachedDownloadProgress(List<Integer> ids) {
        downloadCacheHelper.clearCache(ids);
    }

    @Override
    public DownloadStates configureGroupDownloadStatus(int unitId) {
        DownloadStates mUnitStatus;

        if(!hasItemMonitored(unitId)) {
            mUnitStatus = getNonMonitoredGroupStatus(unitId);
        }else{
            mUnitStatus = getItemDownloadState(unitId);
            mUnitStatus = preupdateDownloadStatus(unitId, mUnitStatus);
        }

        addItemDownloadState(unitId, mUnitStatus);
        Log.v("http>>>", "The unit " + unitId + " has been configured as " + mUnitStatus);
        return mUnitStatus;
    }

    @Override
    public DownloadStates configureItemDownloadStatus(int unitId, int lessonId, int moduleId){
        DownloadStates mModuleStatus = configureGroupDownloadStatus(unitId);

        if(hasItemMonitored(moduleId)){
            // if it has item monitored, then update the status
            mModuleStatus = updateStatesOfItem(moduleId, mModuleStatus);
        }

        LinkedHashSet<String> mContentSource;
        // Assumes the active level holds the given unit, lesson and module; each lookup is called
        // on the previous result.
        Module mModule = EFDroidApp.get().getDomainProvider()
                .getActiveLevel()
                .getUnitById(unitId)
                .getLessonById(lessonId)
                .getModuleById(moduleId);

        if (mModule.getIsLoaded()) {
            mContentSource = new LinkedHashSet<>();
            for (String s : engageUtilities.getContentReaderImpl().readResourceUrls(mModule.getActivityIds())) {
                mContentSource.add(s);
            }
            mModuleStatus = addProgressListener(moduleId, mContentSource, mModuleStatus);
            addItemDownloadState(moduleId, mModuleStatus);
            Log.v("http>>>", "The item id: "+moduleId+" loaded with the size of "+mContentSource.size()+" with the status of " + mModuleStatus);
        } else {
            if (EFDroidApp.get().getDomainProvider().hasFlow(moduleId)) {
                mModuleStatus = DownloadStates.INITIALISING;
            }
        }

        return mModuleStatus;
    }

    @Override
    public DownloadStates getItemDownloadState(int key) {
        return downloadCacheHelper.getItemDownloadState(key);
    }

    @Override
    public synchronized Integer getItemProgress(int key) {
        return downloadCacheHelper.getItemProgress(key);
    }

    @Override
    public DownloadStates getNonMonitoredGroupStatus(int mUnitId) {
        return EFDroidApp.get().getDomainProvider().hasFlow(mUnitId) ? DownloadStates.INITIALISING : DownloadStates.NOT_DOWNLOADED;
    }

    @Override
    public Boolean hasItemMonitored(int key){
        return downloadCacheHelper.hasItemMonitored(key);
    }

    @Override
    public Boolean hasItemProgress(int key) {
        return downloadCacheHelper.hasItemProgress(key);
    }

    @Override
    public void init(AbstractDownloadService downloadService, AbstractEngageUtilities engageUtilities) {
        this.downloadService = downloadService;
        this.engageUtilities = engageUtilities;
        //listen to status changes of the monitored download items
        taggedDownloadListener = new TaggedDownloadListener() {
            @Override
            public void onCancelled(Set<String> taskTags) {
                // Cancel events carry only tags, so processDownloadStatusEvent records progress 0
                // for them.
                DownloadStatusEvent event = new DownloadStatusEvent(-110, taskTags);
                processDownloadStatusEvent(event);
            }

            @Override
            public void onError(int errorCode, Set<String> taskTags) {

                //translate the download error code into a domain error
                int error = downloadService.downloadError2DomainError(errorCode);

                // Error events carry the tags plus the error code already mapped to a domain
                // error.
                DownloadStatusEvent event = new DownloadStatusEvent(-130, taskTags, error);
                processDownloadStatusEvent(event);
            }

            @Override
            public void onProgress(Map<String, Integer> progressData) {
                // Progress events carry a map from tag to progress value, where 100 means complete
                // in getDownloadStatus.
                DownloadStatusEvent event = new DownloadStatusEvent(-100, progressData);
                processDownloadStatusEvent(event);
            }
        };
        // After this call, download callbacks flow into processDownloadStatusEvent.
        downloadService.registerDownloadListener(taggedDownloadListener);

        downloadCacheHelper = new DownloadCacheHelper(DomainProvider.getContext());
    }

    @Override
    public void initPredownloadManager(int level) {
        // Loads the cached maps saved for this level; a negative level disables reading and
        // writing.
        downloadCacheHelper.init(level);
    }

    @Override
    public boolean isAllModuleDownloadedInUnit(int unitId) {
        for (Lesson lesson : EFDroidApp.get().getDomainProvider().getActiveLevel().getUnitById(unitId).getLessons()) {
            for (Module module : lesson.getModules()) {
                int moduleId = module.getModuleId();
                if (!hasItemMonitored(moduleId)) {
                    return false;
                }
                if (getItemDownloadState(moduleId) != DownloadStates.DOWNLOADED) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public DownloadStates preupdateDownloadStatus(int groupId, DownloadStates status) {

        if (EFDroidApp.get().getDomainProvider().getDownloadService().hasOngoingTask(Integer.toString(groupId))) {
            status = DownloadStates.DOWNLOADING;
        } else if (EFDroidApp.get().getDomainProvider().hasFlow(groupId)) {
            status = DownloadStates.INITIALISING;
        } else if (status == DownloadStates.INITIALISING) {
            status = DownloadStates.NOT_DOWNLOADED;
        } else if (status == DownloadStates.DOWNLOADING) {
            // no ongoing task: the stored downloading state is finished or cancelled
            status = (getItemProgress(groupId)) == 100 ? DownloadStates.DOWNLOADED : DownloadStates.CANCELLED;
        } else if (status == DownloadStates.FAILED) {
            status = DownloadStates.CANCELLED;
        }

        return status;
    }

    @Override
    public void processDownloadStatusEvent(DownloadStatusEvent event) {
        // The unchecked casts below depend on the status: -100 events hold a map, all others a set
        // of tags.
        Object data = event.getData();

        Map<String, Integer> progressData = null;
        Set<String> keys;

        // progress events carry a map of tag to progress, the others a set of tags
        if (event.getStatus() == -100) {
            progressData = (Map<String, Integer>) data;
            keys = progressData.keySet();
        } else {
            keys = (Set<String>) data;
        }

        for (String key : keys) {
            Integer progress = progressData == null ? 0 : progressData.get(key);
            int id = Integer.parseInt(key);
            // An item already DOWNLOADED is not updated again, so a late event cannot lower its
            // state; its monitor is removed instead.
            if (getItemDownloadState(id) != DownloadStates.DOWNLOADED) {
                int status = getDownloadStatus(event.getStatus(), progress);
                setItemProgress(id, progress);
                setItemState(id, status);
                // Monitors are removed at once on cancel or failure. A finished download keeps its
                // monitor until the next event for that tag finds it DOWNLOADED.
                if ((status == DownloadStates.CANCELLED.getStateId()) || status == DownloadStates.FAILED.getStateId()) {
                    downloadService.removeMonitorForDownloadContent(key);
                }
            } else {
                Log.v("http>>>", key + " listener removed");
                downloadService.removeMonitorForDownloadContent(key);
            }
        }

        // A posting failure is only logged, so the state and progress recorded above are kept.
        try {
            domainListener.postBusEvent(event);
        } catch (Exception e) {
            Log.e("Download>>>" , e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void storeDownloadStateAndProgress() {
        // Each write happens only if that map changed since it was last saved.
        updateStateSPContent();
        updateProgressSPContent();
    }

    @Override
    public DownloadStates updateGroupDownloadStatus(int unitId, DownloadStates status) {
        if(status == DownloadStates.DOWNLOADING || status == DownloadStates.CANCELLED) {
            List<Integer> mContentIds = new ArrayList<>();
           //Collect the content ids from each module in each lesson
            for (Lesson lesson : EFDroidApp.get().getDomainProvider().getActiveLevel().getUnitById(unitId).getLessons()) {
                for (Module module : lesson.getModules()) {
                    mContentIds.addAll(module.getActivityIds());
                }
            }

            LinkedHashSet<String> mResourceUrls = new LinkedHashSet<>();

            for (String s : engageUtilities.getContentReaderImpl().readResourceUrls(mContentIds)) {
                mResourceUrls.add(s);
            }

            EFDroidApp.get().getDomainProvider().getDownloadService().
                    addMonitorForDownloadContent(String.valueOf(unitId), mResourceUrls);
            if ((getItemProgress(unitId)) == 100) {
                status = DownloadStates.DOWNLOADED;
            }
        }else if(isAllModuleDownloadedInUnit(unitId)){
            status = DownloadStates.DOWNLOADED;
        }

        addItemDownloadState(unitId, status);

        return status;
    }

    @Override
    public void updateProgressSPContent() {
        downloadCacheHelper.updateCacheProgress();
    }

    @Override
    public void updateStateSPContent() {
        downloadCacheHelper.updateCacheStates();
    }

    @Override
    public DownloadStates updateStatesOfItem(int itemId, DownloadStates status) {
        if(getItemDownloadState(itemId) == DownloadStates.DOWNLOADED){
            status = getItemDownloadState(itemId);
        } else {
            if (EFDroidApp.get().getDomainProvider().getDownloadService().hasOngoingTask(Integer.toString(itemId))) {
                status = DownloadStates.DOWNLOADING;
            }
        }
        return status;
    }

}
