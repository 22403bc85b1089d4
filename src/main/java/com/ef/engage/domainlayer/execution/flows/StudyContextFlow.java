/*
 * Wraps the injected task bound under the name loadContext in a MODE_ASYNC flow; the field name
 * differs from that binding name.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class StudyContextFlow extends Flow {

    @Inject @Named("loadContext")
    Task loadUserContextTask;

    public StudyContextFlow() {
        DomainProvider.getDomainGraph().inject(this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        // No initWithData call is made, so the task receives none of the flow's data.
        loadUserContextTask.setTag(TaskConstants.LOAD_USER_CONTEXT_TASK.getTaskId());
        addTask(loadUserContextTask);
        return this;
    }
}
