/*
 * Sets up a synchronous flow of four tasks that persist progress, submit progress, sync the
 * enrollment and sync progress.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class SubmitAndSyncProgressFlow extends Flow {

    @Inject @Named(value = "persistProgress") Task persistProgressTask;
    @Inject @Named(value = "submitProgress") Task submitProgressTask;
    @Inject @Named(value = "syncEnrollment") Task syncEnrollmentTask;
    @Inject @Named(value = "syncProgress") Task syncProgressTask;

    public SubmitAndSyncProgressFlow() {
        DomainProvider.getDomainGraph().inject(this);
        // The mode is set after the graph has filled the four task fields. RemoveLocalDataFlow
        // uses MODE_ASYNC instead.
        setMode(MODES.MODE_SYNC);
    }

    @Override
    public Flow init()
    {

        // Only the persist task receives data: the entry under "progressItems", not the whole map.
        // The other three tasks are only tagged. Tasks are added in the order persist, submit,
        // sync enrollment, sync progress.
        persistProgressTask.initWithData(getData().get("progressItems"));
        persistProgressTask.setTag(TaskConstants.PERSIST_PROGRESS_TASK.getTaskId());
        addTask(persistProgressTask);

        submitProgressTask.setTag(TaskConstants.SUBMIT_PROGRESS_TASK.getTaskId());
        addTask(submitProgressTask);

        syncEnrollmentTask.setTag(TaskConstants.SYNC_ENROLLMENT_TASK.getTaskId());
        addTask(syncEnrollmentTask);

        syncProgressTask.setTag(TaskConstants.SYNC_PROGRESS_TASK.getTaskId());
        addTask(syncProgressTask);

        return this;
    }
}
