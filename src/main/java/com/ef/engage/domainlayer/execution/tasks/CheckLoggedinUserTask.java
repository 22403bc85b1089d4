/*
 * Restores a logged-in user by loading the stored user context through the injected user
 * utilities. If the load succeeds and the context reports a login, the user is initialised from it
 * and success is signalled. A failed load and a context that is not logged in both fail with
 * 30013.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.repository.data.UserContextData;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class CheckLoggedinUserTask extends Task {

	@Inject
	protected AbstractUserUtilities userUtilities;

	public CheckLoggedinUserTask() {
		DomainProvider.getDomainGraph().inject(this);
	}

	@Override
	public void execute(TaskExecutionListener listener) {
		Preconditions.checkArgument(listener != null);
		DataLoadedResult<UserContextData> userCntxtRslt = userUtilities.loadLoginUser();
		if(userCntxtRslt.isSuccessful()){
			// The data is not null-checked; isUserLogin reads it directly.
			UserContextData userContextData = userCntxtRslt.getData();
			if (isUserLogin(userContextData)) {
				// initUser runs before the success callback.
				userUtilities.initUser(userContextData);
				listener.onTaskExecutedSuccessfully(getTaskResult());
			} else {
				listener.onTaskExecutionFailed(getTaskResult().setError(30013));
			}
		}else{
			listener.onTaskExecutionFailed(getTaskResult().setError(30013));
		}
	}
	
	/**
	 * Protected, so a subclass can change the login test.
	 */
	protected boolean isUserLogin(UserContextData userContextData){
		return userContextData.isLogined();
	}
	
}
