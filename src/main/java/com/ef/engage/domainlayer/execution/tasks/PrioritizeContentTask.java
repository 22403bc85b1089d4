/*
 * Takes a set of download URLs from the init data and does one of two things. If every file has
 * already been downloaded, it returns the URLs as the result data. Otherwise it queues the URLs as
 * one batch under the given download id. Either way the listener is told of success, and missing
 * init data fails the task with error 30008.
 */
package com.ef.engage.domainlayer.execution.tasks;

import android.util.Log;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.LinkedHashSet;
import java.util.Map;

import javax.inject.Inject;

public class PrioritizeContentTask extends Task {

    @Inject
    protected AbstractDownloadUtilities downloadUtilities;
    /**
     * Keeps insertion order and drops duplicates. The set is never cleared, so a second execute on
     * the same task adds to the URLs from the first.
     */
    private final LinkedHashSet<String> downloadContents;

    public PrioritizeContentTask() {
        downloadContents = new LinkedHashSet<>();
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void execute(TaskExecutionListener listener) {

        Preconditions.checkArgument(listener != null);

        if (!hasInitData()) {
            listener.onTaskExecutionFailed(getTaskResult().setError(30008));
            return;
        }

        Map taskData = (Map) getInitData();
        // The downloadUrls entry must be a LinkedHashSet, because any other type makes the cast
        // throw.
        downloadContents.addAll((LinkedHashSet) taskData.get("downloadUrls"));
        if (downloadUtilities.haveAllFilesDownloaded(downloadContents)) {
            Log.d("Download Info", ">>> urls cache hit, task cancelled: urls " + downloadContents.toString());
            getTaskResult().setData(downloadContents);
            listener.onTaskExecutedSuccessfully(getTaskResult());
        } else {
            Log.d("Download Info", ">>> urls prioritized in queue" + downloadContents.toString());
            // For example, a downloadId of 42 becomes the key "42"; a missing entry makes the
            // unboxing throw.
            String downloadId = Integer.toString((Integer) taskData.get("downloadId"));
            downloadUtilities.addBatchedTask(downloadId, downloadContents);
            listener.onTaskExecutedSuccessfully(getTaskResult());
        }
    }
}
