package com.ef.engage.domainlayer.workflow.listener;

import com.ef.engage.domainlayer.workflow.TaskResult;

/**
 * How a {@link com.ef.engage.domainlayer.workflow.Task} reports back to its flow.
 */
public interface TaskExecutionListener {

    void onTaskExecutedSuccessfully(TaskResult result);

    /**
     * Success and failure carry a TaskResult; cancellation carries none.
     */
    void onTaskExecutionFailed(TaskResult taskResult);

    void onTaskProgress(int progress);

    void onTaskExecutionCancelled();
}
