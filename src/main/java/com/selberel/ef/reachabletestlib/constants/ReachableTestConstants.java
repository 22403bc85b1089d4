/*
 * Status codes, limits and message texts shared by the endpoint test and its input checks.
 */
package com.selberel.ef.reachabletestlib.constants;

public class ReachableTestConstants {
    public static final int REQUEST_FAILURE = 10001;
    public static final int ALL_ENDPOINT_CANNOT_REACH = 10002;
    /**
     * Read timeout for each probe, in milliseconds, so 4 seconds.
     */
    public static final int TIME_OUT_THRESHOLD = 4_000;

    public static final int MAXIMUM_ENDPOINT_NUM = 10;

    public static final String ALL_ENDPOINT_CANNOT_REACH_MESSAGE = "Oops, all the endpoint you supplied couldn't be reached.";

    public static final String EMPTY_EXCEPTION_MESSAGE = "The endpoint list shouldn't be empty";

    /**
     * Format pattern whose %s is filled with MAXIMUM_ENDPOINT_NUM, giving a limit of 10.
     */
    public static final String TOO_MUCH_EXCEPTION_MESSAGE = "The endpoint number shouldn't more than %s";
}
