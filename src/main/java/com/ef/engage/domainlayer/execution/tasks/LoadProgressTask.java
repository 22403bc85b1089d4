/*
 * Loads the learner's progress for the courseware's active level and hands it to the domain model.
 * execute builds a range request for that level and turns the returned lesson and module entries
 * into id maps. It lists the level id when the number of unit entries matches the level's unit
 * count, then wraps everything in a ProgressBundle for initDomainProviderModel and reports
 * success. A null response is reported as error 20006.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.progress.LessonProgress;
import com.ef.core.datalayer.repository.data.progress.ModuleProgress;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;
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

public class LoadProgressTask extends Task {

    /** Core components. **/
    @Inject
    protected User                          user;

    @Inject
    protected Courseware                    courseware;

    /** Utilities. **/
    @Inject
    protected
    AbstractProgressUtilities               progressUtilities;

    public LoadProgressTask(){
        super();
        // Fills the @Inject fields from the domain graph at construction, so execute can use them
        // on a task made with new.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener listener) {

        // A null listener is rejected with IllegalArgumentException before any request is made.
        Preconditions.checkArgument(listener != null);

        final List<Integer>      levelIds      = new ArrayList<Integer>();
        final Map<Integer, Integer> lessonIdsStates =
                                    new LinkedHashTreeMap<Integer, Integer>();
        final Map<Integer, Integer>              moduleIdScores =
                                    new LinkedHashTreeMap<Integer, Integer>();

        final ProgressRangeToPull progressRangeToPull = new ProgressRangeToPull();

        // The request range is limited to the level read from courseware, so courseware must hold
        // an active level before execute runs.
        progressRangeToPull.setLevel(courseware.getActiveLevel().getLevelId());

        final ProgressResponseData progressResponseData =
                progressUtilities.loadProgress(progressRangeToPull);

        if(progressResponseData != null) {

            // For a duplicate lesson or module id, the last value seen is kept.
            for(LessonProgress lessonProgress : progressResponseData.getLessons()){
                lessonIdsStates.put(lessonProgress.getLessonId(), lessonProgress.getLessonState());
            }

            for(ModuleProgress moduleProgress: progressResponseData.getModuleProgresses()){
                moduleIdScores.put(moduleProgress.getModuleId(), moduleProgress.getScore());
            }

            // A level with 8 unit ids and 8 unit progress entries puts the active level id into
            // levelIds. A level with 8 unit ids and 7 entries leaves the list empty.
            if((courseware.getActiveLevel().getUnitIds().size()) ==
               (progressResponseData.getUnits().size())){
                levelIds.add(courseware.getActiveLevelId());
            }

            final ProgressBundle progressBundle =
                                new ProgressBundle(levelIds,
                                                   progressResponseData.getUnits(),
                                                   lessonIdsStates,
                                                   moduleIdScores);

            progressUtilities.initDomainProviderModel(progressBundle);

            // Success is reported before the bundle is cleared, so the listener runs while the
            // bundle's collections still hold the data.
            listener.onTaskExecutedSuccessfully(getTaskResult());

            progressBundle.getUnitIds().clear();
            progressBundle.getLessonIds().clear();
            progressBundle.getModuleIdScores().clear();
            progressBundle.getLevelIds().clear();

        } else {
            // The only failure handled here is a null response.
            listener.onTaskExecutionFailed(getTaskResult().setError(20006));
        }
    }
}
