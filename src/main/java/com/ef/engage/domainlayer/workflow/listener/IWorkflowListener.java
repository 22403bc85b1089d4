package com.ef.engage.domainlayer.workflow.listener;

import com.ef.engage.domainlayer.workflow.TaskResult;

/**
 * What a running {@link com.ef.engage.domainlayer.workflow.Flow} reports to its executor, keyed by
 * the identifier the executor gave it.
 */
public interface IWorkflowListener {

    /**
     * Every callback carries the identifier, so one listener can serve several flows.
     */
    void onFlowExecutedInProgress(int identifier, int progress);

    void onFlowExecutedSuccessfully(int identifier, TaskResult result);

    void onFlowExecutedWithError(int identifier, TaskResult result);

    void onFlowExecutionCancelled(int identifier);

    void onFlowExecutionStart(int identifier);

    void onFlowStepCompleted(int identifier, TaskResult result);
}
