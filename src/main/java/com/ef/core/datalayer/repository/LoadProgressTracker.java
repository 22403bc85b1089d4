/*
 * Callback that reports load progress as an integer, an error message, or completion.
 */
package com.ef.core.datalayer.repository;

public interface LoadProgressTracker {
    void onProgress(int progress);
    void onError(String s);
    void onComplete();
}
