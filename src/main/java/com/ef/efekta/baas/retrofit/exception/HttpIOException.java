package com.ef.efekta.baas.retrofit.exception;

import com.ef.efekta.baas.retrofit.ErrorCode;

/**
 * The request did not get a usable HTTP answer (I/O failure or unexpected status).
 */
public class HttpIOException extends WebServiceException {

    /**
     * Always carries ErrorCode.HTTP_IO_EXCEPTION; the description says what went wrong.
     */
    public HttpIOException(String errorDescription) {
        super(errorDescription, ErrorCode.HTTP_IO_EXCEPTION);
    }
}
