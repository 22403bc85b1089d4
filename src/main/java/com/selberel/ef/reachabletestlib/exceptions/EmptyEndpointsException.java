/*
 * Checked exception that testEndpointList throws for an empty endpoint list.
 */
package com.selberel.ef.reachabletestlib.exceptions;

public class EmptyEndpointsException extends Exception {
    public EmptyEndpointsException(String message) {
        super(message);
    }
}
