/*
 * Runs a reachability test over a list of endpoints. testEndpointList checks the list, resets the
 * shared result state, then builds one ReachableTestThread per endpoint and starts them all. Each
 * probe calls back from another thread into reachedEndpoint or noEndpointReached. These are
 * synchronized with the setup, so the counter, result and thread list are read consistently. The
 * first success goes to the listener and cancels the other requests, and onFailed fires once the
 * failure count equals the thread count. Starting a new test cancels what the previous one left
 * pending.
 */
package com.selberel.ef.reachabletestlib.implement;

import static com.selberel.ef.reachabletestlib.constants.ReachableTestConstants.ALL_ENDPOINT_CANNOT_REACH;
import static com.selberel.ef.reachabletestlib.constants.ReachableTestConstants.ALL_ENDPOINT_CANNOT_REACH_MESSAGE;
import static com.selberel.ef.reachabletestlib.constants.ReachableTestConstants.EMPTY_EXCEPTION_MESSAGE;
import static com.selberel.ef.reachabletestlib.constants.ReachableTestConstants.MAXIMUM_ENDPOINT_NUM;
import static com.selberel.ef.reachabletestlib.constants.ReachableTestConstants.TOO_MUCH_EXCEPTION_MESSAGE;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selberel.ef.reachabletestlib.exceptions.EmptyEndpointsException;
import com.selberel.ef.reachabletestlib.exceptions.TooMuchEndpointsException;
import com.selberel.ef.reachabletestlib.interfaces.IEndpointReachedListener;
import com.selberel.ef.reachabletestlib.interfaces.IReachableTest;
import com.selberel.ef.reachabletestlib.interfaces.IReachableTestListener;
import com.selberel.ef.reachabletestlib.threads.ReachableTestRunnable;
import com.selberel.ef.reachabletestlib.threads.ReachableTestThread;

import java.util.ArrayList;
import java.util.List;

public class ReachableTestImplement implements IReachableTest, IEndpointReachedListener {

    private static final String TAG = "ReachableTestImplement";

    /**
     * Set to null by clearReachableTestListener; callbacks check for null first, so results
     * arriving after that are dropped.
     */
    private volatile IReachableTestListener listener;

    /**
     * Null until the current test has a winner; the check in reachedEndpoint lets only the first
     * success through.
     */
    private volatile String reachableEndpoint;
    private volatile int unreachedCount;

    /**
     * Threads of the most recent test; its size is the failure count that triggers onFailed.
     */
    List<ReachableTestThread> threads;

    private void cancelUnfinishedRequests() {
        for (ReachableTestThread thread: threads) {
            // True for probes with no call yet or no response yet, so a probe that already
            // answered is left alone.
            if (thread.isRequestNeedToBeCanceled()) {
                Log.d(TAG, "Now cancelling request: " + thread.getEndpoint());
                thread.cancelRequest();
            }
        }
    }

    private void createThreads(List<String> endpoints) {
        if (null == threads) {
            threads = new ArrayList<>();
        }

        // Cancels the previous test's pending requests before dropping its threads.
        cancelUnfinishedRequests();
        threads.clear();

        for (String endpoint: endpoints) {
            ReachableTestRunnable runnable = new ReachableTestRunnable(endpoint, this);
            ReachableTestThread thread = new ReachableTestThread(runnable);

            threads.add(thread);
        }
    }

    private void startThreads() {
        if (null != threads && ! threads.isEmpty()) {
            for (Thread thread: threads) {
                thread.start();
            }
        }

    }

    @Override
    public synchronized void clearReachableTestListener() {
        this.listener = null;
    }

    @Override
    public synchronized void noEndpointReached(int requestStatusCode, String message) {
        unreachedCount ++;
        // Example: with three endpoints, onFailed fires on the third counted failure, and
        // cancelled probes are never counted.
        if (unreachedCount == threads.size()) {
            if (listener != null) listener.onFailed(ALL_ENDPOINT_CANNOT_REACH, ALL_ENDPOINT_CANNOT_REACH_MESSAGE);
        }
    }

    @Override
    public synchronized void reachedEndpoint(String endpoint) {
        if (null == reachableEndpoint) {
            reachableEndpoint = endpoint;
            if (listener != null) listener.onSuccess(reachableEndpoint);

            // The probes cancelled here end in onFailure, which returns early for cancelled calls
            // without reporting.
            cancelUnfinishedRequests();
        }
    }

    @Override
    public synchronized void testEndpointList(@NonNull List<String> endpoints, @NonNull IReachableTestListener listener) throws EmptyEndpointsException, TooMuchEndpointsException {
        // check the endpoints
        if (endpoints.isEmpty()) throw new EmptyEndpointsException(EMPTY_EXCEPTION_MESSAGE);
        if (endpoints.size() > MAXIMUM_ENDPOINT_NUM) throw new TooMuchEndpointsException(String.format(TOO_MUCH_EXCEPTION_MESSAGE, MAXIMUM_ENDPOINT_NUM));

        // Reset before the new threads start, so this test's callbacks begin from no winner and a
        // zero count.
        this.reachableEndpoint = null;
        unreachedCount = 0;
        this.listener = listener;

        createThreads(endpoints);
        startThreads();
    }
}
