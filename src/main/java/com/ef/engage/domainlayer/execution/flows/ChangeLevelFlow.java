/*
 * Flow that switches course level in three asynchronous steps: load the level, sync enrolment for
 * it, then load progress. The constructor injects the three named tasks and sets async mode; init
 * needs levelId in the flow data, and it adds the tasks in that order, each tagged with its
 * TaskConstants id.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class ChangeLevelFlow extends Flow{

    @Inject
    @Named("loadLevel")
    Task loadLevelTask;

    @Inject @Named("syncEnrollment")
    public Task syncEnrollmentTask;

    @Inject
    @Named("loadProgress")
    Task loadProgressTask;

    public ChangeLevelFlow() {
        DomainProvider.getDomainGraph().inject(ChangeLevelFlow.this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        // levelId goes to both the load and the enrolment task; if the key is missing both receive
        // null.
        loadLevelTask.initWithData(getData().get("levelId"));
        loadLevelTask.setTag(TaskConstants.LOAD_LEVEL_TASK.getTaskId());
        addTask(loadLevelTask);

        syncEnrollmentTask.initWithData(getData().get("levelId"));
        // The enrolment task is tagged with the PERSIST_ENROLLMENT_TASK id, not one named after
        // sync.
        syncEnrollmentTask.setTag(TaskConstants.PERSIST_ENROLLMENT_TASK.getTaskId());
        addTask(syncEnrollmentTask);

        // Progress loading gets no input data; only its tag is set before it is added last.
        loadProgressTask.setTag(TaskConstants.LOAD_PROGRESS_TASK.getTaskId());
        addTask(loadProgressTask);

        return this;
    }

}
