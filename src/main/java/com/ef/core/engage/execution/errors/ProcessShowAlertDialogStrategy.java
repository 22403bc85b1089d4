/*
 * Shows a domain error's message in an alert dialog through the presenter passed as the error
 * dependency. errorId and processData are not read.
 */
package com.ef.core.engage.execution.errors;

import android.text.TextUtils;

import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.engage.domainlayer.execution.errors.AbstractErrorHandleStrategy;
import com.ef.engage.domainlayer.execution.errors.ErrorHandleDependencyException;
import com.google.common.base.Preconditions;

public class ProcessShowAlertDialogStrategy implements AbstractErrorHandleStrategy {

    @Override
    public void executeErrorHandling(int errorId, String errorMsg,Object processData, Object errorDependency) throws ErrorHandleDependencyException {
        // An empty message or a null dependency throws IllegalArgumentException before the cast.
        Preconditions.checkArgument(!TextUtils.isEmpty(errorMsg) && errorDependency != null);

        try {
            BasePresenter presenterInstance = (BasePresenter) errorDependency;
            presenterInstance.showErrorMessage(errorMsg, BasePresenter.ErrorMessageStyle.SHOW_ALERT_DIALOGBOX);
        } catch (ClassCastException clsExp) {
            clsExp.printStackTrace();
            throw new ErrorHandleDependencyException("The domain error dependency is not a instance of BasePresenter.");
        }
    }
}
