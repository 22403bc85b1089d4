package com.ef.engage.domainlayer.workflow.listener;

/**
 * How the executor tells a flow that it has finished or is to be cancelled.
 */
public interface WorkflowLifecycleListener {

    /**
     * Carries no result; TaskExecutionListener and IWorkflowListener carry the TaskResults.
     */
    void onFinish();

    void onReceiveCancel();
}
