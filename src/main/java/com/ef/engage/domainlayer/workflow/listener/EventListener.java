package com.ef.engage.domainlayer.workflow.listener;

import com.ef.engage.domainlayer.workflow.TaskResult;

/**
 * An interface to listen to the states of flow executions that happen asynchronously. Every state
 * have been captured from the execution to this observer/listener.<br><br>
 */
public interface EventListener {

    /**
     * Callback for {@link IWorkflowListener} for flow execution cancellation.
     *
     * @param identifier The identifier of flow that has been cancelled.
     *
     * @see IWorkflowListener#onFlowExecutionCancelled(int)
     *
     */
    void onEventCancelled(int identifier);

    /**
     * Callback for {@link IWorkflowListener} for unsuccessful flow execution.
     *
     * @param taskIdentifier The identifier of flow that has been executed unsuccessfully.<br>
     * @param taskError The result of flow execution.
     *
     * @see IWorkflowListener#onFlowExecutedWithError(int, TaskResult)
     *
     */
    void onEventFailed(int taskIdentifier, TaskResult taskError);

    /**
     * Callback for {@link IWorkflowListener} for flow step completion.
     *
     * @param taskIdentifier The identifier of flow that has been completed in this step execution.<br>
     * @param result The result of flow execution.
     *
     * @see IWorkflowListener#onFlowStepCompleted(int, TaskResult)
     */
    void onEventInCompletion(int taskIdentifier, TaskResult result);

    /**
     * Callback for {@link IWorkflowListener} for flow step execution in progress.
     *
     * @param taskIdentifier The identifier of step flow that is in progress.<br>
     * @param percentCompleted The percentage of flow step that has been executed.
     *
     * @see IWorkflowListener#onFlowExecutedInProgress(int, int)
     *
     */
    void onEventInProgress(int taskIdentifier, int percentCompleted);

    /**
     * Callback for {@link IWorkflowListener} for starting a flow execution.
     *
     * @param taskIdentifier The identifier of flow that being started for execution.<br>
     *
     * @see IWorkflowListener#onFlowExecutionStart(int)
     *
     */
    void onEventStart(int taskIdentifier);

    /**
     * Callback for {@link IWorkflowListener} for successful flow execution.
     *
     * @param taskIdentifier The identifier of flow that has been executed successfully.<br>
     * @param taskResult The result of flow execution.
     *
     * @see IWorkflowListener#onFlowExecutedSuccessfully(int, TaskResult)
     *
     */
    void onEventSuccessful(int taskIdentifier, TaskResult taskResult);

    /**
     * A listener whose callbacks all do nothing, for callers that must pass a non-null listener
     * but want no events.
     */
    EventListener NULL_LISTENER = new EventListener() {
        @Override
        public void onEventCancelled(int identifier) {}

        @Override
        public void onEventFailed(int taskIdentifier, TaskResult taskError) {}

        @Override
        public void onEventInCompletion(int taskIdentifier, TaskResult result) {}

        @Override
        public void onEventInProgress(int taskIdentifier, int percentCompleted) {}

        @Override
        public void onEventStart(int taskIdentifier) {}

        @Override
        public void onEventSuccessful(int taskIdentifier, TaskResult taskResult) {}
    };
}
