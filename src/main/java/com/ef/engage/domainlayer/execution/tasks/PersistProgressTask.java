/*
 * Converts the ProgressRecord list given as init data into ProgressRequestData objects and passes
 * them in one call to the injected progress utilities to be stored, then reports success to the
 * listener.
 */
package com.ef.engage.domainlayer.execution.tasks;

import android.util.Log;

import com.ef.core.datalayer.repository.data.progress.ProgressRequestData;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.graduation.ProgressRecord;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Task for persisting progresses data.
 * <p/>
 * taskData a list of {@link com.ef.engage.domainlayer.graduation.ProgressRecord}
 */
public class PersistProgressTask extends Task {

    public static final String PROGRESS_ITEMS = "progressItems";

    @Inject
    protected AbstractProgressUtilities progressUtilities;

    public PersistProgressTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener listener) {

        Preconditions.checkArgument(listener != null);

        // The init data must be a non-null list, because a null list makes the loop throw; an
        // empty list still leads to a persistProgresses call with an empty list and a success
        // report.
        List<ProgressRecord> records = (List<ProgressRecord>) getInitData();
        List<ProgressRequestData> recordsRequestData = new ArrayList<>();
        for (ProgressRecord record : records) {
            // Each record's id, score, start and finish timestamps and state are copied field for
            // field, and the output keeps the input order.
            ProgressRequestData progress = new ProgressRequestData(
                    record.getId(), record.getScore(), record.getStartedTimeStamp(), record.getFinishedTimeStamp(), record.getState());
            recordsRequestData.add(progress);
            Log.v("Graduate>>>", "Save the progress of the id " + record.getId());
        }
        progressUtilities.persistProgresses(recordsRequestData);
        Log.v("Graduate>>>", "The progress has been saved.");
        listener.onTaskExecutedSuccessfully(getTaskResult());
    }
}
