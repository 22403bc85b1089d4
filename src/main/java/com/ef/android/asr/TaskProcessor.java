package com.ef.android.asr;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Runs a decode task on a single background thread and reports
 * the outcome to a listener.
 *
 * @param <ResultT>
 */
public class TaskProcessor<ResultT> {
    
    private static final Logger logger = LoggerFactory.getLogger(TaskProcessor.class);
    
    /**
     * A single thread means tasks and their callbacks run one at a time, in submission order.
     */
    private final ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

    private final DecodeTask<ResultT> task;
    
    
    public TaskProcessor(final DecodeTask<ResultT> aTask) {
        super();
        this.task = aTask;
    }
    
    
    /** stop decoding 
     */
    public void finish() {
        this.task.finish();
    }
    
    
    /** limit the number of samples processed by this task.
     */
    public void setSampleLimit(final int aLimit) {
        this.task.setSampleLimit(aLimit);
    }
    
    
    /** 
     * Submits the task; the listener is called on the executor's thread.
     * @param listener
     */
    public void start(final TaskListener<ResultT> listener) {
        
        logger.info("start");

        // Calling start() again resubmits the same task, which would reuse a source already closed
        // by the first run.
        ListenableFuture<ResultT> result = this.executor.submit(task);

        // The callback runs on the same single thread after the task completes, so the listener
        // must not block waiting for another task here.
        Futures.addCallback(result, new FutureCallback<ResultT>() {

            @Override public void onFailure(final Throwable t) {
                logger.error("Decode task onFailure", t);
                // The message may be null for exceptions created without one.
                listener.onError(t.getMessage());
            }

            @Override public void onSuccess(final ResultT decodeResult) {
                logger.info("Decode task onSuccess");
                listener.onResult(decodeResult);
            }
        }, this.executor);
    }
}
