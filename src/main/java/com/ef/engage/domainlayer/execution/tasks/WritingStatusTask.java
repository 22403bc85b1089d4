/*
 * Fetches writing status for the lessons passed in as init data and reports it through the
 * listener: on success the loaded data becomes the task result data, and on failure a mapped error
 * code is reported. The progress utilities field is injected from the domain graph in the
 * constructor.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class WritingStatusTask extends Task {
    @Inject protected AbstractProgressUtilities progressUtilities;

    public WritingStatusTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener taskExecutionListener) {
        Preconditions.checkArgument(taskExecutionListener != null);

        // Init data must be a List or null; any other type fails the cast. The list is passed
        // through without being checked.
        List lessonsStatus = (List) getInitData();
        DataLoadedResult checkWritingStatusDataLoadedResult =
                progressUtilities.loadWritingStatus(lessonsStatus);
        if (checkWritingStatusDataLoadedResult.isSuccessful()) {
            getTaskResult().setData(checkWritingStatusDataLoadedResult.getData());

            taskExecutionListener.onTaskExecutedSuccessfully(getTaskResult());
        } else {
            // A 403 error code gives 10002, -111 gives 10005, and any other failure gives 20021.
            if (checkWritingStatusDataLoadedResult.getErrorCode() == 403) {
                taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(10002));
            } else if (checkWritingStatusDataLoadedResult.getErrorCode() == -111) {
                taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(10005));
            } else {
                taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(20021));
            }
        }

    }

}
