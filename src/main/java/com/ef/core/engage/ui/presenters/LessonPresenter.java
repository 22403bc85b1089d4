/*
 * Presenter for one lesson screen, chosen by unitId and lessonId, that keeps a LessonViewModel in
 * step with domain progress, module download state and pending writing feedback. initViewModel
 * builds the view model and moduleIds, and most later handlers read both, so it has to run first.
 * Download events update the view for each module and record state in the download progress
 * service. Progress events are filtered against moduleIds. Sync and user-context events with
 * status -100 re-read the lesson and push fresh progress. updatePendingState maps writing activity
 * ids back to their modules and publishes a per-module pending status map to the view.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.constants.ItemPendingStatus;
import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.interfaces.ILessonView;
import com.ef.core.engage.ui.viewmodels.LessonViewModel;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.ContentUpdateEvent;
import com.ef.engage.domainlayer.execution.events.DownloadEvent;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.model.Lesson;
import com.google.common.base.Preconditions;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class LessonPresenter extends BasePresenter<ILessonView> {

    protected int unitId;
    protected int lessonId;
    protected LessonViewModel lessonViewModel;
    protected Lesson currentLesson;
    protected List<Integer> moduleIds;

    /**
     * Maps writing activity id to the id of the module that owns it. updatePendingState fills it
     * and reads it back when matching repository records; entries are only ever added here.
     */
    private Map<Integer, Integer> writingModuleIdMap = new ConcurrentHashMap<>();

    /**
     * Pending status per module id, sent whole to the view by refreshItemStatus.
     */
    private Map<Integer, ItemPendingStatus> moduleStates = new ConcurrentHashMap<>();

    @Inject
    protected AbstractEnrollmentSyncHandler enrollmentSyncHandler;

    /**
     * Only stores the ids; the view model stays null until initViewModel or updateViewModel builds
     * it.
     */
    public LessonPresenter(ILessonView view, Context context, int unitId, int lessonId) {
        super(view, context);
        this.unitId = unitId;
        this.lessonId = lessonId;
    }

    private void processUpdateModelFromGraduationEvent(NotificationEvent event) {
        refreshProgress();
    }

    private void refreshItemStatus() {
        if (getView() != null) {
            getView().updateModuleItemStatus(moduleStates);
        }
    }

    /**
     * Acts only for the DOWNLOADING, CANCELLED and FAILED states, and only when the service holds
     * progress for the module. It copies that progress into the module's view model and onto the
     * view, so a partly downloaded module shows its percentage again. Other states leave both
     * unchanged.
     */
    private void setProgressIfNeeded(int moduleId, DownloadStates newState) {
        switch (newState) {
            case DOWNLOADING:
            case CANCELLED:
            case FAILED:
                if (engageProvider.getDownloadProgressService().hasItemProgress(moduleId)) {
                    lessonViewModel.getModuleViewModel(moduleId).setDownloadProgress(engageProvider.getDownloadProgressService().getItemProgress(moduleId));
                    getView().updateDownloadingProgress(moduleId, engageProvider.getDownloadProgressService().getItemProgress(moduleId));
                }
                break;
        }
    }

    /**
     * A value of exactly 100 marks the module DOWNLOADED instead of showing a bar. For example,
     * 100 calls setItemsDownloadStatus(DOWNLOADED), while 42 calls updateDownloadingProgress(42).
     */
    private void updateProgress(int moduleId, int newProgress) {
        if (newProgress == 100)
            getView().setItemsDownloadStatus(moduleId, DownloadStates.DOWNLOADED);
        else
            getView().updateDownloadingProgress(moduleId, newProgress);
    }

    @Override
    public void dispose() {
        // After dispose, handlers that dereference lessonViewModel or moduleIds without a check
        // would throw until initViewModel runs again.
        if (lessonViewModel != null) {
            lessonViewModel = null;
        }

        if (moduleIds != null)
            moduleIds = null;
        super.dispose();

    }


    /**
     * Each lookup in the chain is checked, so a missing active level, unit or lesson throws
     * NullPointerException before currentLesson or the view model changes. lessonViewModel must
     * already exist.
     */
    public void doRefreshProgress() {
        Preconditions.checkNotNull(getDomainProvider().getActiveLevel());
        Preconditions.checkNotNull(getDomainProvider().getActiveLevel().getUnitById(unitId));
        Preconditions.checkNotNull(getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId));
        currentLesson = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId);
        lessonViewModel.updateProgress(currentLesson);
        getView().updateProgressData(lessonViewModel);
    }

    /**
     * Each of these four handlers sets the view state and records the same state in the download
     * progress service, so that getDownloadStatus can later rebuild it.
     */
    protected void downloadEventCancelled(int moduleId) {
        getView().updateItemsDownloadStatus(moduleId, DownloadStates.CANCELLED);
        engageProvider.getDownloadProgressService().addItemDownloadState(moduleId, DownloadStates.CANCELLED);
    }

    protected void downloadEventFailed(int moduleId, int errorCode) {
        getView().updateItemsDownloadStatus(moduleId, DownloadStates.NOT_DOWNLOADED);
        engageProvider.getDownloadProgressService().addItemDownloadState(moduleId, DownloadStates.NOT_DOWNLOADED);
        processError(getDomainErrors().setErrorCode(errorCode));
    }

    protected void downloadEventStart(int moduleId) {
        getView().updateItemsDownloadStatus(moduleId, DownloadStates.INITIALISING);
        engageProvider.getDownloadProgressService().addItemDownloadState(moduleId, DownloadStates.INITIALISING);
    }

    protected void downloadEventSuccessful(int moduleId) {
        // The state becomes DOWNLOADING here and not DOWNLOADED. Completion is shown by
        // updateProgress when progress reaches 100.
        getView().updateItemsDownloadStatus(moduleId, DownloadStates.DOWNLOADING);
        engageProvider.getDownloadProgressService().addItemDownloadState(moduleId, DownloadStates.DOWNLOADING);
        updateViewModel();
    }

    public void getDownloadEvent(DownloadEvent event) {
        // Events are dropped until the application reports that it is initialised.
        if (!EFDroidApp.get().isInitialised())
            return;
        Log.v("http>>>", "Received download event.");
        // The tag carries the module id. A null tag is ignored, and a tag that is not an Integer
        // throws ClassCastException.
        Integer moduleId = (Integer) event.getTag();
        if (moduleId == null)
            return;
        // Status codes not listed in this switch fall through and do nothing.
        switch (event.getStatus()) {
            case -100:
                downloadEventSuccessful(moduleId);
                break;
            case -130:
                downloadEventFailed(moduleId, event.getErrorCode());
                break;
            case -110:
                downloadEventStart(moduleId);
                break;
            case -150:
                downloadEventCancelled(moduleId);
                break;
        }
    }

    public void getDownloadProgressEvent(DownloadStatusEvent event) {
        if (!EFDroidApp.get().isInitialised())
            return;
        // The payload type depends on the status: a progress map for -100 and a set of id strings
        // for -130 and -110. The view is refreshed after every event, including unmatched ones.
        switch (event.getStatus()) {
            case -100:
                Log.v("http>>>", "Download progress updating");
                processDownloadProgress(event);
                break;
            case -130:
                processDownloadFailure(event);
                processError(getDomainErrors().setErrorCode(event.getErrorCode()));
                break;
            case -110:
                processDownloadCanceled(event);
                break;
        }
        getView().refreshView();
    }

    @SuppressWarnings("unchecked")
    protected Map<Integer, DownloadStates> getDownloadStatus(int unitId, int lessonId, List<Integer> itemIds) {

        Map<Integer, DownloadStates> mapItemResults = new LinkedHashTreeMap<>();
        for (int moduleId : itemIds) {
            Map<Integer, DownloadStates> result = new LinkedHashTreeMap<>();
            DownloadStates downloadStates = engageProvider.getDownloadProgressService().configureItemDownloadStatus(unitId, lessonId, moduleId);
            setProgressIfNeeded(moduleId, downloadStates);
            result.put(moduleId, downloadStates);
            mapItemResults.putAll(result);
        }
        return mapItemResults;
    }

    /**
     * Returns -1 when there is no view model or the position is at or beyond the module count. A
     * negative position is passed straight to the list.
     */
    public int getModuleId(int position) {
        if (lessonViewModel != null) {
            List<ModuleViewModel> modules = lessonViewModel.getModuleViewModels();
            if (position < modules.size()) {
                return modules.get(position).getId();
            }
        }
        return -1;
    }

    public void getNotificationEvent(NotificationEvent event) {
        Integer tag = (Integer) event.getTag();
        if (tag == null)
            return;
        // Only the UPDATE_MODEL_FROM_GRADUATION flow is acted on; it leads to refreshProgress.
        switch (FlowConstants.getFlow(tag)) {
            case UPDATE_MODEL_FROM_GRADUATION:
                processUpdateModelFromGraduationEvent(event);
                break;
        }
    }

    public void handleContentUpdateEvent(ContentUpdateEvent event) {
        onHandleContentUpdate();
    }

    public void initViewModel() {
        // There is no null check on this chain, so a missing level, unit or lesson throws
        // NullPointerException here.
        currentLesson = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId);
        lessonViewModel = new LessonViewModel(currentLesson);
        moduleIds = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId).getModuleIds();

        getView().updateModelData(lessonViewModel);
        // The pending writing states are loaded after the view receives the model, and they arrive
        // through updateModuleItemStatus.
        updatePendingState();
    }

    /**
     * Id strings are parsed as ints, so a non-numeric id throws NumberFormatException. Ids outside
     * this lesson's moduleIds are skipped.
     */
    protected void processDownloadCanceled(DownloadStatusEvent event) {

        @SuppressWarnings("unchecked")
        Set<String> itemIds = (Set<String>) event.getData();
        for (String itemIdString : itemIds) {
            if (moduleIds.contains(Integer.parseInt(itemIdString)))
                getView().setItemsDownloadStatus(Integer.parseInt(itemIdString), DownloadStates.FAILED);
        }
    }

    protected void processDownloadFailure(DownloadStatusEvent event) {

        @SuppressWarnings("unchecked")
        Set<String> itemIds = (Set<String>) event.getData();

        for (String itemIdString : itemIds) {
            if (moduleIds.contains(Integer.parseInt(itemIdString)))
                getView().setItemsDownloadStatus(Integer.parseInt(itemIdString), DownloadStates.FAILED);
        }

    }

    @SuppressWarnings("unchecked")
    protected void processDownloadProgress(DownloadStatusEvent event) {
        // Keys are module ids as strings and values are percentages. For example, with moduleIds
        // [12] and data {"12": 100, "99": 40}, module 12 is marked DOWNLOADED, 99 is skipped, and
        // the model is reloaded once.
        Map<String, Integer> itemsProgress = (Map<String, Integer>) event.getData();
        boolean needReload = false;


        for (String key : itemsProgress.keySet()) {
            int moduleId = Integer.parseInt(key);
            int moduleProgress = itemsProgress.get(key);
            if (moduleIds.contains(moduleId)) {
                Log.v("http>>>", key + " : " + moduleProgress);
                updateProgress(moduleId, itemsProgress.get(key));
                // The flag makes refreshViewModel run at most once per event, and only if some
                // module of this lesson matched.
                if (!needReload) {
                    needReload = true;
                }
            }
        }
        if (needReload) {
            refreshViewModel();
        }
    }

    @Override
    public void processSyncEnrollmentEvent(SyncEnrollmentEvent event) {
        // The base handling always runs first; the lesson refresh follows only for status -100.
        super.processSyncEnrollmentEvent(event);
        if (event.getStatus() == -100) {
            doRefreshProgress();
        }
    }

    @Override
    public void processSyncProgressEvent(SyncProgressEvent event) {
        super.processSyncProgressEvent(event);
        if (event.getStatus() == -100) {
            doRefreshProgress();
            // A progress sync can change writing feedback, so the pending states are loaded again
            // as well.
            updatePendingState();
        }
    }

    @Override
    public void processUpdateUserContextEvent(UpdateUserContextEvent event) {
        super.processUpdateUserContextEvent(event);
        if (event.getStatus() == -100) {
            doRefreshProgress();
        }
    }

    public void refreshProgress() {
        doRefreshProgress();
    }

    public void refreshViewModel() {
        if (lessonViewModel != null) {
            getView().updateModelData(lessonViewModel);
        }
    }

    @Override
    public void switchLevel(int newLevel) {
        afterSwitchLevel();
    }

    public void resetViewModel() {
    }

    public void updatePendingState() {
        // Iterate lessonViewModel>ModuleViewModels
        // moduleId>activityId|moduleId->activityId
        // Iterate all activityId in writing and call repository to acquire relative status.
        Preconditions.checkNotNull(lessonViewModel);
        // Activity ids from filterWritingActivityByFeedback are collected across all modules so
        // that the repository is queried once.
        List<ModuleViewModel> moduleViewModels = lessonViewModel.getModuleViewModels();
        ArrayList<Integer> ids = new ArrayList<>();
        for (ModuleViewModel moduleViewModel : moduleViewModels) {
            List<Integer> writingActivityIds = moduleViewModel.filterWritingActivityByFeedback();
            for (int activityId : writingActivityIds) {
                writingModuleIdMap.put(activityId, moduleViewModel.getId());
                ids.add(activityId);
            }
        }
        // With no writing activities the repository is not called and moduleStates keeps whatever
        // it already held.
        if (ids.size() > 0) {
            List<WritingRecord> records = getDomainProvider().getProgressService().getWritingRecords(ids);
            for (WritingRecord r : records) {
                // A record's status is stored under the module that owns its activity. If a module
                // has several records, the last one wins. The view is refreshed once per record.
                moduleStates.put(writingModuleIdMap.get(r.getActivityId()), ItemPendingStatus.from(r.getStatus()));
                refreshItemStatus();
            }
        }
    }


    public void updateViewModel() {
        // With a view model present, the lesson is fetched again before progress is updated.
        // Otherwise a new model is built from the last stored currentLesson.
        if (lessonViewModel != null) {
            currentLesson = getDomainProvider().getActiveLevel().getUnitById(unitId).getLessonById(lessonId);
            lessonViewModel.updateProgress(currentLesson);
        } else {
            lessonViewModel = new LessonViewModel(currentLesson);
        }
        // Download states are always recomputed, so every call also pushes stored progress for the
        // DOWNLOADING, CANCELLED and FAILED modules.
        Map<Integer, DownloadStates> downloadStatus = getDownloadStatus(unitId, lessonId, moduleIds);
        lessonViewModel.setPredownloadCondition(downloadStatus);
        getView().updateModelData(lessonViewModel);
    }

}
