/*
 * Fetches the user's corporate enrollment status through the injected user utilities and reports
 * the outcome to the workflow listener. On success the loaded data becomes the task result; on
 * failure the service error code is translated into a workflow error code.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class CorporateEnrollmentStatusTask extends Task {

	@Inject
	protected AbstractUserUtilities userUtilities;

	/**
	 * Injection runs in the constructor, so userUtilities is already set before execute even when
	 * the task is created with new.
	 */
	public CorporateEnrollmentStatusTask() {
		DomainProvider.getDomainGraph().inject(this);
	}

	@Override
	protected void execute(TaskExecutionListener taskExecutionListener) {
		// A null listener throws IllegalArgumentException before any service call, because every
		// outcome is reported through it.
		Preconditions.checkArgument(taskExecutionListener != null);

		DataLoadedResult result = this.userUtilities.getCorporateEnrollmentStatus();

		if (result.isSuccessful()) {
			this.getTaskResult().setData(result.getData());
			taskExecutionListener.onTaskExecutedSuccessfully(this.getTaskResult());
		}
		else {
			// map service error codes to workflow error codes
			if (result.getErrorCode() == -110) {
				taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(10001));
			}
			else if (result.getErrorCode() == -112) {
				taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(10004));
			}
			else if (result.getErrorCode() == -111) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(10005));
			}
            else if(result.getErrorCode() == 400){
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(10007));
            }
			else {
				// Any code not matched above falls back to 20013; for example 500 yields 20013,
				// while 400 yields 10007.
				taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(20013));
			}
		}
	}
}
