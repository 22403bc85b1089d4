/*
 * Keeps module, lesson and unit progress in step between local persistence and the server, and
 * answers progress queries from local storage. setLeveldata walks the stored level, unit, lesson
 * and module tree to fill moduleParentDictionary, and collectUnsyncedProgress relies on that map
 * to turn unsynced module records into ProgressToPush payloads with their writing answers.
 * uploadProgress posts those payloads and marks the accepted ones synced. syncProgress pushes
 * first and then pulls, replaces the level's local records with the server copy, and reads the
 * answer back through collectLocalProgress. setLeveldata has to run for the current level before
 * submitProgress or syncProgress, because modules missing from the map are never pushed.
 */
package com.ef.core.datalayer;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.LessonData;
import com.ef.core.datalayer.repository.data.LevelData;
import com.ef.core.datalayer.repository.data.ModuleParentInfo;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.core.datalayer.repository.data.progress.LessonProgress;
import com.ef.core.datalayer.repository.data.progress.ModuleProgress;
import com.ef.core.datalayer.repository.data.progress.ProgressRequestData;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;
import com.ef.core.datalayer.util.ErrorUtil;
import com.ef.core.datalayer.util.WritingHelper;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.request.WritingActivityAnswer;
import com.ef.efekta.baas.retrofit.model.response.BaseResponse;
import com.ef.efekta.baas.retrofit.model.response.ProgressDTO;
import com.ef.efekta.baas.retrofit.model.response.ProgressNodeLesson;
import com.ef.efekta.baas.retrofit.model.response.ProgressNodeModule;
import com.ef.efekta.baas.retrofit.model.response.ProgressResponse;
import com.ef.efekta.baas.retrofit.model.response.ProgressToPush;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.CourseItemEntity;
import com.ef.mobile.persistence.entity.CourseItemEntityType;
import com.ef.mobile.persistence.entity.ProgressEntity;
import com.ef.mobile.persistence.exception.PersistenceException;
import com.ef.mobile.persistence.util.ProgressBuilder;
import com.ef.mobile.persistence.vo.ProgressItem;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * provider use for module, lesson progress related operations
 */

public class ProgressProvider implements IProgressProvider {
    /**
     * Module score at or above which collectUnsyncedProgress turns an unpassed state (0) into
     * passed (1); for example, a score of 50 passes and 49 stays at 0.
     */
    private static final int PASSED_SCORE = 50;
    private static final int PASSED_STATE = 1;
    private static final int UNPASSED_STATE = 0;

    // Mapping module to its parent information
    protected Map<Integer, ModuleParentInfo> moduleParentDictionary = new HashMap<Integer, ModuleParentInfo>();

    /**
     * Preference file name under which lesson image alignments are stored, keyed by lesson id as
     * text; it is read only in buildLessonData.
     */
    private static final String IMAGE_ALIGNMENT = "imageAlignment";

    @NonNull
    private final PersistenceManager persistenceManager;
    @NonNull
    private final WebServiceProxy webServiceProxy;
    @NonNull
    private final WritingHelper writingHelper;
    @NonNull
    private final ErrorUtil errorUtil;
    @NonNull
    private final ProgressBuilder progressBuilder;

    /**
     * ErrorUtil is created here instead of being passed in; the other collaborators are kept as
     * given, with no null checks.
     */
    public ProgressProvider(PersistenceManager persistenceManager, WritingHelper writingHelper, WebServiceProxy webServiceProxy, ProgressBuilder progressBuilder) {
        this.persistenceManager = persistenceManager;
        this.writingHelper = writingHelper;
        this.webServiceProxy = webServiceProxy;
        this.errorUtil = new ErrorUtil();
        this.progressBuilder = progressBuilder;
    }

    /**
     * Push-only path that collects unsynced module progress and posts it, with no network call
     * when nothing qualifies; nothing is pulled from the server or replaced locally.
     */
    @Override
    public void submitProgress(@Nullable AuthenticationInfo authData) throws DataAccessException {
        ArrayList<ProgressToPush> progressToPush = collectUnsyncedProgress(authData);
        if (progressToPush.size() > 0) {
            uploadProgress(progressToPush, authData);
        }
    }

    /**
     * Collection happens here and the upload happens inside fetchRemoteProgress, so a failed
     * upload throws DataAccessException before the pull begins.
     */
    @Override
    public ProgressResponseData syncProgress(@NonNull ProgressRangeToPull progressRangeToPull, long timestamp, @Nullable AuthenticationInfo authData)
            throws DataAccessException {
        // Step 1: Aggregate all progress that need to push.
        ArrayList<ProgressToPush> progressToPush = collectUnsyncedProgress(authData);

        // Step 2: Fetch the progress from server
        return fetchRemoteProgress(progressRangeToPull, timestamp, progressToPush, authData);
    }

    /**
     * Reads local storage only; a level of 0 counts as missing, so a range must name a real level
     * even when it also lists units, lessons or modules.
     */
    @Override
    public ProgressResponseData loadProgress(@Nullable ProgressRangeToPull progressRangeToPull, @Nullable AuthenticationInfo authData) throws IllegalArgumentException {
        if (progressRangeToPull == null || progressRangeToPull.getLevel() == 0)
            throw new IllegalArgumentException("Level id is requires for retrieving the progresses");

        return collectLocalProgress(progressRangeToPull, authData);
    }


    /**
     * Builds one entity per request for the current user and writes them all in a single
     * updateProgress call, so a request that fails the date check throws before anything is
     * stored; the seventh builder argument is false here, while storeServerProgress passes true
     * for server records.
     */
    @Override
    public void persistProgresses(List<ProgressRequestData> progresses, boolean needVerifyDate, @Nullable AuthenticationInfo authData) {
        List<ProgressEntity> progressEntities = new ArrayList<ProgressEntity>();

        for (ProgressRequestData progressRequestData : progresses) {
            final long completionDateTime = progressRequestData.getCompletionDateTime();
            final long startDateTime = progressRequestData.getStartDateTime();

            // Checked only when both times are positive: start 200 with completion 100 throws, but
            // completion 0 (not yet set) always passes.
            if (needVerifyDate && completionDateTime > 0 &&
                    startDateTime > 0 && completionDateTime < startDateTime) {
                throw new IllegalArgumentException(String.format(
                        "Start time %d can't be greater than completion time %d", startDateTime, completionDateTime));
            }


            ProgressEntity progressEntity = progressBuilder.genProgressEntity(String.valueOf(getUserIdString(authData)), progressRequestData.getId(),
                    progressRequestData.getScore(), startDateTime, completionDateTime, progressRequestData.getState(), false, 0);
            progressEntities.add(progressEntity);
        }

        persistenceManager.updateProgress(progressEntities);
    }

    /**
     * Rebuilds the module-to-parent map from locally stored course items for one level; unit and
     * lesson entries that are null are skipped.
     */
    @Override
    public void setLeveldata(@Nullable LevelData levelData, @Nullable AuthenticationInfo authData) {
        // Cleared first so modules of a previously set level never remain; a null level leaves the
        // map empty, and collectUnsyncedProgress then finds no parent for any module and pushes
        // nothing.
        moduleParentDictionary.clear();

        if (levelData == null) {
            return;
        }

        final int levelId = levelData.getLevelId();
        List<UnitData> units = null;

        try {
            units = loadUnitsOfLevel(levelId, authData);
            Iterator<UnitData> unitIterator = units.iterator();
            UnitData unitData;

            while (unitIterator.hasNext()) {
                unitData = unitIterator.next();
                if (unitData == null) {
                    continue;
                }

                final int unitId = unitData.getUnitId();

                List<LessonData> lessons = loadLessonsOfUnit(unitId, authData);
                Iterator<LessonData> lessonIterator = lessons.iterator();

                while (lessonIterator.hasNext()) {
                    LessonData lessonData = lessonIterator.next();
                    if (lessonData == null) {
                        continue;
                    }

                    final int lessonId = lessonData.getLessonId();
                    for (int moduleId : lessonData.getModules()) {
                        // A module id listed under two lessons keeps the parent info of the lesson
                        // visited last.
                        moduleParentDictionary.put(moduleId, new ModuleParentInfo(levelId, unitId, lessonId));
                    }
                }
            }
        } catch (DataAccessException e) {
            // The error is only printed, so a failure part way through leaves the map holding just
            // the modules visited so far, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    @Override
    public void deleteProgressByUserId(String userId) {
        // Goes to a different persistence call than deleteLocalProgressByUserId; both pass the id
        // through String.valueOf.
        persistenceManager.removeProgressByUserId(String.valueOf(userId));
    }

    @Override
    public void deleteLocalProgressByUserId(String userId) {
        persistenceManager.removeLocalProgressByUserId(String.valueOf(userId));
    }

    /**
     * Each unit costs one more persistence query to list its child items, whose ids become the
     * unit's lesson ids; a PersistenceException is rethrown as DataAccessException code -111.
     */
    private List<UnitData> buildUnitData(List<CourseItemEntity> unitEnties, AuthenticationInfo authData)
            throws DataAccessException {
        List<UnitData> units = new ArrayList<UnitData>();
        try {
            Iterator<CourseItemEntity> unitIterator = unitEnties.iterator();
            UnitData unitData;

            while (unitIterator.hasNext()) {
                CourseItemEntity unitEntity = unitIterator.next();

                unitData = new UnitData();
                unitData.setUnitId(unitEntity.getItemId());
                unitData.setImagePath(unitEntity.getImagePath());
                unitData.setLessonIds(getItemIds(persistenceManager.getCourseEntityByParentId(unitEntity.getItemId(), String.valueOf(getUserIdString(authData)))));
                unitData.setVersion(unitEntity.getCourseVersion());
                units.add(unitData);
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
            throw new DataAccessException(-111,
                    e.getMessage());
        }
        return units;
    }

    /**
     * Without auth data the id is the empty string, so calls without authentication all read and
     * write under the same user key in every persistence query of this class.
     */
    private String getUserIdString(AuthenticationInfo authData) {
        String userId = "";
        if (authData != null) {
            userId = authData.getUserId();
        }
        return userId;
    }

    /**
     * Keeps the order of the given entities; duplicates are kept as well.
     */
    private List<Integer> getItemIds(List<CourseItemEntity> entities) {
        List<Integer> ids = new ArrayList<Integer>();
        Iterator<CourseItemEntity> iterator = entities.iterator();

        while (iterator.hasNext()) {
            CourseItemEntity entity = iterator.next();
            ids.add(entity.getItemId());
        }
        return ids;
    }

    /**
     * The unit's child items are its lessons, and buildLessonData runs one more query per lesson,
     * so a unit with 4 lessons costs 5 queries.
     */
    private List<LessonData> loadLessonsOfUnit(int unitId, AuthenticationInfo authData)
            throws DataAccessException {
        List<CourseItemEntity> lessonEntities;
        try {
            lessonEntities = persistenceManager.getCourseEntityByParentId(unitId, String.valueOf(getUserIdString(authData)));
        } catch (PersistenceException e) {
            e.printStackTrace();
            throw new DataAccessException(-111,
                    e.getMessage());
        }
        ArrayList<LessonData> lessons = new ArrayList<LessonData>();
        Iterator<CourseItemEntity> iterator = lessonEntities.iterator();

        while (iterator.hasNext()) {
            CourseItemEntity entity = iterator.next();

            LessonData lessonData = buildLessonData(entity, authData);
            lessons.add(lessonData);
        }

        return lessons;
    }

    /**
     * Returns the immutable Collections.emptyList when the level has no stored units, so callers
     * must not add to the result.
     */
    private List<UnitData> loadUnitsOfLevel(int levelId, AuthenticationInfo authData)
            throws DataAccessException {
        List<CourseItemEntity> unitEnties;

        try {
            unitEnties = persistenceManager.getCourseEntityByParentId(levelId, String.valueOf(getUserIdString(authData)));
        } catch (PersistenceException e) {
            e.printStackTrace();
            throw new DataAccessException(-111,
                    e.getMessage());
        }

        if (unitEnties.size() > 0) {
            return buildUnitData(unitEnties, authData);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * The lesson's child items give its module ids, in stored order; the alignment comes from
     * preferences and stays null when none is stored.
     */
    private LessonData buildLessonData(CourseItemEntity entity, AuthenticationInfo authData) throws DataAccessException {
        List<Integer> moduleIds = new ArrayList<Integer>();
        List<CourseItemEntity> moduleEntities;

        try {
            moduleEntities = persistenceManager.getCourseEntityByParentId(entity.getItemId(), String.valueOf(getUserIdString(authData)));
        } catch (PersistenceException e) {
            e.printStackTrace();
            throw new DataAccessException(-111,
                    e.getMessage());
        }

        Iterator<CourseItemEntity> iterator = moduleEntities.iterator();

        while (iterator.hasNext()) {
            CourseItemEntity moduleEntity = iterator.next();
            moduleIds.add(moduleEntity.getItemId());
        }

        String alignment = null;

        // Checked before reading so that a lesson without a stored alignment yields null and not
        // whatever getStringSP gives for a missing key.
        if (persistenceManager.hasStringSP(IMAGE_ALIGNMENT, String.valueOf(entity.getItemId()))) {
            alignment = persistenceManager.getStringSP(IMAGE_ALIGNMENT, String.valueOf(entity.getItemId()));
        }

        // Blurb ids become text through string concatenation, for example 1234 becomes "1234".
        LessonData lesson = new LessonData(entity.getItemId(), (entity.getTitleBlurbId() + ""), (entity.getDetailBlurbId() + ""), entity.getImagePath(), moduleIds, entity.getCourseVersion(), alignment);

        return lesson;
    }

    /**
     * Builds the response from local records in one of two modes, and always returns three
     * non-null lists, which may be empty.
     */
    private ProgressResponseData collectLocalProgress(
            ProgressRangeToPull progressRangeToPull, AuthenticationInfo authData) {
        List<Integer> unitIds = new ArrayList<Integer>();
        List<LessonProgress> lessons = new ArrayList<LessonProgress>();
        List<ModuleProgress> moduleProgresses = new ArrayList<ModuleProgress>();
        HashMap<Integer, ProgressItem> progressDict;

        // Level-only mode: every stored progress item of the level is sorted by type, where units
        // give their id, lessons their state and modules their score.
        if (progressRangeToPull.hasOnlyLevel()) {

            List<ProgressItem> progressItemList = persistenceManager.retrieveCurrentUserProgressesInList(String.valueOf(getUserIdString(authData)), progressRangeToPull.getLevel());

            for (ProgressItem item : progressItemList) {
                CourseItemEntityType type = CourseItemEntityType.fromType(item.getType());
                // Types that CourseItemEntityType does not recognise are dropped.
                if (type == null) continue;

                switch (type) {
                    case UNIT:
                        unitIds.add(item.getProgressId());
                        break;
                    case LESSON:
                        lessons.add(new LessonProgress(item.getProgressId(), item.getState()));
                        break;
                    case MODULE:
                        moduleProgresses.add(new ModuleProgress(item.getProgressId(), item.getScore()));
                        break;
                    default:
                        break;
                }
            }
        } else {
            // The map is keyed by type ordinal and then by item id; only requested ids that have a
            // stored record are returned, so an id with no local progress is left out, and a type
            // with no group yields nothing.
            HashMap<Integer, HashMap<Integer, ProgressItem>> progressMap =
                    persistenceManager.retrieveCurrentUserProgresses(String.valueOf(getUserIdString(authData)), progressRangeToPull.getLevel());


            // Retrieve unites
            List<Integer> progressItemIdsToRetrieve = progressRangeToPull.getUnits();
            if (progressItemIdsToRetrieve != null && progressItemIdsToRetrieve.size() > 0) {
                progressDict = progressMap.get(CourseItemEntityType.UNIT.ordinal());
                for (Integer itemId : progressItemIdsToRetrieve) {
                    if (progressDict != null && progressDict.containsKey(itemId)) {
                        unitIds.add(itemId);
                    }
                }
            }

            // Retrieve lessons
            progressItemIdsToRetrieve = progressRangeToPull.getLessons();
            if (progressItemIdsToRetrieve != null && progressItemIdsToRetrieve.size() > 0) {
                progressDict = progressMap.get(CourseItemEntityType.LESSON.ordinal());
                for (Integer itemId : progressItemIdsToRetrieve) {
                    if (progressDict != null && progressDict.containsKey(itemId)) {
                        LessonProgress lessonProgress = new LessonProgress(itemId, progressDict.get(itemId).getState());
                        lessons.add(lessonProgress);
                    }
                }
            }

            // Retrieve modules
            progressItemIdsToRetrieve = progressRangeToPull.getModules();
            if (progressItemIdsToRetrieve != null && progressItemIdsToRetrieve.size() > 0) {
                progressDict = progressMap.get(CourseItemEntityType.MODULE.ordinal());
                for (Integer itemId : progressItemIdsToRetrieve) {
                    if (progressDict != null && progressDict.containsKey(itemId)) {
                        moduleProgresses.add(new ModuleProgress(itemId, progressDict.get(itemId).getScore()));
                    }
                }
            }


        }

        ProgressResponseData responseData = new ProgressResponseData();
        responseData.setUnits(unitIds);
        responseData.setLessonProgresses(lessons);
        responseData.setModuleProgresses(moduleProgresses);

        return responseData;
    }

    /**
     * Pushes pending progress, pulls the requested range, replaces the level locally and reads it
     * back, so the result reflects local storage after the merge.
     */
    private ProgressResponseData fetchRemoteProgress(
            ProgressRangeToPull progressRangeToPull, long timestamp,
            ArrayList<ProgressToPush> progressToPush,
            AuthenticationInfo authData) throws DataAccessException {
        // Step 1: Push the progress to server
        if (progressToPush.size() > 0) {
            uploadProgress(progressToPush, authData);
        }

        BaseResponse<ProgressResponse> webResponse;
        try {
            // The single level is wrapped in a list so that all four ranges go through the same
            // toArray conversion.
            webResponse = webServiceProxy.getProgress(
                    timestamp, ProgressRangeToPull.toArray(Arrays.asList(progressRangeToPull.getLevel())),
                    ProgressRangeToPull.toArray(progressRangeToPull.getUnits()),
                    ProgressRangeToPull.toArray(progressRangeToPull.getLessons()),
                    ProgressRangeToPull.toArray(progressRangeToPull.getModules()));
        } catch (WebServiceException e) {
            e.printStackTrace();
            throw new DataAccessException(e.getErrorCode(),
                    e.getErrorDescription());
        }

        // Local data is removed only after this check passes, so a transport error or a rejected
        // response leaves the level's local progress untouched.
        ProgressResponse response = webResponse.getServiceResponse();
        // Step 2: Validate the response

        if (!response.isOK()) {
            ErrorObject errorObject = errorUtil.getErrorMessage(response);
            throw new DataAccessException(errorObject);
        }

        ProgressDTO progressDto = response.getProgress();

        // Step 3: Replace the local progress
        persistenceManager.removeProgressByUserIdAndLevelList(String.valueOf(getUserIdString(authData)), Arrays.asList(progressRangeToPull
                .getLevel()));

        // Runs after every record of this user for the level has been removed, so the server copy
        // replaces it; a null or empty ProgressDTO returns early and leaves the level with no
        // local records.
        storeServerProgress(progressDto, authData);

        // Step 4: Find out the local progress matching with requirement and
        // return
        return collectLocalProgress(progressRangeToPull, authData);
    }

    /**
     * Turns each unsynced module record that has a known parent into a push payload carrying its
     * level, unit and lesson ids, score, passed flag, times and pending writing answers.
     */
    private ArrayList<ProgressToPush> collectUnsyncedProgress(AuthenticationInfo authData) {
        List<ProgressEntity> entities = persistenceManager
                .getUnsyncedModuleProgresses(String.valueOf(getUserIdString(authData)));

        ArrayList<ProgressToPush> moduleProgresses = new ArrayList<ProgressToPush>();
        ModuleParentInfo parentInfo;
        ProgressToPush progress;
        Map<Integer, List<WritingActivityAnswer>> moduleWritingActivities;
        List<WritingActivityAnswer> writingActivities;
        int counter = 0;

        // Fetch the unsynced writing activities
        moduleWritingActivities = writingHelper.getUnsyncedWriting(persistenceManager);
        // Timing feeds only the debug log below.
        long startTime = System.currentTimeMillis();

        // Step 1: Need to update the corresponding state
        for (ProgressEntity e : entities) {
            // Step 1.1: Pick up its parent
            parentInfo = moduleParentDictionary.get(e.getProgressId());
            // Modules outside the map set by setLeveldata, such as those of another level, are
            // left out of this push.
            if (parentInfo == null) {
                continue;
            }

            // Step 1.2: Update the state as its score
            if (e.getScore() >= PASSED_SCORE
                    && e.getState() == UNPASSED_STATE) {
                // For example, score 72 with state 0 is sent as passed; score 30 with state 0
                // stays unpassed; any non-zero state is sent as passed whatever the score.
                e.setState(PASSED_STATE);
            }

            // Step 1.3: Produce the enriched result
            progress = new ProgressToPush(parentInfo.getLevelId(),
                    parentInfo.getUnitId(), parentInfo.getLessonId(), e.getProgressId(),
                    e.getScore(), e.getState() != 0, e.getStartDateTime(), e.getCompletionDateTime());
            // Writing answers are looked up by module id, and a module with none gets null.
            writingActivities = moduleWritingActivities.get(e.getProgressId());
            progress.setWritingActivities(writingActivities);
            moduleProgresses.add(progress);

            // Step 1.4: Count the prepared modules for the log
            counter++;
        }

        long endTime = System.currentTimeMillis();
        Log.d("Progress", "It takes " + (endTime - startTime) + " milliseconds to prepare " + counter + " modules.");

        return moduleProgresses;
    }

    /**
     * Push the unsynced progress.
     */
    private void uploadProgress(List<ProgressToPush> progressToPush, AuthenticationInfo authData)
            throws DataAccessException {

        // Runs before the network call, so a null list fails with IllegalArgumentException and no
        // request is sent.
        Preconditions.checkArgument(progressToPush != null);

        BaseResponse<ProgressResponse> webResponse;
        try {
            webResponse = webServiceProxy.postProgress(progressToPush
                    .toArray(new ProgressToPush[progressToPush.size()]));
        } catch (WebServiceException e) {
            e.printStackTrace();
            throw new DataAccessException(e.getErrorCode(),
                    e.getMessage());
        }

        ProgressResponse response = webResponse.getServiceResponse();

        // Step 2: Validate the response
        if (!response.isOK()) {
            ErrorObject errorObject = errorUtil.getErrorMessage(response);
            throw new DataAccessException(errorObject);
        }

        // Module ids and their writing answers are cached from the payload; if a module appears
        // twice, its later answers replace the earlier ones.
        final List<Integer> progressIds = new LinkedList<Integer>();
        final Map<Integer, List<WritingActivityAnswer>> cachedWritingActivities = new HashMap<Integer, List<WritingActivityAnswer>>();

        for (ProgressToPush pushed : progressToPush) {
            progressIds.add(pushed.getModuleId());
            cachedWritingActivities.put(pushed.getModuleId(),
                    pushed.getWritingActivities());
        }

        // A null failure list is treated as no failures.
        ArrayList<Integer> failedIds = response.getFailedModuleIds();

        if (failedIds == null) {
            failedIds = new ArrayList<Integer>();
        }

        // Entities are reloaded by module id, so the synced flag is set on freshly loaded records
        // and not on the payload objects.
        List<ProgressEntity> entityToUpdates = persistenceManager
                .getProgressById(progressIds, String.valueOf(getUserIdString(authData)));
        List<WritingActivityAnswer> wrtingActivities;

        // Update synced status
        for (ProgressEntity e : entityToUpdates) {
            if (e == null) {
                continue;
            }

            // Only modules the server did not report as failed are marked synced and have their
            // writing answers moved on through updateToWaiting; failed ones keep their flags.
            if (!failedIds.contains(e.getProgressId())) {
                e.setIsSynced(Boolean.TRUE);

                // Change the sync status of writing activities
                wrtingActivities = cachedWritingActivities.get(e
                        .getProgressId());

                if (wrtingActivities != null && wrtingActivities.size() > 0) {
                    for (WritingActivityAnswer answer : wrtingActivities) {
                        writingHelper.updateToWaiting(answer
                                .getActivityId());
                    }
                }
            }
        }

        // Every reloaded entity is saved, including failed ones with their flags unchanged.
        persistenceManager.updateProgress(entityToUpdates);

        // Thrown after saving, so accepted modules stay marked synced while the caller still gets
        // code -20.
        if (failedIds.size() != 0) {
            throw new DataAccessException(
                    -20,
                    "Some progresses of modules are uploaded failure");
        }
    }

    /**
     * Merges a server ProgressDTO into local storage in one updateProgress call, covering modules,
     * then lessons, then units.
     */
    private void storeServerProgress(ProgressDTO progressDto, AuthenticationInfo authData) {
        if (progressDto == null || progressDto.isEmpty()) {
            return;
        }
        ArrayList<ProgressNodeModule> moduleProgresses = progressDto
                .getModules();
        ArrayList<ProgressNodeLesson> lessonProgress = progressDto
                .getLessons();
        List<ProgressEntity> progresses = new ArrayList<ProgressEntity>();
        ProgressEntity entity;
        String userId = String.valueOf(getUserIdString(authData));

        // Store module score
        if (moduleProgresses != null) {

            for (int i = 0; i < moduleProgresses.size(); i++) {
                int score = moduleProgresses.get(i).getScore();
                int moduleId = moduleProgresses.get(i).getModuleId();
                // An existing module record keeps its times and state and only gets the server
                // score and the synced flag; a missing one is created with state 1 and zero times.
                entity = persistenceManager.loadProgress(String.valueOf(getUserIdString(authData)), moduleId);

                if (entity != null) {
                    entity.setIsSynced(Boolean.TRUE);
                    entity.setScore(score);
                } else {
                    entity = progressBuilder.genProgressEntity(String.valueOf(getUserIdString(authData)), moduleId, score, 0, 0, 1, true, 0);
                }
                progresses.add(entity);
            }
        }

        // Store lesson progress
        List<ProgressEntity> lessonEntities;
        if (lessonProgress != null) {
            lessonEntities = new ArrayList<ProgressEntity>(lessonProgress.size());
            for (int i = 0; i < lessonProgress.size(); i++) {
                int lessonState = lessonProgress.get(i).getLessonState();
                int lessonId = lessonProgress.get(i).getLessonId();

                // An existing lesson record gets the server state and the synced flag; a missing
                // one is created with score 0 and zero times.
                entity = persistenceManager.loadProgress(userId, lessonId);
                if (entity != null) {
                    entity.setIsSynced(Boolean.TRUE);
                    entity.setState(lessonState);

                } else {
                    entity = progressBuilder.genProgressEntity(userId, lessonId, 0, 0, 0, lessonState, true, 0);
                }
                progresses.add(entity);

            }
        }

        // Store unit progress
        ArrayList<Integer> units = progressDto.getUnits();
        if (units != null) {
            for (int unitId : units) {
                // A fresh entity with state 1 is built for each unit without looking up an
                // existing record, so replacing an existing entry is up to updateProgress.
                progresses.add(progressBuilder.genProgressEntity(userId, unitId, 0, 0, 0, 1, true, 0));
            }

        }

        // Save into DB
        persistenceManager.updateProgress(progresses);
    }
}
