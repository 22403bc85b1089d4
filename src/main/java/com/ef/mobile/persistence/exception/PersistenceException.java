/*
 * Checked exception that carries a message and a cause, plus a fixed tag string returned by
 * getTag.
 */
package com.ef.mobile.persistence.exception;

public class PersistenceException extends Exception {

    private String tag = "PersistenceException";

    public PersistenceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public String getTag() {
        return tag;
    }

}
