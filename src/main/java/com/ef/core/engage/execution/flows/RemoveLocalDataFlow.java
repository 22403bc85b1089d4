/*
 * Sets up an asynchronous flow that adds a task to remove local data and then a task to load
 * progress.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class RemoveLocalDataFlow extends Flow {

    public static final String REMOVE_LOCAL_DATA = "removeLocalData";

    @Inject
    @Named(value = REMOVE_LOCAL_DATA) Task removeLocalData;

    @Inject
    @Named (value = "loadProgressTask") Task loadProgressTask;

    public RemoveLocalDataFlow()
    {
        // The constructor injects the tasks through the domain graph, so a flow created with new
        // already holds them when init runs.
        DomainProvider.getDomainGraph().inject(this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init()
    {
        // Only the value stored under the removeLocalData key is passed on, not the whole data
        // map. The progress task gets a tag but no data.
        removeLocalData.initWithData(getData().get(REMOVE_LOCAL_DATA));
        removeLocalData.setTag(-1200);
        addTask(removeLocalData);

        loadProgressTask.setTag(TaskConstants.LOAD_PROGRESS_TASK.getTaskId());
        addTask(loadProgressTask);

        return this;
    }
}
