/*
 * Removes local data for a list of unit ids as a blocking task. It asks the download progress
 * utilities to clear all cached download info and waits on a latch until the listener reports
 * back. Only after a successful clear does it delete local progress and report success; an error
 * callback or an interrupt reports failure instead.
 */
package com.ef.core.engage.execution.tasks;

import com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUserUtilities;
import com.ef.efekta.services.download.listener.CacheOperationListener;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class RemoveLocalDataTask extends Task<List<Integer>, Void> {

    @Inject
    AbstractEngageUserUtilities engageUserUtilities;
    @Inject
    AbstractDownloadProgressUtilities downloadProgressUtilities;

    public RemoveLocalDataTask(){
        DomainProvider.getDomainGraph().inject(this);
    }
    @Override
    protected void execute(TaskExecutionListener taskExecutionListener) {
        List<Integer> unitList = (List) getInitData();
        // A count of one: the first onError or onSuccess call releases the wait.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Holder object, because the anonymous listener cannot assign a local variable of the
        // enclosing method.
        final Result result = new Result();
        downloadProgressUtilities.clearAllDownloadCacheInfo(unitList, new CacheOperationListener<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String e) {
                result.succeed = false;
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(Boolean data) {
                result.succeed = true;
                countDownLatch.countDown();
            }
        });

        // Wait until the cache clearing reports back
        try {
            // Has no timeout, so the thread stays blocked until a callback counts down. The latch
            // also makes the callback's write to result.succeed visible here.
            countDownLatch.await();
        } catch (InterruptedException e) {
            // An interrupted wait is treated as a failed clear.
            result.succeed = false;
            e.printStackTrace();
        }

        if(result.succeed) {
            // Runs only after the cache clear succeeded, so progress is never deleted while cached
            // download info remains.
            engageUserUtilities.deleteLocalProgress();
            taskExecutionListener.onTaskExecutedSuccessfully(getTaskResult());
        }
        else
            taskExecutionListener.onTaskExecutionFailed(getTaskResult());

    }


    private class Result{
        /**
         * Defaults to false until a callback sets it.
         */
        boolean succeed;
    }

}
