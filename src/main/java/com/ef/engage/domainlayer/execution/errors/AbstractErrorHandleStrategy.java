package com.ef.engage.domainlayer.execution.errors;

/**
 * One way of handling a domain error (toast, dialog, snack bar, ...).
 */
public interface AbstractErrorHandleStrategy {

    /**
     * Throws ErrorHandleDependencyException when errorDependency is not the kind this strategy
     * needs.
     */
    void executeErrorHandling(int errorId, String errorMsg, Object processData, Object errorDependency)
            throws ErrorHandleDependencyException;
}
