/*
 * Wraps the injected persistWritingRecord task in a MODE_SYNC flow, passing it the flow's whole
 * data object rather than a single entry.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class PersistWritingRecordFlow extends Flow {

    @Inject
    @Named("persistWritingRecord")
    Task persistWritingRecordTask;

    public PersistWritingRecordFlow() {
        DomainProvider.getDomainGraph().inject(this);
        this.setMode(MODES.MODE_SYNC);
    }

    @Override
    public Flow init() {
        // Relies on the constructor's injection; a null task field would make this line throw.
        persistWritingRecordTask.initWithData(getData());
        persistWritingRecordTask.setTag(TaskConstants.PERSIST_WRITING_RECORD_TASK.getTaskId());
        addTask(persistWritingRecordTask);
        return this;
    }
}
