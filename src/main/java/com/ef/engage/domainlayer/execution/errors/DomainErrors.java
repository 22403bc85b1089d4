/*
 * Abstract base for domain errors: it holds a code, message, extra payload and handler dependency,
 * then hands them to a strategy object chosen by each subclass. Setters return the same object so
 * a caller can chain them before calling callErrorHandling. The object is passed to the domain
 * graph for injection as it is built, so injected fields are filled before any setter runs.
 */
package com.ef.engage.domainlayer.execution.errors;

import com.ef.engage.domainlayer.providers.DomainProvider;

public abstract class DomainErrors implements AbstractDomainErrors{
    protected int errorCode;
    protected String errorMessage;
    protected Object extra;
    protected Object errorHandleDependency;

    public DomainErrors() {
        // Runs inside the superclass constructor, before any subclass field initialisers, so a
        // subclass initialiser can overwrite what was injected here.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void callErrorHandling() throws ErrorHandleDependencyException {
        // A new strategy is created on every call; getErrorMessage is used rather than the field
        // so a subclass override of the message reaches the handler.
        AbstractErrorHandleStrategy errorHandleStrategy = createStrategy();
        errorHandleStrategy.executeErrorHandling(errorCode, getErrorMessage(), extra,errorHandleDependency);
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public AbstractDomainErrors setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    @Override
    public AbstractDomainErrors setErrorHandleDependency(Object errorHandleDependency) {
        this.errorHandleDependency = errorHandleDependency;
        return this;
    }

    @Override
    public AbstractDomainErrors setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    @Override
    public AbstractDomainErrors setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Each concrete error decides here which strategy handles it; callErrorHandling calls it once
     * per call.
     */
    protected abstract AbstractErrorHandleStrategy  createStrategy();

    @Override
    public AbstractDomainErrors getDomainError() {
        return this;
    }

}
