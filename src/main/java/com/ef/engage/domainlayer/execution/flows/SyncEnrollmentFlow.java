/*
 * Chains three injected tasks, submitProgress, syncEnrollment and syncProgress, into one
 * MODE_ASYNC flow; none of them receives the flow's data.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class SyncEnrollmentFlow extends Flow {

    //tasks
    @Inject @Named("syncProgress")
    Task syncProgressTask;
    @Inject @Named("syncEnrollment")
    Task syncEnrollmentTask;
    @Inject @Named("submitProgress")
    Task submitProgressTask;

    /**
     * All three task fields are filled here; init would throw on any that stayed null.
     */
    public SyncEnrollmentFlow() {
        DomainProvider.getDomainGraph().inject(this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        // Tasks are added in this order, not in field declaration order, each tagged with its own
        // TaskConstants id just before it is added.
        submitProgressTask.setTag(TaskConstants.SUBMIT_PROGRESS_TASK.getTaskId());
        addTask(submitProgressTask);
        syncEnrollmentTask.setTag(TaskConstants.SYNC_ENROLLMENT_TASK.getTaskId());
        addTask(syncEnrollmentTask);
        syncProgressTask.setTag(TaskConstants.SYNC_PROGRESS_TASK.getTaskId());
        addTask(syncProgressTask);
        return this;
    }
}
