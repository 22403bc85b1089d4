package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Flow for complete login process. This flow triggers the following tasks:
 * <ol>
 * <li> Authenticates the user
 * <li> Loads the user context post login
 * </ol>
 */
public class LoginFlow extends Flow {

	/**
	 * The task fields are protected, so subclasses can read them or set them after construction.
	 */
	@Inject
	@Named("authentication")
	protected Task authenticateUserTask;
	
	@Inject
	@Named("loadContext")
	protected Task loadUserContextTask;
	
	/**
	 * Fills both task fields from the domain graph before init runs.
	 */
	public LoginFlow() {
		DomainProvider.getDomainGraph().inject(this);
		setMode(MODES.MODE_ASYNC);
	}

	@Override
	public Flow init() {
		// Authentication receives the whole flow data. The context loader, added after it,
		// receives none.
		authenticateUserTask.initWithData(getData());
		authenticateUserTask.setTag(TaskConstants.AUTHENTICATE_USER_TASK.getTaskId());
		addTask(authenticateUserTask);
		
		loadUserContextTask.setTag(TaskConstants.LOAD_USER_CONTEXT_TASK.getTaskId());
		addTask(loadUserContextTask);
		
		return this;
	}
}
