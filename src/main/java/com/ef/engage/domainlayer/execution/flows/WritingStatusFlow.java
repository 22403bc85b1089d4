/*
 * Defines an asynchronous flow with one task, tagged with its TaskConstants id, which receives the
 * activity ids from the flow's data.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class WritingStatusFlow extends Flow {
    @Inject
    @Named("writingStatus")
    Task writingStatus;

    @SuppressWarnings("WeakerAccess")
    public WritingStatusFlow() {
        DomainProvider.getDomainGraph().inject(this);
        setMode(Flow.MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        // The value stored under "activityIds" in the flow's data is passed to the task unchanged.
        // It must be in the data before init runs for the task to receive it.
        writingStatus.initWithData(getData().get("activityIds"));
        writingStatus.setTag(TaskConstants.WRITING_STATUS_TASK.getTaskId());
        addTask(writingStatus);
        return this;
    }
}
