/*
 * Builds a two-step level-loading flow. The constructor fills both tasks from the domain graph,
 * and init then gives the level task the "levelId" entry of the flow data and queues the progress
 * task after it without data of its own.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Flow for loading Level Data.
 * This flow loads the level information and then the progress.
 */
public class LoadLevelFlow extends Flow {

	@Inject
	@Named("loadLevel")
	Task loadLevelTask;

	@Inject
	@Named("loadProgress")
	Task loadProgressTask;
	
	public LoadLevelFlow() {
		// Injection has to run here, before init, or both task fields would still be null when
		// init reads them.
		DomainProvider.getDomainGraph().inject(this);
		setMode(MODES.MODE_ASYNC);
	}
	
	@Override
	public Flow init() {
		// getData() is dereferenced, so flow data must be set before init runs.
		loadLevelTask.initWithData(getData().get("levelId"));
		loadLevelTask.setTag(TaskConstants.LOAD_LEVEL_TASK.getTaskId());
		addTask(loadLevelTask);
		
		loadProgressTask.setTag(TaskConstants.LOAD_PROGRESS_TASK.getTaskId());
		addTask(loadProgressTask);
		
		return this;
	}
}
