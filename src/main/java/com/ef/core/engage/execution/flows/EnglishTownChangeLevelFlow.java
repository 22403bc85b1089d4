/*
 * Extends the change-level flow by adding a classroom-initialisation task after the parent's
 * tasks. Its inputs include a "type" entry in the shared data.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.execution.flows.ChangeLevelFlow;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class EnglishTownChangeLevelFlow extends ChangeLevelFlow {

    @Inject
    @Named("initClassrooms")
    Task initClassroomsTask;

    @Override
    public Flow init() {
        // The parent's init runs first, so its tasks come before initClassroomsTask and its data
        // is in place.
        super.init();
        // This entry must be put before initWithData so the task sees it.
        getData().put("type", new String[]{"pl"});
        initClassroomsTask.initWithData(getData());
        initClassroomsTask.setTag(TaskConstants.INIT_CLASSROOMS_TASK.getTaskId());
        addTask(initClassroomsTask);
        return this;
    }
}
