/*
 * Reorders the queue for prioritizeTask when neither a running nor a queued task holds the urls
 * and no worker is waiting. It is installed on the last worker thread. Under the recoverableTasks
 * lock, it appends the drained queue after the copy of the preempted task. It then queues a new
 * task for the urls and tag first, followed by that list.
 */
package com.ef.efekta.services.download;

import com.ef.efekta.util.EFLogger;

import java.util.Iterator;
import java.util.LinkedHashSet;

final class RecoverTasksListener implements WorkerThread.TaskCancelledEventListener {
    final DownloadManager downloadManager;
    final LinkedHashSet urls;
    final String tag;
    final WorkerThread thread;

    RecoverTasksListener(DownloadManager downloadManager, LinkedHashSet urls, String tag, WorkerThread workerThread) {
        this.downloadManager = downloadManager;
        this.urls = urls;
        this.tag = tag;
        this.thread = workerThread;
    }

    public void onTaskCancelled() {

        synchronized (this.downloadManager.recoverableTasks) {
            try {
                Iterator<BackgroundTask> taskIterator;
                for (taskIterator = this.downloadManager.taskQueue.iterator(); taskIterator.hasNext(); ) {

                    BackgroundTask task = taskIterator.next();
                    // The preempted copy is already first in the list, so the queue [A, B] with a
                    // running task X becomes [new task, copy of X, A, B].
                    this.downloadManager.recoverableTasks.add(task);
                    taskIterator.remove();
                }

                BackgroundTask priorityBackgroundTask = new BackgroundTask(this.urls, this.downloadManager.progressController);
                priorityBackgroundTask.setTag(this.tag);
                this.downloadManager.taskQueue.add(priorityBackgroundTask);
                this.downloadManager.taskQueue.addAll(this.downloadManager.recoverableTasks);
                EFLogger.d(DownloadManager.TAG, ">>>||| recover old tasks, total task num:" + this.downloadManager.taskQueue.size());
            } finally {
                this.downloadManager.recoverableTasks.clear();
                this.thread.wakeup();
                // clean handler
                this.thread.setTaskCancelledEventListener(null);
            }
        }
    }
}
