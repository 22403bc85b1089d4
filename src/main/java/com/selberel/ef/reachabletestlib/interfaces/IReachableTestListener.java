package com.selberel.ef.reachabletestlib.interfaces;

public interface IReachableTestListener {
    /**
     * Called at most once per test, with the first endpoint that responded.
     */
    void onSuccess(String endpoint);
    /**
     * Called once, after every endpoint has failed.
     */
    void onFailed(int statusCode, String message);
}
