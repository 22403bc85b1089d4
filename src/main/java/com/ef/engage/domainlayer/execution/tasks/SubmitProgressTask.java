/*
 * Asks the injected progress utilities to submit the stored progress and reports success. On a
 * DataAccessException it waits about a second and then maps the exception's error code to a task
 * error code for the listener.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

/**
 * Task for submitting the progress.
 */
public class SubmitProgressTask extends Task {

    // 1 seconds
    private static final int SLEEP_INTERVAL_MILLIS = 1 * 1000;

    @Inject
    AbstractProgressUtilities progressUtilities;

    public SubmitProgressTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener listener) {

        Preconditions.checkArgument(listener != null);

        try {
            progressUtilities.submitProgress();
            listener.onTaskExecutedSuccessfully(getTaskResult());
        } catch (DataAccessException e) {
            e.printStackTrace();
            // The pause comes before the failure is reported, so the listener learns of the error
            // about one second late; an interrupt cuts the wait short and reports 20017.
            try {
                Thread.sleep(SLEEP_INTERVAL_MILLIS);
            } catch (InterruptedException e1) {
                listener.onTaskExecutionFailed(getTaskResult().setError(20017));
            }

            int errorCode = e.getErrorCode();
            // For example, 403 becomes 10002 and -20 becomes 20018. Both 500 and 400 become 20020,
            // and -112 becomes 20019. Any other code, such as 404, falls back to 20017.
            if (errorCode == 403) {
                listener.onTaskExecutionFailed(getTaskResult().setError(10002));
            } else if (errorCode == -20) {
                listener.onTaskExecutionFailed(getTaskResult().setError(20018));
            } else if (errorCode == 500 || errorCode == 400) {
                listener.onTaskExecutionFailed(getTaskResult().setError(20020));
            } else if (errorCode == -112) {
                listener.onTaskExecutionFailed(getTaskResult().setError(20019));
            } else {
                listener.onTaskExecutionFailed(getTaskResult().setError(20017));
            }
        }
    }
}
