package com.selberel.ef.reachabletestlib.interfaces;

public interface IEndpointReachedListener {
    /**
     * Any HTTP response counts, whatever its status code.
     */
    void reachedEndpoint(String endpoint);
    /**
     * Called once for each probe that fails.
     */
    void noEndpointReached(int requestStatusCode, String message);
}
