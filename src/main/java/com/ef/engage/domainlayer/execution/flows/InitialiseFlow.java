package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * This flow is for initial setup. Following are to be initialized:
 * <ul>
 * <li> Supported languages
 * <li> Static blurb
 * <li> Check the login status of the user and set the user context
 * </ul>
 */
public class InitialiseFlow extends Flow {
	
	/**
	 * These are the keys init reads from the flow data. Callers must store the languages and the
	 * static blurb under exactly these names.
	 */
	public static final String LANGUAGES = "languages";
	public static final String STATIC_BLURB = "staticBlurb";
	
	@Inject
	@Named("initStaticBlurb")
	Task initStaticBlurbTask;
	
	@Inject
	@Named("supportLanguages")
	Task supportLanguagesTask;
	
	@Inject
	@Named("updateContext")
	Task updateUserContextTask;
	
	@Inject
	@Named("prelogin")
	Task checkLoggedinUserTask;
	
	/**
	 * Fills the four task fields from the domain graph before init can use them.
	 */
	public InitialiseFlow() {
		DomainProvider.getDomainGraph().inject(this);
		setMode(MODES.MODE_ASYNC);
	}
	
	@Override
	public Flow init() {
		
		// Tasks are added in this order: languages, blurb, login check, context. This order is
		// independent of the order the fields are injected.
		supportLanguagesTask.initWithData(getData().get(LANGUAGES));
		supportLanguagesTask.setTag(TaskConstants.SET_SUPPORT_LANGUAGES.getTaskId());
		addTask(supportLanguagesTask);
		
		initStaticBlurbTask.initWithData(getData().get(STATIC_BLURB));
		initStaticBlurbTask.setTag(TaskConstants.INIT_STATIC_BLURB_TASK.getTaskId());
		addTask(initStaticBlurbTask);
		
		// The login check receives no flow data.
		checkLoggedinUserTask.setTag(TaskConstants.CHECK_LOGGED_IN_USER_TASK.getTaskId());
		addTask(checkLoggedinUserTask);
		
		// The context task takes a fixed false, independent of the flow data, and is added last.
		updateUserContextTask.initWithData(false);
		updateUserContextTask.setTag(TaskConstants.UPDATE_USER_CONTEXT_TASK.getTaskId());
		addTask(updateUserContextTask);
		
		return this;
	}
}
