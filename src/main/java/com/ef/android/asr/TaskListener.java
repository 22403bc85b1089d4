/*
 * Receives a decode task's outcome: an error message or the result.
 */
package com.ef.android.asr;

public interface TaskListener<ResultT> {

    void onError(String message);

    void onResult(ResultT result);

}
