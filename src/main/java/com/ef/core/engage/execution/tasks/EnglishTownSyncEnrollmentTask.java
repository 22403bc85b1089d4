package com.ef.core.engage.execution.tasks;

import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.engage.domainlayer.execution.tasks.SyncEnrollmentTask;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

import javax.inject.Inject;

/**
 * Enrollment sync task that lets the enrollment sync handler process the sync result
 * before the default handling runs.
 */

public class EnglishTownSyncEnrollmentTask extends SyncEnrollmentTask{

    @Inject
    AbstractEnrollmentSyncHandler syncHandler;

    @Override
    protected void afterSync(TaskExecutionListener taskExecutionListener, int syncResult) {
        // The handler sees the sync result before the default handling runs. Swapping the two
        // calls changes that order.
        syncHandler.processEnrollmentResult(syncResult);
        super.afterSync(taskExecutionListener, syncResult);
    }
}
