/*
 * Switches the courseware to a requested level, prepares unit state and level blurbs for it, and
 * reports the outcome through a TaskExecutionListener. execute loads the level, initialises the
 * enrollment unit state, then resets and reloads the blurbs in the user's current language.
 * Failures from courseware or localization are translated into task error codes. When blurb
 * loading fails with a code other than 403 and the requested level differs from the user's
 * enrolled level, rollback reloads the enrolled level, its blurbs and its progress into the domain
 * model before the failure is reported.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.progress.LessonProgress;
import com.ef.core.datalayer.repository.data.progress.ModuleProgress;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;
import com.ef.engage.domainlayer.execution.services.results.BaseResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.graduation.ProgressBundle;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A task responsible for loading a level and its blurbs.
 * Also responsible for rolling back, in case some of the components fail during initialization.
 *
 */
public class LoadLevelTask extends Task {

    /** Core components. **/
    @Inject
    protected User                          user;

    @Inject
    protected Courseware                    courseware;

    /** Utilities. **/
    @Inject
    protected AbstractCoursewareUtilities     coursewareUtilities;
    @Inject
    protected AbstractLocalizationUtilities   localizationUtilities;
    @Inject
    protected AbstractEnrollmentUtilities     enrollmentUtilities;
    @Inject
    protected AbstractProgressUtilities       progressUtilities;

    public LoadLevelTask() {
        super();
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void execute(TaskExecutionListener listener) {

        // A null listener fails here with IllegalArgumentException, before any loading starts.
        Preconditions.checkArgument(listener != null);
        BaseResult loadBlurbsResult;

        // The init data must be an Integer level id, or the cast throws ClassCastException. A
        // missing value becomes -1; that -1 is then passed to loadLevelById and later suppresses
        // rollback.
        Integer previousActiveLevelId = (Integer)getInitData();
        if(previousActiveLevelId == null) {
            previousActiveLevelId = -1;
        }
        BaseResult initCoursewareResult = coursewareUtilities.loadLevelById(previousActiveLevelId);
        if (initCoursewareResult.isSuccessful()) {
            // Unit state is initialised from courseware's active level id, which is read after
            // loadLevelById has succeeded.
            enrollmentUtilities.initLevelUnitState(courseware.getActiveLevelId());
            // Existing level blurbs are cleared before the new set is loaded in the user's current
            // language.
            localizationUtilities.resetLevelBlurbs();
            loadBlurbsResult = localizationUtilities.
                    initLevelBlurbs(user.getCurrentLanguage());

            if(!loadBlurbsResult.isSuccessful()){
                // A 403 from blurb loading becomes task error 10002 and skips rollback, leaving
                // the newly loaded level in place.
                if(loadBlurbsResult.getErrorCode() == 403){
                    listener.onTaskExecutionFailed(
                            getTaskResult().setError(10002));
                }
                else {
                    // Rollback runs only for a real requested id that differs from the enrolled
                    // level. For example, requested 3 with enrolled level 5 rolls back, while
                    // requested 5 or no init data (-1) does not.
                    if(previousActiveLevelId != -1 && previousActiveLevelId != user.getCurrentEnrolledLevel().getLevelId())
                        rollback();

                    // Every blurb failure other than 403 ends as error 20003, after any rollback.
                    listener.onTaskExecutionFailed(getTaskResult().setError(20003));
                }
            } else {
                listener.onTaskExecutedSuccessfully(getTaskResult());
            }
        } else {
            // Level loading failures map 403 to 10002, -110 to 10001 and -111 to 10005. Any other
            // code becomes 20004 and carries the courseware error message.
            if(initCoursewareResult.getErrorCode() == 403){
                listener.onTaskExecutionFailed(getTaskResult().setError(10002));
            }
            else if(initCoursewareResult.getErrorCode() == -110){
                listener.onTaskExecutionFailed(
                        getTaskResult().setError(10001));
            }
            else if(initCoursewareResult.getErrorCode() == -111){
                listener.onTaskExecutionFailed(
                        getTaskResult().setError(10005));
            } else {
                getTaskResult().setError(20004);
                getTaskResult().setErrorMessage(initCoursewareResult.getErrorMessage());
                listener.onTaskExecutionFailed(getTaskResult());
            }
        }
    }

    /**
     * Restores the user's enrolled level by reloading that level and its blurbs. It then loads the
     * level's progress and pushes it into the domain model through initDomainProviderModel. If
     * loadProgress returns null, no progress is pushed.
     */
    protected void rollback(){

        coursewareUtilities.
                loadLevelById(user.getCurrentEnrolledLevel().getLevelId());
        localizationUtilities.
                initLevelBlurbs(user.getCurrentLanguage());

        final List<Integer>      levelIds      = new ArrayList<Integer>();
        final Map<Integer, Integer> lessonIdsStates = new LinkedHashTreeMap<Integer, Integer>();
        Map<Integer, Integer>                                moduleIdScores = new LinkedHashTreeMap<Integer, Integer>();

        final ProgressRangeToPull progressRangeToPull = new ProgressRangeToPull();

        progressRangeToPull.setLevel(user.getCurrentEnrolledLevel().getLevelId());

        final ProgressResponseData progressResponseData = progressUtilities.loadProgress(progressRangeToPull);

        if(progressResponseData != null) {

            // A later entry with the same lesson id overwrites an earlier one, so each lesson
            // keeps one state. Module scores follow the same rule.
            for(LessonProgress lessonProgress : progressResponseData.getLessons()){
                lessonIdsStates.put(lessonProgress.getLessonId(), lessonProgress.getLessonState());
            }

            for(ModuleProgress moduleProgress:progressResponseData.getModuleProgresses()){
                moduleIdScores.put(moduleProgress.getModuleId(),moduleProgress.getScore());
            }

            // The level id is listed only when the progress has as many unit entries as the active
            // level has unit ids. For example, 6 units with 6 unit entries adds the id, while 6
            // units with 4 entries leaves levelIds empty.
            if((courseware.getActiveLevel().getUnitIds().size()) ==
                    (progressResponseData.getUnits().size())) {
                levelIds.add(courseware.getActiveLevelId());
            }

            final ProgressBundle progressBundle =
                    new ProgressBundle(levelIds,
                            progressResponseData.getUnits(),
                            lessonIdsStates,
                            moduleIdScores);

            progressUtilities.initDomainProviderModel(progressBundle);

            // The bundle's collections are emptied only after initDomainProviderModel has
            // returned, so that call sees them filled.
            progressBundle.getUnitIds().clear();
            progressBundle.getLessonIds().clear();
            progressBundle.getModuleIdScores().clear();
            progressBundle.getLevelIds().clear();
        }
    }
}
