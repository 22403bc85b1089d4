package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * 
 * Flow that triggers the following tasks:
 * <ol>
 * <li> Load the activities for the given data
 * <li> Download the content
 * </ol>
 */
public class DownloadFlow extends Flow {

	@Inject
	@Named("downloadTask")
	Task download;
	
	@Inject
	@Named("loadActivities")
	Task loadActivities;
	
	
	/**
	 * Injects the task fields from the domain graph, so a flow built with plain new already holds
	 * its tasks when init is called.
	 */
	public DownloadFlow() {
		DomainProvider.getDomainGraph().inject(this);
		setMode(MODES.MODE_ASYNC);
	}
	
	@Override
	public Flow init() {
		
		// Only the activity loader receives the flow data. The download task is added after it and
		// gets no data of its own.
		loadActivities.initWithData(getData());
		loadActivities.setTag(TaskConstants.LOAD_ACTIVITIES_TASK.getTaskId());
		addTask(loadActivities);
		
		download.setTag(TaskConstants.DOWNLOAD_CONTENT_TASK.getTaskId());
		addTask(download);
		
		return this;
	}
}
