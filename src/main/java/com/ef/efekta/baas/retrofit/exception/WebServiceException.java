package com.ef.efekta.baas.retrofit.exception;

import java.io.IOException;

/**
 * Failure of a back-end call, carrying one of the codes of ErrorCode. It is an IOException so the
 * HTTP client can throw it from execute and the error handler finds it again as the cause.
 */
public class WebServiceException extends IOException {

    /**
     * One of the ErrorCode constants, fixed at construction.
     */
    private final int errorCode;

    public WebServiceException(String errorDescription, int errorCode) {
        super(errorDescription);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Same text as getMessage; no separate field is kept.
     */
    public String getErrorDescription() {
        return getMessage();
    }
}
