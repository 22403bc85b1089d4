package com.ef.authwrapper.exception;

/**
 * The wrapper is used before initialiseWithConfig has run with a config.
 */
public class NotInitialiseException extends Exception {

    /**
     * Takes a message only, and no cause is chained.
     */
    public NotInitialiseException(String message) {
        super(message);
    }
}
