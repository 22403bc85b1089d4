/*
 * Defines an asynchronous flow that queues four tasks: update user context, submit progress, sync
 * enrollment, and sync progress. The constructor fills all four task fields from the domain graph
 * and sets the mode. init then tags each task with its TaskConstants id and adds the tasks in that
 * fixed order.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class UpdateUserContextFlow extends Flow {
    @Inject
    @Named("syncProgress")
    Task syncProgressTask;

    @Inject
    @Named("syncEnrollment")
    Task syncEnrollmentTask;

    @Inject
    @Named("updateContext")
    Task updateUserContextTask;

    @Inject
    @Named("submitProgress")
    Task submitProgressTask;

    @SuppressWarnings("WeakerAccess")
    public UpdateUserContextFlow() {
        DomainProvider.getDomainGraph().inject(this);
        setMode(Flow.MODES.MODE_ASYNC);
    }


    @Override
    public Flow init() {
        // Only the update-context task receives data, the value true, and it gets it before it is
        // tagged and added. The other three tasks are added without data.
        updateUserContextTask.initWithData(true);
        updateUserContextTask.setTag(TaskConstants.UPDATE_USER_CONTEXT_TASK.getTaskId());
        addTask(updateUserContextTask);

        // The adding order is update context, submit progress, sync enrollment, sync progress. A
        // new task goes wherever its addTask call is placed in this sequence.
        submitProgressTask.setTag(TaskConstants.SUBMIT_PROGRESS_TASK.getTaskId());
        addTask(submitProgressTask);

        syncEnrollmentTask.setTag(TaskConstants.SYNC_ENROLLMENT_TASK.getTaskId());
        addTask(syncEnrollmentTask);

        syncProgressTask.setTag(TaskConstants.SYNC_PROGRESS_TASK.getTaskId());
        addTask(syncProgressTask);

        return this;
    }
}
