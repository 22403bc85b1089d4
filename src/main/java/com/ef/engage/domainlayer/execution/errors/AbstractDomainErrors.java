package com.ef.engage.domainlayer.execution.errors;

/**
 * A domain error: its code, message and extra data, and the strategy run to handle it against a
 * dependency (e.g. the presenter that shows it).
 */
public interface AbstractDomainErrors {

    /**
     * Throws when the dependency that was set is not the kind its strategy needs.
     */
    void callErrorHandling() throws ErrorHandleDependencyException;

    int getErrorCode();

    String getErrorMessage();

    Object getExtra();

    /**
     * The setters return the error itself, so calls can be chained.
     */
    AbstractDomainErrors setErrorCode(int errorCode);

    AbstractDomainErrors setErrorHandleDependency(Object errorHandleDependency);

    AbstractDomainErrors setErrorMessage(String errorMessage);

    AbstractDomainErrors setExtra(Object extra);

    AbstractDomainErrors getDomainError();
}
