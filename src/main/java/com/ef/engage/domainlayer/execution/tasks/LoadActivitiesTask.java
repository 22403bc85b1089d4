/*
 * Loads the activity ids for the parameters in its init data and, on success, packages them with
 * the result tag into a DownloadContentTask.InitData that is fed to the next task. The tag is the
 * result's integer tag turned into a string, so a result tagged 42 hands on tag "42" together with
 * its ids. A null or empty id list counts as failure, with the same 20005 used for unrecognised
 * service errors.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class LoadActivitiesTask extends Task<Map<String, Integer>
        , DownloadContentTask.InitData> {

    @Inject
    protected AbstractCoursewareUtilities coursewareUtilities;

    public LoadActivitiesTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void execute(TaskExecutionListener taskExecutionListener) {
        Preconditions.checkArgument(taskExecutionListener != null);

        // Init data is the map of integer parameters passed to loadActivities; without it the task
        // fails with 30011 and makes no load call.
        if (!hasInitData()) {
            taskExecutionListener.onTaskExecutionFailed(this.getTaskResult()
                    .setError(30011));
            return;
        }

        DataLoadedResult<List<Integer>> result = coursewareUtilities.loadActivities(getInitData());

        if (result.isSuccessful()) {
            List<Integer> activityIds = result.getData();

            // A successful load with no ids would leave nothing to download, so it is reported as
            // failure 20005 instead of feeding an empty list onward.
            if (activityIds == null || activityIds.isEmpty()) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(20005));
                return;
            }

            String tag = Integer.toString(result.getTag());

            this.getTaskResult().setData(new DownloadContentTask.InitData(tag, activityIds));
            // This is flagged before the success callback, so the InitData is already marked for
            // the next task when the listener runs.
            feedNextTaskWithData(true);
            taskExecutionListener.onTaskExecutedSuccessfully(this.getTaskResult());

        } else {
            if (result.getErrorCode() == 403) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(10002));
            } else if (result.getErrorCode() == -111) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult()
                        .setError(10005));
            } else if (result.getErrorCode() == -110) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult()
                        .setError(10001));
            } else if (result.getErrorCode() == -112) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(10004));
            } else {
                // Any other code, for example 500, maps to 20005. That is the same code as an
                // empty id list, so the two cases share one error code.
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(20005));
            }
        }

    }
}
