/*
 * Checked exception that carries an ErrorObject. The constructor copies the object's code into
 * errorCode, so getErrorCode always matches getErrorObject().getCode().
 */
package com.ef.core.datalayer.exception;

import com.google.common.base.Preconditions;

public class DataAccessException extends Exception {

    private final int errorCode;
    private final ErrorObject errorObject;

    public DataAccessException(ErrorObject errorObject) {
        super();
        // Guava throws NullPointerException here for a null ErrorObject.
        Preconditions.checkNotNull(errorObject);
        this.errorCode = errorObject.getCode();
        this.errorObject = errorObject;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorObject getErrorObject() {
        return errorObject;
    }

    /**
     * Every other ErrorObject field stays unset.
     */
    public DataAccessException(int code, String msgHeader) {
        this(new ErrorObject.Builder()
                .setCode(code)
                .setMsgHeader(msgHeader)
                .build());
    }
}
