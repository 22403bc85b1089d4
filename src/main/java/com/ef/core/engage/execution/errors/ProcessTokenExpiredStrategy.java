/*
 * Responds to an expired token by calling tokenInvalid on the presenter passed as the error
 * dependency. The message, errorId and processData are all ignored.
 */
package com.ef.core.engage.execution.errors;

import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.engage.domainlayer.execution.errors.AbstractErrorHandleStrategy;
import com.ef.engage.domainlayer.execution.errors.ErrorHandleDependencyException;
import com.google.common.base.Preconditions;

public class ProcessTokenExpiredStrategy implements AbstractErrorHandleStrategy {

    @Override
    public void executeErrorHandling(int errorId, String errorMsg, Object processData, Object errorDependency) throws ErrorHandleDependencyException {
        // Only the dependency is checked, so an empty or null message is accepted here, unlike in
        // the message-showing strategies.
        Preconditions.checkArgument(errorDependency != null);

        try {
            BasePresenter presenterInstance = (BasePresenter) errorDependency;
            presenterInstance.tokenInvalid();
        } catch (ClassCastException clsExp) {
            clsExp.printStackTrace();
            throw new ErrorHandleDependencyException("The domain error dependency is not a instance of BasePresenter.");
        }
    }
}
