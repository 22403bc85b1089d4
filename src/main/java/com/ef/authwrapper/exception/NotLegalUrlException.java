package com.ef.authwrapper.exception;

/**
 * A base url or path does not follow the UrlUtilities rules.
 */
public class NotLegalUrlException extends Exception {

    /**
     * Takes a message only, and no cause is chained.
     */
    public NotLegalUrlException(String message) {
        super(message);
    }
}
