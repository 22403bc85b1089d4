package com.selberel.ef.reachabletestlib.interfaces;

import androidx.annotation.NonNull;

import com.selberel.ef.reachabletestlib.exceptions.EmptyEndpointsException;
import com.selberel.ef.reachabletestlib.exceptions.TooMuchEndpointsException;

import java.util.List;

/**
 * Tests the given endpoint list, reporting the first one that can be reached.
 */
public interface IReachableTest {

    /**
     * Throws before any probe starts if the list is empty or longer than MAXIMUM_ENDPOINT_NUM.
     * Results arrive later on network threads.
     */
    void testEndpointList(@NonNull List<String> endpoints, @NonNull IReachableTestListener listener) throws EmptyEndpointsException, TooMuchEndpointsException;

    /**
     * Stops callbacks to the listener. Probes that are already running still run to completion.
     */
    void clearReachableTestListener();
}
