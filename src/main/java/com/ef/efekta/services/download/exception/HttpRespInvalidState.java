/*
 * Download exception that also carries an integer error code; the no-argument constructor leaves
 * the code at zero.
 */
package com.ef.efekta.services.download.exception;

public class HttpRespInvalidState extends DownloadException {

    private int errorCode;

    public HttpRespInvalidState() {}

    public int getErrorCode() {
        return errorCode;
    }

    public HttpRespInvalidState(String message, int code) {
        super(message);
        this.errorCode = code;
    }
}
