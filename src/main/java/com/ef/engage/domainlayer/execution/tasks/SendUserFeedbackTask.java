/*
 * Sends the UserFeedback given as init data through the injected user utilities and turns the
 * returned BaseResult into a task outcome. Success goes straight to the listener; a failure is
 * reported with a task error code mapped from the result's code.
 */
package com.ef.engage.domainlayer.execution.tasks;

import android.util.Log;

import com.ef.engage.domainlayer.execution.services.results.BaseResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.model.UserFeedback;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

/**
 * Task for sending the user feedback
 * <p/>
 * The init data should be {@link com.ef.engage.domainlayer.model.UserFeedback}
 */
public class SendUserFeedbackTask extends Task {

    @Inject
    protected AbstractUserUtilities userUtilities;

    public SendUserFeedbackTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener listener) {

        Preconditions.checkArgument(listener != null);

        UserFeedback feedback = (UserFeedback) getInitData();
        Log.d("xyz", "send user feedback task begin");
        // The result comes back from this call, so the listener is told of the outcome only after
        // the call returns.
        BaseResult res = userUtilities.sendUserFeedbackImpl(feedback);
        if (res.isSuccessful()) {
            listener.onTaskExecutedSuccessfully(getTaskResult());
        } else {
            // map the result error code to the task error code
            int errCode = -1;
            // Only three result codes are mapped: -110 to 10001, -112 to 10004 and -111 to 10005.
            // Any other failure code, for example -200, is reported as -1.
            if (res.getErrorCode() == -110) {
                errCode = 10001;
            } else if (res.getErrorCode() == -112) {
                errCode = 10004;
            } else if (res.getErrorCode() == -111) {
                errCode = 10005;
            }
            listener.onTaskExecutionFailed(getTaskResult().setError(errCode));
        }
    }
}
