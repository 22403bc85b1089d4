/*
 * Initialises classrooms from a type flag taken from the task's init data. It reports success with
 * the plain task result, or failure with the error code carried by a DataAccessException.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

import java.util.Map;

import javax.inject.Inject;

public class InitClassroomsTask extends Task {

    @Inject
    protected AbstractCoursewareUtilities coursewareUtilities;

    public InitClassroomsTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener taskExecutionListener) {

        // Missing init data fails with 30011 before the init data is cast.
        if (!hasInitData()) {
            taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(30011));
            return;
        }

        try {

            // The cast is unchecked; the init data must map parameter names to string arrays, or
            // the assignment below throws ClassCastException.
            Map<String, String[]> params = (Map<String, String[]>) getInitData();

            // A missing "type" key gives a null flag array, which is passed on unchanged.
            String[] typeFlag = params.get("type");

            coursewareUtilities.initClassrooms(typeFlag);

            taskExecutionListener.onTaskExecutedSuccessfully(getTaskResult());

        } catch (DataAccessException e) {
            // Only DataAccessException is caught and its own error code becomes the task error;
            // other runtime exceptions propagate out of execute.
            e.printStackTrace();
            taskExecutionListener.onTaskExecutionFailed(getTaskResult()
                    .setError(e.getErrorCode()));
        }
    }
}
