/*
 * Pulls the user's progress for the active courseware level through the progress utilities and
 * turns it into a lesson-state map, a module-score map and a list of completed levels, which it
 * hands to the domain model as a ProgressBundle. It also returns, as the task result data, the ids
 * of lessons passed locally that the pulled data lacks, and then removes the local record of
 * passed lessons for that level. The constructor fills the three injected fields from the domain
 * graph, and execute relies on them. Each run ends in exactly one listener call: success, or
 * failure with a mapped error code.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.exception.DataAccessException;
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
import com.ef.engage.domainlayer.workflow.TaskResult;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SyncProgressTask extends Task {
    @Inject protected User user;
    @Inject protected Courseware courseware;
    @Inject protected AbstractProgressUtilities progressUtilities;

    public SyncProgressTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener taskExecutionListener) {
        // A null listener throws IllegalArgumentException here, before any progress is pulled.
        Preconditions.checkArgument(taskExecutionListener != null);

        List<Integer> unitsCompleted = new ArrayList<>();
        Map<Integer, Integer> lessons = new HashMap<>();
        Map<Integer, Integer> modules = new HashMap<>();

        ProgressRangeToPull progressRange = new ProgressRangeToPull();
        progressRange.setLevel(courseware.getActiveLevelId());

        try {
            ProgressResponseData progressesDataPulled =
                    progressUtilities.syncProgress(progressRange, 0L);
            if (progressesDataPulled != null) {

                for (LessonProgress aLessonProgress : progressesDataPulled.getLessons()) {
                    // Keys are lesson ids and values are lesson states; if a lesson id appears
                    // twice, the later entry overwrites the earlier one.
                    lessons.put(aLessonProgress.getLessonId(), aLessonProgress.getLessonState());
                }
                for (ModuleProgress aModuleProgress : progressesDataPulled.getModuleProgresses()) {
                    modules.put(aModuleProgress.getModuleId(), aModuleProgress.getScore());
                }
                // The whole active level counts as completed only when the pulled unit list is as
                // long as the level's unit id list. For example, 5 unit ids and 5 pulled units add
                // the level id; 4 pulled units leave the list empty.
                if (courseware.getActiveLevel().getUnitIds().size() == progressesDataPulled.getUnits().size()) {
                    unitsCompleted.add(courseware.getActiveLevelId());
                }

                // Locally passed lessons that the backend does not know about yet
                List<Integer> availableLessonScoreIds = new ArrayList<>();
                // The ids are checked against the keys of the lesson map built above, so that map
                // must be filled first. For example, local ids {7, 9} and pulled lesson keys {7}
                // give [9].
                for (final int retrieveLessonScore : progressUtilities.retrieveLocalPassedLessons(courseware.getActiveLevelId())) {
                    if (!lessons.containsKey(retrieveLessonScore)) {
                        availableLessonScoreIds.add(retrieveLessonScore);
                    }
                }

                // The local record is deleted only after the unsynced ids have been copied into
                // the result list, so afterwards that list is the only place they remain.
                progressUtilities.deleteLocalPassedLessons(courseware.getActiveLevelId());
                ProgressBundle progressBundle = new ProgressBundle(unitsCompleted, progressesDataPulled.getUnits(),
                        lessons, modules);
                progressUtilities.initDomainProviderModel(progressBundle);

                TaskResult taskResult = getTaskResult();
                taskResult.setData(availableLessonScoreIds);
                taskExecutionListener.onTaskExecutedSuccessfully(taskResult);

                // The bundle's collections are cleared only after the listener call has returned.
                progressBundle.getUnitIds().clear();
                progressBundle.getLessonIds().clear();
                progressBundle.getModuleIdScores().clear();
                progressBundle.getLevelIds().clear();

            } else {
                // A null response reports the same code as an unrecognised exception code.
                taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(20017));
            }
        } catch (DataAccessException e) {
            e.printStackTrace();
            // Data-layer error codes are mapped to task codes: 403 gives 10002, -20 gives 20018,
            // 400 and 500 both give 20020, -112 gives 20019, and any other code gives 20017.
            switch (e.getErrorCode()) {
                case 403:
                    taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(10002));
                    break;
                case -20:
                    taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(20018));
                    break;
                case 500:
                case 400:
                    taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(20020));
                    break;
                case -112:
                    taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(20019));
                    break;
                default:
                    taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(20017));
                    break;
            }
        }
    }

}
