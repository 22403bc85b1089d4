package com.ef.authwrapper.exception;

/**
 * The given context cannot serve the call (the wrapper keeps the application context; the browser flow needs an activity).
 */
public class WrongContextException extends Exception {

    /**
     * Takes a message only, and no cause is chained.
     */
    public WrongContextException(String message) {
        super(message);
    }
}
