/*
 * Runs one task that sets up the static blurb from the flow data's "blurbfile" entry and tags it
 * with the static-blurb task id. The constructor injects that task from the domain graph so init
 * can use it.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Flow that initialises the static blurb from a local blurb file.
 */
public class LoadLocalBlurbFlow extends Flow {

	@Inject
	@Named("initStaticBlurb")
	Task initStaticBlurbTask;

	public LoadLocalBlurbFlow() {
		DomainProvider.getDomainGraph().inject(this);
		setMode(MODES.MODE_ASYNC);
	}
	
	@Override
	public Flow init() {
		// getData() must not be null when init runs.
		initStaticBlurbTask.initWithData(getData().get("blurbfile"));
		initStaticBlurbTask.setTag(TaskConstants.INIT_STATIC_BLURB_TASK.getTaskId());
		addTask(initStaticBlurbTask);
		return this;
	}
}
