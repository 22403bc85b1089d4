/*
 * Wraps the injected sendUserFeedback task in a MODE_ASYNC flow; only the data entry stored under
 * KEY_FEEDBACK reaches the task.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class SendUserFeedbackFlow extends Flow{

    //data
    public static final String KEY_FEEDBACK = "feedback";

    //tasks
    @Inject @Named("sendUserFeedback")
    Task sendUserFeedbackTask;

    public SendUserFeedbackFlow() {
        DomainProvider.getDomainGraph().inject(this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        // Here the tag is set before the task gets its data, the reverse of the order in
        // PersistProgressFlow.
        sendUserFeedbackTask.setTag(TaskConstants.SEND_USER_FEEDBACK_TASK.getTaskId());
        // Callers place the feedback under KEY_FEEDBACK ("feedback") in the flow's data; no other
        // entry is forwarded.
        sendUserFeedbackTask.initWithData(getData().get(KEY_FEEDBACK));
        addTask(sendUserFeedbackTask);
        return this;
    }
}
