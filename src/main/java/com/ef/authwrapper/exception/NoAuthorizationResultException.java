package com.ef.authwrapper.exception;

/**
 * The intent handed back carries no authorization result.
 */
public class NoAuthorizationResultException extends Exception {

    /**
     * Takes a message only, and no cause is chained.
     */
    public NoAuthorizationResultException(String message) {
        super(message);
    }
}
