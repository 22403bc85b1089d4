/*
 * Wraps the injected syncClassrooms task in a MODE_ASYNC flow, forwarding the flow's whole data
 * object to it before tagging and adding it.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class SyncClassroomsFlow extends Flow {

    //tasks
    @Inject @Named("syncClassrooms")
    Task syncClassroomsTask;

    /**
     * Injection runs first so that syncClassroomsTask is set by the time init runs.
     */
    public SyncClassroomsFlow() {
        DomainProvider.getDomainGraph().inject(this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        syncClassroomsTask.initWithData(getData());
        syncClassroomsTask.setTag(TaskConstants.SYNC_CLASSROOMS_TASK.getTaskId());
        addTask(syncClassroomsTask);
        return this;
    }
}
