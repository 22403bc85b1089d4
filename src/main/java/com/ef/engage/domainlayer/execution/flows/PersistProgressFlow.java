/*
 * Builds a one-task flow that gives the injected persistProgress task the "progressItems" entry of
 * the flow's data, tags it and adds it; the mode is MODE_SYNC.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class PersistProgressFlow extends Flow{

    //tasks
    @Inject @Named("persistProgress")
    Task persistProgressTask;

    /**
     * Fills the named task field from the domain graph so that init can use it.
     */
    public PersistProgressFlow(){
        DomainProvider.getDomainGraph().inject(this);
        setMode(MODES.MODE_SYNC);
    }

    @Override
    public Flow init() {
        persistProgressTask.initWithData(getData().get("progressItems"));
        persistProgressTask.setTag(TaskConstants.PERSIST_PROGRESS_TASK.getTaskId());
        addTask(persistProgressTask);
        return this;
    }
}
