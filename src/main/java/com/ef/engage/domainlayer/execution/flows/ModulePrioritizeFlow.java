/*
 * Wraps one prioritize task in an async flow. The constructor injects the task from the domain
 * graph, and init tags it and gives it the whole flow data.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Flow to prioritize download requests. It runs a single prioritize task
 * with the flow data.
 */
public class ModulePrioritizeFlow extends Flow {

	@Inject
	@Named("prioritizeTask")
	Task prioritizeTask;
	
	public ModulePrioritizeFlow() {
		DomainProvider.getDomainGraph().inject(this);
		setMode(MODES.MODE_ASYNC);
	}
	
	@Override
	public Flow init() {
		prioritizeTask.setTag(TaskConstants.PRIORITIZE_CONTENT_TASK.getTaskId());
		// Passes the full data object rather than picking one entry from it.
		prioritizeTask.initWithData(getData());
		addTask(prioritizeTask);
		return this;
	}
}
