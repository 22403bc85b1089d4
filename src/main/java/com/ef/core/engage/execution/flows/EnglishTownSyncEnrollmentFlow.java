/*
 * Extends the enrollment-sync flow by adding a classroom-sync task after the parent's tasks. Its
 * inputs include a "type" entry in the shared data.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class EnglishTownSyncEnrollmentFlow extends SyncEnrollmentFlow {

    @Inject
    @Named("syncClassrooms"
    )
    protected Task syncClassroomsTask;

    @Override
    public Flow init() {
        // The parent's init runs first, so its tasks come before syncClassroomsTask and its data
        // is already set up.
        super.init();
        // This entry must be put before initWithData so the task receives it.
        getData().put("type", new String[]{"pl"});
        syncClassroomsTask.initWithData(getData());
        syncClassroomsTask.setTag(TaskConstants.SYNC_CLASSROOMS_TASK.getTaskId());
        addTask(syncClassroomsTask);
        return this;
    }

}
