/*
 * Turns an ErrorObject into a message with a code, title and body. Instances come only from
 * createError, and the title and body are joined for display.
 */
package com.ef.engage.domainlayer.model;

import com.ef.core.datalayer.exception.ErrorObject;
import com.google.common.base.Preconditions;

public class WebserviceError {

    public static WebserviceError createError(ErrorObject errorCode) {
        // A null argument throws IllegalArgumentException before the private constructor runs.
        Preconditions.checkArgument(errorCode != null);
        return new WebserviceError(errorCode);
    }

    /**
     * Nothing here assigns errorUrl, so getErrorUrl returns the empty string.
     */
    private String errorTitle = "";
    private String errorBody = "";
    private String errorUrl = "";
    private int errorCode;

    private WebserviceError(ErrorObject errorCode) {
        this.errorCode = errorCode.getCode();
        // The header is copied without a null check, so the title can be null.
        this.errorTitle = errorCode.getMsgHeader();
        // A null detail keeps the body as "".
        if (errorCode.getMsgDetail() != null) {
            this.errorBody = errorCode.getMsgDetail();
        }
    }

    public String getErrorBody() {
        return this.errorBody;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorTitle() {
        return this.errorTitle;
    }

    public String getErrorTitleWithBody() {
        // A title "T" and body "B" give "T\n\nB"; with an empty body only "T" is returned.
        return (this.errorBody != null && !this.errorBody.isEmpty())
                ? this.errorTitle + "\n\n" + this.errorBody
                : this.errorTitle;
    }

    public String getErrorUrl() {
        return this.errorUrl;
    }
}
