/*
 * Checks an email address through the injected user utilities and reports a boolean outcome.
 * execute reads the address from the init map under emailAddress, passes it to
 * isEmailFromMemberId, and on success puts the returned data into the task result; on failure the
 * listener gets the result with no error code set here.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.TaskResult;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

import java.util.Map;

import javax.inject.Inject;

/**
 * Task to check whether a given email address comes from a member id
 *
 */
public class CheckEmailFromMemberIdTask extends Task<Map, Boolean> {

    public static final String EMAIL_ADDRESS = "emailAddress";

    /**
     * Package-private, so the binding in the same package can assign it directly.
     */
    @Inject
    AbstractUserUtilities userUtilities;

    public CheckEmailFromMemberIdTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener listener) {
        // There is no null check, so a missing init map throws NullPointerException.
        Map<String, String> data = getInitData();
        String memberId = data.get(EMAIL_ADDRESS);
        DataLoadedResult result = userUtilities.isEmailFromMemberId(memberId);

        if (result.isSuccessful()) {
            // The raw cast to TaskResult lets the untyped data be set without a generic check.
            listener.onTaskExecutedSuccessfully(((TaskResult) getTaskResult()).setData(result.getData()));
        } else {
            listener.onTaskExecutionFailed(getTaskResult());
        }
    }
}
