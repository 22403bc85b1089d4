/*
 * Runs workflows and keeps them addressable by an int tag. A caller can then check, cancel or swap
 * the event listener of a running flow without holding the Flow object.
 */
package com.ef.engage.domainlayer.workflow;

import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;
import com.ef.engage.domainlayer.workflow.listener.EventListener;

/**
 * Runs {@link Flow}s and lets callers find, cancel and re-listen to them by tag.
 */
public interface AbstractWorkflowExecutor {

    void cancelAllFlows();

    void cancelFlow(int flowIdentifier) throws WorkflowLifecycleException;

    /**
     * Both overloads throw the checked exceptions for a flow that is not initialised or whose
     * state does not allow it to run.
     */
    void execute(Flow flow, EventListener eventListener) throws WorkflowNotInitialisedException, WorkflowLifecycleException;

    void execute(Flow flow) throws WorkflowNotInitialisedException, WorkflowLifecycleException;

    boolean hasFlow(int tag);

    void removeListener(int tag);

    void replaceListener(int tag, EventListener eventListener);
}
