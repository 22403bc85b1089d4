/*
 * Defines an asynchronous flow that queues two tasks: submit progress, then sync progress. The
 * constructor fills both task fields from the domain graph before setting the mode, so init can
 * use the fields at once.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class SyncProgressFlow extends Flow {
    @Inject
    @Named("syncProgress")
    Task syncProgressTask;

    @Inject
    @Named("submitProgress")
    Task submitProgressTask;

    @SuppressWarnings("WeakerAccess")
    public SyncProgressFlow() {
        DomainProvider.getDomainGraph().inject(this);
        setMode(Flow.MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        // Each task is tagged with its TaskConstants id before it is added, and the tasks are
        // added in this order.
        submitProgressTask.setTag(TaskConstants.SUBMIT_PROGRESS_TASK.getTaskId());
        addTask(submitProgressTask);

        syncProgressTask.setTag(TaskConstants.SYNC_PROGRESS_TASK.getTaskId());
        addTask(syncProgressTask);
        return this;
    }
}
