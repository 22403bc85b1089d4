package com.ef.engage.domainlayer.workflow.exceptions;

/**
 * Thrown when a flow is handed to the executor without what it needs to run.
 */
public class WorkflowNotInitialisedException extends Exception {

    /**
     * Checked; both execute overloads declare it, so callers must catch it.
     */
    public WorkflowNotInitialisedException(String message) {
        super(message);
    }
}
