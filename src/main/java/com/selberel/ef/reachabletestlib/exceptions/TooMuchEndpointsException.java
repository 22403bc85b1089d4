/*
 * Checked exception that testEndpointList throws for more than MAXIMUM_ENDPOINT_NUM endpoints.
 */
package com.selberel.ef.reachabletestlib.exceptions;

public class TooMuchEndpointsException extends Exception{
    public TooMuchEndpointsException(String message) {
        super(message);
    }
}
