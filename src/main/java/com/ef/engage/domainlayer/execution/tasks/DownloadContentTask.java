/*
 * Turns a list of activity ids into the content resources they need, then either confirms that the
 * files are already present or queues them as one batch under a tag. The resources are collected
 * into an insertion-ordered set. That set is stored as the task result and flagged to feed the
 * next task before any download decision, so the next task receives it on every path.
 * LoadActivitiesTask builds the InitData that carries the tag and the ids.
 */
package com.ef.engage.domainlayer.execution.tasks;

import android.util.Log;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.TaskResult;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javax.inject.Inject;

public class DownloadContentTask extends Task<DownloadContentTask.InitData, Collection<String>
        > {

    @Inject
    protected Courseware courseware;
    @Inject
    protected AbstractDownloadUtilities downloadUtilities;

    public DownloadContentTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void execute(TaskExecutionListener taskExecutionListener) {
        Preconditions.checkArgument(taskExecutionListener != null);

        // Without init data there are no activity ids to resolve, so the task fails with 30008
        // instead of downloading nothing.
        if (!hasInitData()) {
            taskExecutionListener.onTaskExecutionFailed(this.getTaskResult()
                    .setError(30008));
            return;
        }

        final List<Integer> activityIds = getInitData().activityIds;
        // The LinkedHashSet drops duplicate resource paths but keeps the provider's order; two
        // activities sharing one file yield that file once.
        final LinkedHashSet<String> items = new LinkedHashSet<>();
        final Collection<String> resources = courseware.getContentResourceProvider().getResources(activityIds);
        for (String res : resources) {
            items.add(res);
        }

        final String tag = getInitData().tag;

        TaskResult<Collection<String>> result = this.getTaskResult();
        result.setData(items);
        // This is set before branching, so both success paths pass the collected items on. On
        // failure the same result also carries error 10001.
        feedNextTaskWithData(true);

        if (downloadUtilities.haveAllFilesDownloaded(items)) {
            // if all files for unit have been downloaded move to next task immediately
            Log.d("Download Info>>>", ">>> urls cache hit, task cancelled: urls " + items.toString());
            // Even on a cache hit a monitor is registered for the tag and items, and the task
            // succeeds at once without queuing any downloads.
            this.downloadUtilities.addMonitorForDownloadContent(tag, items);
            taskExecutionListener.onTaskExecutedSuccessfully(result);
        } else {
            Log.d("Download Info>>>", ">>> urls added to queue for ID: " + tag);
            // A false return from the batch queue is reported as error 10001, with the item set
            // still attached to the result.
            if (downloadUtilities.addBatchedTask(tag, items)) {
                taskExecutionListener.onTaskExecutedSuccessfully(result);
            } else {
                taskExecutionListener.onTaskExecutionFailed(result.setError(10001));
            }
        }
    }

    public static class InitData {
        final String tag;
        final List<Integer> activityIds;

        public InitData(String tag, List<Integer> activityIds) {
            this.tag = tag;
            this.activityIds = activityIds;
        }
    }


}
