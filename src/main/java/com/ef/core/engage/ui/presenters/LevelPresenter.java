/*
 * Drives the home screen that lists the units of the active level. It builds a LevelViewModel from
 * the domain provider, pushes it to an ILevelView, and keeps it current as load-course,
 * change-language, change-level, sync and download events arrive. In the notification handlers,
 * status -110 disables background enrollment sync and shows the loading page, -130 shows the
 * failed page and records a loadingStatus that tryAgain reads, and -100 (marked success) rebuilds
 * the model and re-enables sync. The unitIds field caches the active level's unit ids, and the
 * download handlers and scrolling look units up in it. As the sync handler's listener it shows
 * dialogs and refreshes the model on progress, retry, failure or success.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.events.CheckUnitEvent;
import com.ef.core.engage.execution.events.RemoveLocalDataEvent;
import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.interfaces.ILevelView;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.utils.CheckUnitStateManager;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.LevelViewModel;
import com.ef.efekta.services.download.listener.CacheOperationListener;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors;
import com.ef.engage.domainlayer.execution.events.DownloadEvent;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.events.LowStorageEvent;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.ef.engage.domainlayer.execution.events.SyncClassroomsEvent;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateGroupProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.ef.engage.domainlayer.model.Classroom;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Unit;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This class handles UI for app home screen.
 */
public class LevelPresenter<W extends ILevelView> extends BasePresenter<W> implements AbstractEnrollmentSyncHandler.SyncResultListener {

    /**
     * The constructor registers this presenter as the handler's SyncResultListener,
     * reSyncEnrollment starts the handler's auto-retry sync, and dispose stops its background
     * sync.
     */
    @Inject
    protected AbstractEnrollmentSyncHandler enrollmentSyncHandler;

    /**
     * Unit ids of the current level.
     */
    protected List<Integer> unitIds;

    /**
     * Filled from a -140 sync-step result tagged SYNC_PROGRESS_TASK, replacing any earlier list.
     * onProgressSyncSuccess turns it into the unpassed dialog and then clears it, so each batch is
     * shown once. It is null until the first such step.
     */
    protected List<Integer> newlyUnpassedLessonIds;

    /**
     * LevelPresenter current model.
     */
    protected LevelViewModel levelViewModel = null;

    /**
     * Replaced from getActiveLevel by generateViewModel, afterSwitchLevel and
     * updateBlurbTranslation; updateViewModel, afterLoadCourse and updateBlurbTranslation copy its
     * unit ids into unitIds.
     */
    protected Level currentLevel;

    /**
     * NoSync flag.
     */
    protected boolean noSync = false;

    /**
     * Target language for switching.
     */
    protected Language targetLanguage = null;

    /**
     * Current loading status.
     */
    public enum LoadingStatus {LOADING_NONE, LOADING_STARTUP, LOADING_SWITCH_LANGUAGE, LOADING_SWITCH_LEVEL}

    /**
     * Records which load failed so tryAgain can repeat it. The -130 branches of the load-course,
     * change-language and change-level handlers set it, and their -110 branches reset it to
     * LOADING_NONE.
     */
    private LoadingStatus loadingStatus = LoadingStatus.LOADING_NONE;

    /**
     * Construct a level presenter.
     *
     * @param view Level view
     * @param applicationContext Application context
     */
    public LevelPresenter(W view, Context applicationContext) {
        super(view, applicationContext);
        // After this registration, sync results for this presenter reach inProgress,
        // onAskForRetry, onFail, onNetworkError, reviewModeFound and onSucceed.
        this.enrollmentSyncHandler.setEnrollmentSyncListener(this);
    }

    /**
     * Set up the view model for the active level.
     */
    public void generateViewModel() {
        // Reads the enrolled course, active level and classrooms fresh on each call and replaces
        // the whole model. The new model starts from domain state only, which is why most callers
        // follow with getDownloadStatus and setPredownloadCondition. It does not touch unitIds.
        EnrollableCourse enrollableCourse = this.getDomainProvider().getEnrolledCourse();
        this.currentLevel = this.getDomainProvider().getActiveLevel();
        this.levelViewModel = new LevelViewModel(this.currentLevel);
        this.levelViewModel.updatePrivateClasses(this.getDomainProvider().getClassrooms());
        this.levelViewModel.setFirstLastLable(enrollableCourse.isLastEnrollableLevel(), enrollableCourse.isFirstEnrollableLevel());
    }
    /**
     * Generate list of level
     */
    private void generateLevelList(){
        ArrayList<Integer> levelId = new ArrayList<>();
        ArrayList<String> levelTitle = new ArrayList<>();
        // getLevelList fills both lists passed to it, and the view receives the pair together;
        // initLevelTitles runs the same sequence as a public entry point.
        engageUtilities.getLevelList(levelId,levelTitle);
        getView().updateLevelTitles(levelId, levelTitle);
    }

    /**
     * Get download status.
     */
    private Map<Integer, DownloadStates> getDownloadStatus() {
        // Uses the active level from the domain provider rather than the unitIds field, so it
        // works before unitIds is set. For each unit it asks the progress service to configure and
        // then update the unit's state, records that state, and copies progress into the model. A
        // model must exist before this is called.
        List<Integer> unitIds = getDomainProvider().getActiveLevel().getUnitIds();
        // Gson's LinkedHashTreeMap iterates in insertion order, so the keys follow the level's
        // unit order.
        Map<Integer, DownloadStates> downloadStateMap = new LinkedHashTreeMap<Integer, DownloadStates>();
        Map<Integer, DownloadStates> unitDownloadMapState;
        for (int unitId : unitIds) {
            // A one-entry map is built per unit and merged with putAll, which has the same result
            // as putting the entry directly.
            unitDownloadMapState = new LinkedHashTreeMap<Integer, DownloadStates>();
            DownloadStates downloadState = engageProvider.getDownloadProgressService().configureGroupDownloadStatus(unitId);
            downloadState = engageProvider.getDownloadProgressService().updateGroupDownloadStatus(unitId, downloadState);
            unitDownloadMapState.put(unitId, downloadState);
            downloadStateMap.putAll(unitDownloadMapState);
            // This runs after the state is recorded and writes into levelViewModel for the
            // DOWNLOADING, CANCELLED and FAILED states, so a null model would fail here.
            setProgressIfNeeded(unitId, downloadState);
        }
        return downloadStateMap;
    }

    /**
     * Set the over all progress when the download is in progress, failed or canceled.
     *
     * @param unitId the unit's id
     * @param downloadState download state(downloading, cancelled, failed)
     */
    private void setProgressIfNeeded(int unitId, DownloadStates downloadState) {
        // Other states leave the switch without action, so those units keep the progress the new
        // model gave them. Progress is copied only when the service has a recorded value for the
        // unit.
        switch (downloadState) {
            case DOWNLOADING:
            case CANCELLED:
            case FAILED:
                //set progress
                if (this.engageProvider.getDownloadProgressService().hasItemProgress(unitId))
                    this.levelViewModel.getUnitViewModel(unitId).setDownloadProgress(
                            this.engageProvider.getDownloadProgressService().getItemProgress(unitId));
                break;
        }
    }

    /**
     * Scroll the view to the unit the user is enrolled in.
     */
    private void scrollToEnrolledUnit() {
        // Requires unitIds to be set, so this is only called after afterLoadCourse,
        // updateViewModel or updateBlurbTranslation.
        int activeUnitId = this.getDomainProvider().getCourseware().getActiveUnitId();
        // indexOf gives the active unit's position in the cached unitIds list; no scroll is
        // requested when that position is 0.
        int index = this.unitIds.indexOf(activeUnitId);
        Log.d("Scroll", "Scroll to unit " + activeUnitId + " with the index of " + index);
        if (index != 0) {
            this.getView().scrollToGroup(index);
        }
    }

    /**
     * Cancel all downloading tasks and flows of the current units.
     */
    private void stopAllDownloadingTask() {
        // All service tasks are cancelled first, and the loop then marks each unit. A unit with a
        // workflow has the flow cancelled and is set to NOT_DOWNLOADED. Otherwise, a unit that the
        // download service still reports as ongoing is set to CANCELLED. The view and the progress
        // service always get the same state.
        this.getDomainProvider().getDownloadService().cancelAllTasks();
        List<Integer> unitIds = this.unitIds;
        // unitIds is null before the first model build and after dispose; then only the
        // service-wide cancel happens.
        if (unitIds != null) {
            for (int unitId : unitIds) {
                if (this.getDomainProvider().hasFlow(unitId)) {
                    try {
                        this.getDomainProvider().cancelFlow(unitId);
                        this.getView().updateItemsDownloadStatus(unitId, DownloadStates.NOT_DOWNLOADED);
                        this.engageProvider.getDownloadProgressService().addItemDownloadState(unitId, DownloadStates.NOT_DOWNLOADED);
                        Log.v("http>>>", "The download task " + unitId + " has been set to not downloaded");
                    } catch (WorkflowLifecycleException e) {
                        Log.d("Flow", e.getMessage());
                    }
                } else if (this.getDomainProvider().getDownloadService().hasOngoingTask(String.valueOf(unitId))) {
                    this.getView().updateItemsDownloadStatus(unitId, DownloadStates.CANCELLED);
                    this.engageProvider.getDownloadProgressService().addItemDownloadState(unitId, DownloadStates.CANCELLED);
                    Log.v("http>>>", "The download task " + unitId + " has been set to cancelled");
                }
            }
        }
        Log.v("http>>>", "All the downloading task has been cancelled.");
    }

    /**
     * Update the blurb translations of the view model and store the current language.
     */
    private void updateBlurbTranslation() {
        this.currentLevel = this.getDomainProvider().getActiveLevel();
        // When no model exists yet, one is built and unitIds filled, so the scroll that
        // processChangeLanguageEvent runs afterwards has a list to index.
        if (this.levelViewModel == null) {
            this.generateViewModel();
            this.unitIds = this.currentLevel.getUnitIds();
        }
        this.levelViewModel.updateBlurbTranslation(this.currentLevel);
        // Stores the user's culture code under app_language with a null first argument;
        // processChangeLanguageEvent stores the same value again after calling this.
        this.getDomainProvider().saveStringSP(null, "app_language",
                this.getDomainProvider().getUser().getCurrentLanguage().getCultureCode());
    }

    /**
     * After load course refresh view model
     */
    @SuppressWarnings("unchecked")
    protected void afterLoadCourse() {
        // Rebuilds the model, initialises the predownload manager for the level before the
        // per-unit states are read, then applies those states and sets unitIds.
        this.generateViewModel();
        int levelId = this.currentLevel.getLevelId();
        this.engageProvider.getDownloadProgressService().initPredownloadManager(levelId);
        Map<Integer, DownloadStates> downloadStateMap = getDownloadStatus();
        this.levelViewModel.setPredownloadCondition(downloadStateMap);
        this.unitIds = this.currentLevel.getUnitIds();
        // These flags open the gate that getDownloadEvent, getDownloadProgressEvent,
        // onProgressSyncSuccess and processCheckUnitEvent check before doing any work.
        EFDroidApp.get().setLoggedIn(true);
        EFDroidApp.get().setInitialised(true);
    }

    @Override
    protected void afterSwitchLevel() {
        // generateViewModel inside afterLoadCourse reads the active level again, so the
        // level-switch path ends with the same model, unitIds and flags as a course load.
        this.currentLevel = this.getDomainProvider().getActiveLevel();
        this.afterLoadCourse();
    }

    /**
     * Call user service to sync enrollment.
     */

    public void checkUnit() {
        // The model is rebuilt right away from current domain state, without waiting for a
        // SyncEnrollmentEvent.
        this.engageUtilities.syncEnrollment();
        this.updateViewModel();
    }

    /**
     * Replaces the activity ids of the first module of the first lesson of the first unit of the
     * active level with the given ids. It also clears that level's cached download progress and
     * passes the ids to the courseware service. A null or empty list returns before anything
     * changes; a level, unit or lesson with no children makes a get(0) call throw
     * IndexOutOfBoundsException.
     */
    public void debugActivities(List<Integer> sytheticActivityIds) {
        if (sytheticActivityIds == null || sytheticActivityIds.size() == 0) {
            // For now do nothing.
            return;
        }

        Level level = this.getDomainProvider().getActiveLevel();
        Unit unit = level.getUnitById(level.getUnitIds().get(0));
        Lesson lesson = unit.getLessonById(unit.getLessonIds().get(0));
        com.ef.engage.domainlayer.model.Module module = lesson.getModuleById(lesson.getModuleIds().get(0));
        int moduleId = module.getModuleId();
        module.setActivityIds(sytheticActivityIds);
        module.resetLoadedStatus();

        // Arrays.asList gives a one-element list holding only the active level's id, so only that
        // level's cached progress is cleared.
        this.engageProvider.getDownloadProgressService().clearCachedDownloadProgress(Arrays.asList(level.getLevelId()));

        this.getDomainProvider().getCoursewareService().updateInternalActivityForModule(moduleId, sytheticActivityIds);
    }

    /**
     * Delete downloaded files.
     */
    public void deleteDownloadedFiles() {
        // Running tasks are cancelled and units marked before the cache info of every enrolled
        // level is cleared.
        this.stopAllDownloadingTask();
        EnrollableCourse enrollableCourse = this.getDomainProvider().getEnrolledCourse();
        this.engageProvider.getDownloadProgressService().clearAllDownloadCacheInfo(enrollableCourse.getLevelIds(),
                new CacheOperationListener<Boolean>() {
                    @Override
                    public void onStart() {
                        // Do nothing
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        //do nothing
                    }

                    @Override
                    public void onError(String errorMessage) {
                        //do nothing
                    }
                });
        // The model is null before the first build and after dispose; clearing is skipped then.
        if (this.levelViewModel != null) {
            this.levelViewModel.clearDownloadProgresses();
        }
    }

    /**
     * Delete saved progress.
     */
    public void deleteLocalProgress() {
        // Local data removal is requested for every enrolled level, and then downloaded files are
        // deleted for the same levels.
        List<Integer> levelId = this.getDomainProvider().getEnrolledCourse().getLevelIds();
        engageProvider.getEngageUserService().removeLocalData(levelId);
        this.deleteDownloadedFiles();
    }

    /**
     * Dispose this presenter.
     */
    @Override
    public void dispose() {
        // Tasks are cancelled first, while unitIds can still be used to mark units. Then the
        // initialised flag is cleared so later download and sync events are ignored. Finally the
        // model is dropped and background sync stopped before the base class disposes.
        this.stopAllDownloadingTask();
        if (this.unitIds != null) this.unitIds = null;
        EFDroidApp.get().setInitialised(false);
        this.levelViewModel = null;
        this.enrollmentSyncHandler.stopBackgroundSync();
        super.dispose();
    }

    /**
     * Refresh progress data to model.
     */
    protected void doRefreshProgressInViewModel() {
        // Does nothing until a view model exists. A sync's result comes on a pool thread while the
        // main thread lays home's lists out from the model on screen, so a new model is built and the
        // view takes it on its thread.
        if (this.levelViewModel != null) {
            // Rebuilds the level list, a fresh model and its per-unit download states;
            // onProgressSyncSuccess then hands the new model to the view.
            this.generateLevelList();
            this.generateViewModel();
            this.levelViewModel.setPredownloadCondition(getDownloadStatus());
        }
    }

    /**
     * When the downloading task is cancelled.
     *
     * @param id id of the downloading task.
     */
    protected void downloadEventCancelled(int id) {
        // Only logs; the cancelled state is set elsewhere, by stopAllDownloadingTask or
        // processDownloadCanceled.
        Log.v("http>>>", id + " has been cancelled.");
    }

    /**
     * When some errors happen.
     *
     * @param id        id of the downloading task.
     * @param errorCode package error code
     */
    protected void downloadEventFailed(int id, int errorCode) {
        // The unit goes back to NOT_DOWNLOADED in both the view and the progress service before
        // the error is reported.
        this.getView().updateItemsDownloadStatus(id, DownloadStates.NOT_DOWNLOADED);
        this.engageProvider.getDownloadProgressService().addItemDownloadState(id, DownloadStates.NOT_DOWNLOADED);

        // Error code 10004 is shown as a snackbar with the network-issue blurb; any other code
        // goes through processError with the domain error for that code.
        if (errorCode == 10004) {
            String message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DOWNLOADING_FAILURE_NETWORK_ISSUE);
            this.getView().showSnackBarError(message);
        } else {
            this.processError(this.getDomainErrors().setErrorCode(errorCode));
        }

        List<Integer> failureIndex = new ArrayList<>();
        failureIndex.add(id);
        this.getView().refreshViewForDownloadProgress(failureIndex);
    }

    /**
     * When the downloading task starts.
     *
     * @param id i.e. tag id of the downloading task.
     */
    protected void downloadEventStart(int id) {
        // The view and the progress service are set together, so getDownloadStatus later reads the
        // same state the view shows.
        this.getView().updateItemsDownloadStatus(id, DownloadStates.INITIALISING);
        this.engageProvider.getDownloadProgressService().addItemDownloadState(id, DownloadStates.INITIALISING);
    }

    /**
     * When the downloading task is running.
     *
     * @param id id of the downloading task.
     */
    protected void downloadEventSuccessful(int id) {
        this.getView().updateItemsDownloadStatus(id, DownloadStates.DOWNLOADING);
        this.engageProvider.getDownloadProgressService().addItemDownloadState(id, DownloadStates.DOWNLOADING);
    }

    /**
     * Get current level id.
     *
     * @return Current level id.
     */
    public int getCurrentLevelId() {
        // levelViewModel is null before the first build and after dispose, and this call throws
        // NullPointerException then.
        return this.levelViewModel.getId();
    }

    /**
     * Get download completion event.
     *
     * @param downloadEvent Download complete event.
     */
    public void getDownloadEvent(DownloadEvent downloadEvent) {
        // only response when successfully loaded activity
        if (!EFDroidApp.get().isInitialised()) {
            return;
        }
        // The tag is cast to Integer and used as the unit id. A null tag ends handling, and
        // statuses outside the four cases are ignored.
        Integer item = (Integer) downloadEvent.getTag();
        if (item == null) {
            return;
        }
        switch (downloadEvent.getStatus()) {
            case -100:
                this.downloadEventSuccessful(item);
                break;

            case -130:
                this.downloadEventFailed(item, downloadEvent.getErrorCode());
                break;

            case -110:
                this.downloadEventStart(item);
                break;

            case -150:
                this.downloadEventCancelled(item);
                break;
        }
    }

    /**
     * Get download progress event.
     *
     * @param downloadStatusEvent progress event
     */
    public synchronized void getDownloadProgressEvent(DownloadStatusEvent downloadStatusEvent) {
        // only response when successfully loaded activity
        if (!EFDroidApp.get().isInitialised()) {
            return;
        }
        // synchronized on the presenter, so concurrent calls run one at a time. In every branch,
        // item states are updated first and then only the list positions of units found in unitIds
        // are refreshed.
        switch (downloadStatusEvent.getStatus()) {
            // Status -100 carries a Map from unit id strings to progress values; -130 and -110
            // carry a Set of unit id strings, which the helpers cast unchecked.
            case -100: {
                this.processDownloadProgress(downloadStatusEvent);
                this.getView().refreshViewForDownloadProgress(this.getRefreshUnitIndices(downloadStatusEvent));
                break;
            }
            case -130: {
                this.processDownloadFailure(downloadStatusEvent);
                // After the units are marked FAILED, the domain error for the event's code is also
                // raised.
                this.processError(this.getDomainErrors().setErrorCode(downloadStatusEvent.getErrorCode()));
                this.getView().refreshViewForDownloadProgress(this.getErrorRefreshUnitIndices(downloadStatusEvent));
                break;
            }

            case -110: {
                this.processDownloadCanceled(downloadStatusEvent);
                this.getView().refreshViewForDownloadProgress(this.getErrorRefreshUnitIndices(downloadStatusEvent));
                break;
            }
        }
    }

    /**
     * Process update group progress event.
     *
     * @param updateGroupProgressEvent update group progress
     */
    public void getItemProgressEvent(UpdateGroupProgressEvent updateGroupProgressEvent) {
        // Only status -100 is handled. The model must exist, because the group id is looked up in
        // levelViewModel. The progress value comes from the progress service, not from the event.
        if (updateGroupProgressEvent.getStatus() == -100) {
            this.levelViewModel.getUnitViewModel(updateGroupProgressEvent.getGroupId())
                    .setDownloadProgress(this.engageProvider.getDownloadProgressService().getItemProgress(updateGroupProgressEvent.getGroupId()));
        }
    }

    /**
     * Get the current loading status.
     */

    public LoadingStatus getLoadingStatus() {
        return this.loadingStatus;
    }

    /**
     * Notification flow.
     *
     * @param notificationEvent Flow complete event.
     */
    protected void getNotificationEvent(NotificationEvent notificationEvent) {
        // The tag holds a flow id that FlowConstants.getFlow maps to a flow kind; a null tag ends
        // handling, and other flow kinds are ignored.
        Integer tagId = (Integer) notificationEvent.getTag();
        if (tagId == null) {
            return;
        }
        switch (FlowConstants.getFlow(tagId)) {
            case LOAD_COURSE:
                this.processLoadCourseEvent(notificationEvent);
                break;

            case CHANGE_LANGUAGE:
                this.processChangeLanguageEvent(notificationEvent);
                break;

            case CHANGE_LEVEL:
                this.processChangeLevelEvent(notificationEvent);
                break;
        }
    }

    /**
     * Get the index of units which with error.
     *
     * @param downloadStatusEvent download status event
     * @return the index of units which with error.
     */
    private List<Integer> getErrorRefreshUnitIndices(DownloadStatusEvent downloadStatusEvent) {
        // The data is a Set of unit id strings; a non-numeric entry makes Integer.valueOf throw
        // NumberFormatException. Ids not in unitIds are skipped, and positions come from the
        // active level. Example: unitIds [3,5,7] and data {"7","9"} give [2].
        List<Integer> indices = new ArrayList<>();
        Set<String> downloadStates = (Set<String>) downloadStatusEvent.getData();
        for (String state : downloadStates) {
            if (this.unitIds.contains(Integer.valueOf(state))) {
                int index = this.getGroupIndexByUnitId(Integer.valueOf(state));
                if (index != -1)
                    indices.add(index);
            }
        }
        return indices;
    }

    /**
     * Get corresponding group index of a specified unit.
     *
     * @param unitId input unit id.
     */
    private int getGroupIndexByUnitId(int unitId) {
        // Uses EFDroidApp's domain provider and the active level at call time, not the cached
        // unitIds; returns -1 when the unit is not in that level.
        Level level = EFDroidApp.get().getDomainProvider().getActiveLevel();
        if (level.getUnitIds().contains(unitId)) {
            return level.getUnitIds().indexOf(unitId);
        } else {
            return -1;
        }
    }

    /**
     * Get the index of units that need to refresh.
     *
     * @param downloadStatusEvent download status event
     * @return the index of units that need to refresh.
     */
    private List<Integer> getRefreshUnitIndices(DownloadStatusEvent downloadStatusEvent) {
        // Same filtering as getErrorRefreshUnitIndices, but the unit id strings are the keys of a
        // progress Map. Example: unitIds [3,5,7] and keys "3","5" give [0,1].
        List<Integer> indices = new ArrayList<>();
        Map<String, Integer> downloadedProgress = (Map<String, Integer>) downloadStatusEvent.getData();
        for (Map.Entry<String, Integer> state : downloadedProgress.entrySet()) {
            if (this.unitIds.contains(Integer.parseInt(state.getKey()))) {
                int index = this.getGroupIndexByUnitId(Integer.parseInt(state.getKey()));
                if (index != -1)
                    indices.add(index);
            }
        }
        return indices;
    }
    /**
     * Finds the unit's position in the active level and returns the passed flag of the unit just
     * before it. The first unit and an id not in the level both give false. Example: with units
     * [A,B,C], A passed and unitId B, the result is true.
     */
    public boolean hasPassedPreviousUnitBefore(int unitId){
        boolean result = false;
        Level l = this.getDomainProvider().getActiveLevel();
        List<Unit> units = l.getUnits();
        for(int i = 0 ; i < units.size(); i++){
            if(unitId == units.get(i).getUnitId() && i > 0){
                result = units.get(i-1).getPassed();
                break;
            }
        }
        return result;
    }

    /**
     * Gives the lesson's position within the unit at unitIndex, or -1 if that unit does not list
     * it. unitIndex must be a valid unit position, or get throws IndexOutOfBoundsException.
     */
    private int getUnpassedLessonIndex(int unitIndex, int lessonId) {
        Unit unit = this.getDomainProvider().getActiveLevel().getUnits().get(unitIndex);
        int index = -1;
        if (unit.getLessonIds().contains(lessonId)) {
            index = unit.getLessonIds().indexOf(lessonId);
        }
        return index;
    }

    /**
     * Builds one line per newly unpassed lesson: unit blurb, one-based unit position, a space,
     * lesson blurb, one-based lesson position. Example: a lesson at zero-based position 2 in the
     * unit at zero-based position 1 gives <unit blurb>2 <lesson blurb>3.
     */
    private String getUnpassedLessonMessage() {
        String blurbBody = "";
        String unitTitle = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNIT);
        String lessonTitle = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LESSON);
        for (int lessonId : this.newlyUnpassedLessonIds) {
            int unitIndex = this.getUnpassedLessonUnitIndex(lessonId) + 1;
            int lessonIndex = this.getUnpassedLessonIndex(unitIndex - 1, lessonId) + 1;
            blurbBody = blurbBody + unitTitle + String.valueOf(unitIndex) +
                    " " + lessonTitle + String.valueOf(lessonIndex);
            // The check compares indexOf, the first occurrence of the id, with the last position,
            // so a one-item list and the final line get no newline.
            if (this.newlyUnpassedLessonIds.size() > 1 &&
                    this.newlyUnpassedLessonIds.indexOf(lessonId) != this.newlyUnpassedLessonIds.size() - 1) {
                blurbBody = blurbBody + "\n";
            }
        }

        return blurbBody;
    }

    private String getUnpassedLessonTitle(){
        return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNPASSED_LESSON_TITLE);
    }

    /**
     * Searches the units in order and returns the first one listing the lesson, as an index into
     * the active level's getUnitIds, or -1 when no unit lists it.
     */
    private int getUnpassedLessonUnitIndex(int lessonId) {
        Level level = this.getDomainProvider().getActiveLevel();
        List<Unit> units = level.getUnits();
        for (Unit unit : units) {
            if(unit.getLessonIds().contains(lessonId)){
                return level.getUnitIds().indexOf(unit.getUnitId());
            }
        }
        return -1;
    }

    /**
     * Shows a one-button dialog built from the please-wait, re-sync-in-progress and got-it blurbs,
     * with no button callback.
     */
    @Override
    public void inProgress() {
        String message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_RESYNC_ENROLLMENT_IN_PROGRESS);
        String buttonTitle = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT);
        String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PLEASE_WAIT);

        this.getView().showAlertDialogOneButton(title, message, buttonTitle, null );
    }

    /**
     * Initialize level titles.
     */
    public void initLevelTitles() {
        ArrayList<Integer> levelIds = new ArrayList<>();
        ArrayList<String> levelTitles = new ArrayList<>();
        this.engageUtilities.getLevelList(levelIds, levelTitles);
        this.getView().updateLevelTitles(levelIds, levelTitles);
    }

    @Override
    public void onAskForRetry(int failedUnitId) {
        String message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_RESYNC_ENROLLMENT_IN_PROGRESS);
        String buttonTitle = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT);
        String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PLEASE_WAIT);

        this.getView().showAlertDialogOneButton(
                title,
                message,
                buttonTitle,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        reSyncEnrollment();

                        List<Unit> units = getDomainProvider().getActiveLevel().getUnits();
                        if (units != null) {
                            // newIndex stays 0 unless the failed unit is found, which is why only
                            // values above 0 count.
                            int index = 0;
                            int newIndex = 0;
                            int size = units.size();
                            for (; index < size; index++) {
                                if (units.get(index).getUnitId() == failedUnitId) {
                                    newIndex = index + 1;
                                    break;
                                }
                            }

                            if (newIndex > 0 && newIndex < size) {
                                refreshViewModel(newIndex);
                            }
                        }
                    }
                });
    }

    @Override
    public void onFail() {
        // -1 shows sync status for every row before the whole model is rebuilt, then the critical
        // error follows.
        this.refreshViewModel(-1);

        String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNABLE_TO_UNLOCK);
        String message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_RESYNC_ENROLLMENT_FAILURE);
        this.getView().showCriticalError(title, message);
    }

    /**
     * Show a dialog telling the user the storage is low.
     */
    public void onLowStorageEvent(LowStorageEvent storageEvent) {
        // The event argument is never read, which lets startDownloading call this with null.
        String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOW_STORAGE);
        String body = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOW_STORAGE_BODY);
        String continueText = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK);
        this.getView().showAlertDialogOneButton(title, body, continueText, null);
    }

    @Override
    public void onNetworkError(int errorCode) {
        // Refresh all the lock icons.
        this.refreshViewModel(-1);

        String title;
        String message;

        // Only codes 10001 and 20020 show a critical error, each with its own body blurb; any
        // other code only gets the model refresh above.
        switch (errorCode) {
            case 10001:
                title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNABLE_TO_UNLOCK);
                message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNABLE_TO_UNLOCK_BODY);

                this.getView().showCriticalError(title, message);
                break;

            case 20020:
                title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNABLE_TO_UNLOCK);
                message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_RESYNC_ENROLLMENT_FAILURE_CRITICAL);

                this.getView().showCriticalError(title, message);
                break;
        }
    }

    protected void onProgressSyncStepCompletion(BaseEvent baseEvent) {
        // Only results tagged SYNC_PROGRESS_TASK are kept. The data is cast unchecked to a list of
        // lesson ids and replaces any list not yet shown.
        if (baseEvent.getTaskResult().getTag() == TaskConstants.SYNC_PROGRESS_TASK.getTaskId()) {
            this.newlyUnpassedLessonIds = (List<Integer>)baseEvent.getTaskResult().getData();
        }
    }

    protected void onProgressSyncSuccess() {
        // Handle it only when it's initialised.
        if (EFDroidApp.get().isInitialised()) {
            // The view gets the fresh model. The sync-succeeded callback is skipped while
            // CheckUnitStateManager reports a unit check, and the list then scrolls to the
            // enrolled unit.
            this.doRefreshProgressInViewModel();
            this.getView().updateModelDataByUserProgressUpdate(this.levelViewModel);

            if (!CheckUnitStateManager.getInstance().isCheckingUnit()) {
                this.getView().onProgressSyncSucceeded();
            }
            this.scrollToEnrolledUnit();

            // The list is null before any step result; clearing it after the dialog keeps a later
            // success from showing the same lessons again.
            if (this.newlyUnpassedLessonIds != null && !this.newlyUnpassedLessonIds.isEmpty()) {
                this.getView().showUnpassedDialog(this.getUnpassedLessonTitle(), this.getUnpassedLessonMessage());
                this.newlyUnpassedLessonIds.clear();
            }
        }
    }

    @Override
    public void onSucceed() {
        // Rebuilds the model with every row's sync status shown; success raises no dialog.
        this.refreshViewModel(-1);
        Timber.i(">>> re-syncing enrollment succeeded.");
    }

    /**
     * This method is to process the event of change language success or failure.
     */
    private void processChangeLanguageEvent(NotificationEvent notificationEvent) {
        // On -130 the error is shown and LOADING_SWITCH_LANGUAGE is recorded, so tryAgain retries
        // targetLanguage. Sync is disabled on -110 and re-enabled whichever way the switch ends.
        switch (notificationEvent.getStatus()) {
            case -130:
                this.processError(notificationEvent.getErrorCode(), notificationEvent.getErrorMessage());
                this.loadingStatus = LoadingStatus.LOADING_SWITCH_LANGUAGE;
                //enable the background enrollment synchronisation
                SyncStateManager.getInstance().enableSync();
                this.getView().failLoadingPage();
                break;

            case -110:
                //disable the background enrollment synchronisation
                SyncStateManager.getInstance().disableSync();
                this.loadingStatus = LoadingStatus.LOADING_NONE;
                this.getView().showLoadingPage(true);
                break;
            //change language success
            case -100:
                // The content reader gets the new culture code before the blurbs are retranslated.
                // The view is then reset and refreshed from the updated model, and the level list
                // and scroll position are rebuilt last.
                this.engageUtilities.getContentReaderImpl()
                        .setLanguage(this.getDomainProvider().getCurrentLanguage().getCultureCode());
                this.updateBlurbTranslation();
                this.getView().resetPosition();
                this.getView().showLoadingPage(false);
                this.getView().updateModelData(this.levelViewModel);
                this.getView().notifyChangeLanguage();
                this.getView().refreshViewPagerTitle();
                this.getView().refreshWebView();
                this.generateLevelList();
                this.scrollToEnrolledUnit();

                // The culture code is saved and passed to EFDroidApp after the views refresh;
                // updateBlurbTranslation already saved the same value.
                String cultureCode = this.getDomainProvider().getUser().getCurrentLanguage().getCultureCode();
                this.getDomainProvider().saveStringSP(null, "app_language", cultureCode);
                EFDroidApp.get().updateLanguage(cultureCode);

                //enable the background enrollment synchronisation
                SyncStateManager.getInstance().enableSync();
                break;
        }
    }

    /**
     * This method is to process the event of change level success or failure.
     */
    protected void processChangeLevelEvent(NotificationEvent notificationEvent) {
        switch (notificationEvent.getStatus()) {
            case -130:
                // On failure, the courseware's active level is set back to preLevelId unless that
                // is -1. LOADING_SWITCH_LEVEL lets tryAgain call switchLevel(targetLevelId) again.
                this.loadingStatus = LoadingStatus.LOADING_SWITCH_LEVEL;
                if (preLevelId != -1) {
                    this.getDomainProvider().getCourseware().setActiveLevelId(preLevelId);
                }
                this.getView().failLoadingPage();
                //enable the background enrollment synchronisation
                SyncStateManager.getInstance().enableSync();
                this.processError(notificationEvent.getErrorCode(), notificationEvent.getErrorMessage());
                break;

            case -110:
                //disable the background enrollment synchronisation
                SyncStateManager.getInstance().disableSync();
                this.loadingStatus = LoadingStatus.LOADING_NONE;
                // Downloads of the outgoing level's units are cancelled while unitIds still holds
                // them; afterSwitchLevel replaces unitIds on success.
                this.stopAllDownloadingTask();
                this.getView().showLoadingPage(true);
                break;
            //change level success
            case -100:
                // afterSwitchLevel must build the model and unitIds before the view receives the
                // model and before scrollToEnrolledUnit indexes into unitIds.
                this.getView().resetPosition();
                this.afterSwitchLevel();
                this.getView().showLoadingPage(false);
                this.getView().updateModelData(this.levelViewModel);

                // The list of level needs update, refresh it.
                this.generateLevelList();

                //enable the background enrollment synchronisation
                SyncStateManager.getInstance().enableSync();
                this.scrollToEnrolledUnit();
                break;
        }
    }

    @Override
    public void processCheckUnitEvent(CheckUnitEvent unitUpdatedEvent) {
        // The base class handles the event first. This override adds UI work, gated by the
        // initialised flag for -130 and -100.
        super.processCheckUnitEvent(unitUpdatedEvent);
        switch (unitUpdatedEvent.getStatus()) {
            case -130:
                if (EFDroidApp.get().isInitialised()) {
                    this.getView().showUnlockFailedDialog();
                    this.getView().updateModelData(this.levelViewModel);
                }
                break;

            case -110:
                //disable the background enrollment synchronisation
                SyncStateManager.getInstance().disableSync();
                break;

            // On -100 the model and its download states are rebuilt and shown, then background
            // sync is re-enabled; the -130 branch shows the unlock-failed dialog with the existing
            // model and does not re-enable sync.
            case -100:
                if (EFDroidApp.get().isInitialised()) {
                    this.generateViewModel();
                    Map<Integer, DownloadStates> downloadStateMap = getDownloadStatus();
                    this.levelViewModel.setPredownloadCondition(downloadStateMap);
                    this.getView().updateModelData(this.levelViewModel);
                    SyncStateManager.getInstance().enableSync();
                }
                break;
        }
    }

    /**
     * This method is to process the event of load course success or failure.
     */
    protected void processLoadCourseEvent(NotificationEvent notificationEvent) {
        // Follows the change-level pattern, but failure records LOADING_STARTUP, so tryAgain
        // reloads the enrolled level.
        switch (notificationEvent.getStatus()) {
            case -130:
                this.loadingStatus = LoadingStatus.LOADING_STARTUP;
                this.getView().failLoadingPage();
                this.processError(notificationEvent.getErrorCode(), notificationEvent.getErrorMessage());
                break;

            case -110:
                this.loadingStatus = LoadingStatus.LOADING_NONE;
                //disable the background enrollment synchronisation
                SyncStateManager.getInstance().disableSync();
                this.getView().showLoadingPage(true);
                break;
            //load course success
            case -100:
                this.getView().resetPosition();
                this.afterLoadCourse();
                this.getView().showLoadingPage(false);
                this.getView().updateModelData(this.levelViewModel);

                // The list of level needs update, refresh it.
                this.generateLevelList();

                //enable the background enrollment synchronisation
                SyncStateManager.getInstance().enableSync();
                this.scrollToEnrolledUnit();
                break;
        }
    }

    /**
     * Process download canceled status.
     *
     * @param activityIndex activity index
     */
    protected void processDownloadCanceled(DownloadStatusEvent activityIndex) {
        // Only units of the current level are marked. Ids are parsed from strings, so a
        // non-numeric entry throws NumberFormatException.
        Set<String> downloadedProgress = (Set<String>) activityIndex.getData();
        for (String progress : downloadedProgress) {
            if (this.unitIds.contains(Integer.parseInt(progress))) {
                this.getView().setItemsDownloadStatus(Integer.parseInt(progress), DownloadStates.CANCELLED);
            }
        }
    }

    /**
     * When failed to download resource, should notify user
     *
     * @param downloadStatusEvent downloads status
     */
    protected void processDownloadFailure(DownloadStatusEvent downloadStatusEvent) {
        // Every matching unit is marked FAILED, but only one snackbar is shown. It names the last
        // matching unit the Set iteration reaches, as a one-based position in unitIds. Example:
        // unitIds [3,5,7] and data {"5"} give index 1 and the message for Unit 2; no match means
        // no snackbar.
        Set<String> downloadedProgress = (Set<String>) downloadStatusEvent.getData();
        int errorUnitIndex = -1;

        for (String progress : downloadedProgress) {
            int unitId = Integer.parseInt(progress);
            if (this.unitIds.contains(unitId)) {
                errorUnitIndex = this.unitIds.indexOf(unitId);
                this.getView().setItemsDownloadStatus(unitId, DownloadStates.FAILED);
            }
        }

        if (errorUnitIndex >= 0) {
            this.getView().showSnackBarError(String.format("Failed to download content for Unit %d, please try again later.", errorUnitIndex + 1));
        }
    }

    /**
     * Process download progress.
     *
     * @param downloadStatusEvent downloads status
     */
    protected void processDownloadProgress(DownloadStatusEvent downloadStatusEvent) {
        // Each value goes to the view as the unit's progress, and a value of exactly 100 also
        // marks the unit DOWNLOADED. Keys not in unitIds are ignored.
        Map<String, Integer> downloadedProgress = (Map<String, Integer>) downloadStatusEvent.getData();
        for (Map.Entry<String, Integer> progress : downloadedProgress.entrySet()) {
            if (this.unitIds.contains(Integer.parseInt(progress.getKey()))) {
                this.getView().updateDownloadingProgress(Integer.parseInt(progress.getKey()), progress.getValue());
                if (progress.getValue() == 100) {
                    this.getView().setItemsDownloadStatus(Integer.parseInt(progress.getKey()), DownloadStates.DOWNLOADED);
                }
            }
        }
    }

    /**
     * -110 shows a progress dialog, and -130 hides it with a failure toast. On -100 the model is
     * rebuilt before refreshView, so the view redraws from the data left after removal.
     */
    public void processRemoveLocalDataEvent(RemoveLocalDataEvent unitUpdatedEvent) {
        switch (unitUpdatedEvent.getStatus()) {
            case -130:
                this.getView().hideDialogInProgress();
                this.getView().showToastMessage(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DELETE_FAILED));
                break;

            case -110:
                this.getView().showDialogInProgress();
                break;

            //load resetProgress success
            case -100:
                this.updateViewModel();
                this.getView().refreshView();
                this.getView().hideDialogInProgress();
                this.getView().showToastMessage(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DELETE_SUCCESSFULLY));
                break;
        }
    }

    @Override
    public void processSyncClassroomsEvent(SyncClassroomsEvent syncClassroomsEvent) {
        // Each sync override calls the base handler first; a -100 here runs the same refresh as
        // the progress and user-context syncs.
        super.processSyncClassroomsEvent(syncClassroomsEvent);
        switch (syncClassroomsEvent.getStatus()) {
            case -100:
                this.onProgressSyncSuccess();
                break;
        }
    }

    @Override
    public void processSyncEnrollmentEvent(SyncEnrollmentEvent syncEnrollmentEvent) {
        super.processSyncEnrollmentEvent(syncEnrollmentEvent);
        // -140 is a step result that may carry newly unpassed lessons; -100 refreshes the model,
        // and this enrollment handler also rebuilds the level list.
        switch (syncEnrollmentEvent.getStatus()) {
            case -140:
                this.onProgressSyncStepCompletion(syncEnrollmentEvent);
                break;

            case -100:
                this.onProgressSyncSuccess();
                this.generateLevelList();
                break;
        }
    }

    @Override
    public void processSyncProgressEvent(SyncProgressEvent syncProgressEvent) {
        super.processSyncProgressEvent(syncProgressEvent);
        switch (syncProgressEvent.getStatus()) {
            case -140:
                this.onProgressSyncStepCompletion(syncProgressEvent);
                break;

            case -100:
                this.onProgressSyncSuccess();
                break;
        }
    }

    @Override
    public void processUpdateUserContextEvent(UpdateUserContextEvent updateUserContextEvent) {
        super.processUpdateUserContextEvent(updateUserContextEvent);
        switch (updateUserContextEvent.getStatus()) {
            case -140:
                this.onProgressSyncStepCompletion(updateUserContextEvent);
                break;

            case -100:
                this.onProgressSyncSuccess();
                break;
        }
    }

    public void reSyncEnrollment() {
        // This presenter is the handler's registered listener, so the retry outcome is handled by
        // the listener methods of this class.
        this.enrollmentSyncHandler.startSyncWithAutoRetry();
    }

    /**
     * Utility to update the view model of specified index.
     *
     * @param index index of list view if specified, -1 for updating all view model data
     */
    protected void refreshViewModel(int index) {
        // The row's sync status is shown first; updateViewModel then rebuilds the model and pushes
        // it to the view.
        this.getView().showSyncStatusFor(index);
        this.updateViewModel();
    }

    @Override
    public void reviewModeFound() {
        // Dialog with no callback, built from the unit-locked, in-review and got-it blurbs.
        String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_UNIT_IS_LOCKED);
        String message = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_RESYNC_ENROLLMENT_IN_REVIEW);
        String buttonTitle = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT);

        this.getView().showAlertDialogOneButton(
                title,
                message,
                buttonTitle,
                null);
    }

    /**
     * Setter for loadingStatus.
     *
     * @param loadingStatus Specified value.
     */
    public void setLoadingStatus(LoadingStatus loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    /**
     * Set noSync flag.
     *
     * @param sync A flag to set or reset noSync.
     */
    public void setNoSync(boolean sync) {
        this.noSync = sync;
    }

    /**
     * Start downloading the content of a unit.
     *
     * @param position id of the unit to download.
     */
    public void startDownloading(int position) {
        // Checks run in order: any network, then whether the network allows downloading (if not,
        // the cellular error is shown), then storage (if low, the dialog is shown instead of
        // downloading). With no network, the domain error message for code 10001 is shown.
        if (engageUtilities.isNetworkAvailable()) {
            if (!isNetworkAvailableForDownloading()) {
                getView().showDownloadOverCellularError();
                return;
            }

            if (engageUtilities.hasLowStorage()) {
                this.onLowStorageEvent(null);
            } else {
                this.getDomainProvider().getDownloadService().downloadUnitContent(position);
            }
        } else {
            AbstractDomainErrors domainError = this.getDomainErrors().setErrorCode(10001);
            this.getView().showAlertDialog(domainError.getErrorMessage());
        }
    }

    /**
     * Switch UI language.
     *
     * @param language Target Language for swithcing.
     */
    public void switchLanguage(Language language) {
        // This is a reference comparison, so only the same Language object as the current one is
        // skipped. targetLanguage is stored before the switch so tryAgain can repeat it after a
        // -130.
        if (language == this.getDomainProvider().getCurrentLanguage()) {
            return;
        }

        this.targetLanguage = language;
        this.engageUtilities.switchLanguage(language);
    }

    /**
     * Switch to the next level.
     */
    public void switchToNextLevel() {
        // Finds the model's level id in the enrolled level list and switches to the id after it.
        // Example: [10,11,12] with active 11 switches to 12; with active 12 there is no next id
        // and nothing happens. A model must exist, because its id is read.
        List<Integer> levelIds = this.getDomainProvider().getEnrolledCourse().getLevelIds();
        int count = levelIds.size();
        if (count <= 0) {
            return;
        }

        Integer activeLevelId = this.levelViewModel.getId();

        for (int i = 0; i < levelIds.size(); i++) {
            if (activeLevelId.equals(levelIds.get(i))) {
                int newIndex = i + 1;
                if (newIndex < count) {
                    this.switchLevel(levelIds.get(newIndex));
                }
            }
        }
    }

    /**
     * Try again button.
     */
    public void tryAgain() {
        // Repeats the operation whose failure set loadingStatus: startup reloads the enrolled
        // level, a language switch reuses targetLanguage, and a level switch reuses targetLevelId
        // when it is positive; LOADING_NONE does nothing.
        switch (this.loadingStatus) {
            case LOADING_STARTUP:
                int levelId = this.getDomainProvider().getEnrolledLevel().getLevelId();
                this.engageUtilities.loadCourse(levelId);
                break;

            case LOADING_SWITCH_LANGUAGE:
                if (this.targetLanguage != null) {
                    this.switchLanguage(this.targetLanguage);
                }
                break;

            case LOADING_SWITCH_LEVEL:
                if (this.targetLevelId > 0) {
                    this.switchLevel(this.targetLevelId);
                }
                break;
        }
    }

    /**
     * Updated all private classes of specified unit to booked.
     *
     * @param unitId unit id of the aligned lesson
     * @return true if unitId exists, false otherwise
     */
    public boolean unitAlignedLessonBooked(int unitId) {
        // Marks every classroom whose unit has this id as BOOKED and returns whether at least one
        // matched. The model is not rebuilt here, so the change appears only after the next
        // generateViewModel reads the classrooms.
        boolean ret = false;
        for (Classroom privateClass : getDomainProvider().getClassrooms()) {
            if (privateClass.getUnit().getUnitId() == unitId) {
                privateClass.setStatus(Classroom.PrivateClassStatus.BOOKED.getStatusString());
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Update view model data.
     */
    public void updateViewModel() {
        // The model, unitIds, level list and download states are rebuilt in that order, since
        // getDownloadStatus writes progress into the new model. The view then receives the model,
        // and the app is marked logged in and initialised.
        generateViewModel();
        this.unitIds = this.currentLevel.getUnitIds();
        this.generateLevelList();
        Map<Integer, DownloadStates> downloadStateMap = getDownloadStatus();
        this.levelViewModel.setPredownloadCondition(downloadStateMap);

        this.getView().updateModelData(levelViewModel);
        // Mark user already logged and initialised.
        EFDroidApp.get().setLoggedIn(true);
        EFDroidApp.get().setInitialised(true);
    }

    /**
     * Getter of view.
     *
     * @return view instance.
     */
    @Override
    public W getView() {
        // Unchecked cast of the base view to W, so callers use ILevelView methods without casting.
        return (W) super.getView();
    }

}
