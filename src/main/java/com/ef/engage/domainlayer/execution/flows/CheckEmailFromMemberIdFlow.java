/*
 * Flow that runs one asynchronous task to check an email address against a member id. init copies
 * only emailAddress from the flow data into a new map and hands that map to the task, so the task
 * does not see the flow's other keys.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class CheckEmailFromMemberIdFlow extends Flow {

    @Inject @Named("checkEmailFromMemberId")
    Task checkEmailFromMemberIdTask;

    public CheckEmailFromMemberIdFlow() {
        DomainProvider.getDomainGraph().inject(CheckEmailFromMemberIdFlow.this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        // The tag is set before the data here; each call only sets its own field on the task.
        checkEmailFromMemberIdTask.setTag(TaskConstants.CHECK_EMAIL_MEMBER_ID_TASK.getTaskId());
        // A new map on each init call, so nothing from an earlier run is left in the task input; a
        // missing emailAddress is stored as null.
        Map input = new HashMap();
        input.put("emailAddress", getData().get("emailAddress"));
        checkEmailFromMemberIdTask.initWithData(input);
        addTask(checkEmailFromMemberIdTask);
        return this;
    }
}
