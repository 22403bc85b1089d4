/*
 * Wraps the injected sendLoginEmail task in a MODE_ASYNC flow; init gives the task the flow's
 * whole data, tags it with the login task id and adds it.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class SendLoginEmailFlow extends Flow {

    @Inject @Named("sendLoginEmail")
    Task sendLoginEmailTask;

    public SendLoginEmailFlow() {
        DomainProvider.getDomainGraph().inject(this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        sendLoginEmailTask.initWithData(getData());
        sendLoginEmailTask.setTag(TaskConstants.SEND_LOGIN_TASK.getTaskId());
        addTask(sendLoginEmailTask);
        // Returns the same flow so the call can be chained after init.
        return this;
    }
}
