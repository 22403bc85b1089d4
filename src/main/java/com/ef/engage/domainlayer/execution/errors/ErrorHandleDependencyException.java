package com.ef.engage.domainlayer.execution.errors;

/**
 * Thrown when the dependency given to an error handling strategy is not of the kind it needs.
 */
public class ErrorHandleDependencyException extends Exception {

    /**
     * Checked, so every caller of error handling must deal with it.
     */
    public ErrorHandleDependencyException(String message) {
        super(message);
    }
}
