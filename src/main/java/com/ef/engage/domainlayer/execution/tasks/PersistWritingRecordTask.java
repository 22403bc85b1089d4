/*
 * Reads an activity id and an answer list from the map given as init data, records them through
 * the injected progress utilities, and then reports success to the listener.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PersistWritingRecordTask extends Task {

    @Inject
    protected AbstractProgressUtilities progressUtilities;

    public PersistWritingRecordTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener listener) {

        Preconditions.checkArgument(listener != null);

        Map taskData = (Map) getInitData();
        // A missing activityId entry makes the unboxing to int throw; the answers value is passed
        // on as it is, so an absent entry arrives as null.
        int activityId = (Integer) taskData.get("activityId");
        List answerList = (List) taskData.get("answers");
        progressUtilities.addWritingRecord(activityId, answerList);
        listener.onTaskExecutedSuccessfully(getTaskResult());

    }
}
