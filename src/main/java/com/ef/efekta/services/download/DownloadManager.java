/*
 * Runs batched downloads on a fixed pool of WorkerThread instances, all of which take
 * BackgroundTask objects from one shared deque; the constructor starts the pool. addBatchedTask
 * registers a tag's resource keys with the shared DownloadProgressController, drops keys already
 * in the cache and queues one task for the remaining keys. prioritizeTask reorders work in three
 * steps: it copies a thread's current task into recoverableTasks, gives the thread a
 * TaskCancelledEventListener and tells it to rest. When that listener runs, it rebuilds the queue
 * order under the recoverableTasks lock, clears the list and wakes the thread. Cancellation looks
 * in the queue first and then at the tasks held by the threads.
 */
package com.ef.efekta.services.download;

import com.ef.efekta.services.SyncStateStore;
import com.ef.efekta.services.download.cache.BaseCache;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;
import com.ef.efekta.util.EFLogger;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.LinkedBlockingDeque;

public class DownloadManager implements DownloadService {

    /**
     * Package-visible so that RecoverTasksListener logs under the same tag.
     */
    static final String TAG = DownloadManager.class.getSimpleName();

    // task that removed from priority schedule
    public ArrayList<BackgroundTask> recoverableTasks = new ArrayList<>();

    /**
     * Thread safe task queue, use BlockingQueue to make multiple threads can access the queue in same time.
     */
    final LinkedBlockingDeque<BackgroundTask> taskQueue;

    /**
     * Pre-created worker threads, one threads can only process one task at a time
     */
    private WorkerThread[] workerThreads;

    /**
     * Worker threads count, getting from the setting
     */
    private final int threadCount;
    private final SyncStateStore syncStateStore;
    private final BaseCache cache;
    /**
     * Replaced by config, but priority and timeout are copied into the threads only at start-up,
     * so a new setting does not reach threads already running.
     */
    private DownloadSetting setting;
    /**
     * Every BackgroundTask created here and in RecoverTasksListener gets this instance, so all
     * tags report progress through one place.
     */
    final DownloadProgressController progressController;

    /**
     * threadCount and the workerThreads array must be set before startWorkerThreads runs; it comes
     * last so the threads start with the queue and cache already assigned.
     */
    public DownloadManager(SyncStateStore syncStateStore, DownloadSetting setting, BaseCache cache) {

        this.setting = setting;
        this.syncStateStore = syncStateStore;
        this.threadCount = setting.getThreadNum();
        this.taskQueue = new LinkedBlockingDeque<>();
        this.workerThreads = new WorkerThread[this.threadCount];
        this.cache = cache;
        setting.getDownloadEnabledStrategy();
        this.progressController = new DownloadProgressController(this.cache);
        startWorkerThreads();
    }

    /**
     * Scans the threads in index order and returns the first whose task is present, not cancelled
     * and accepted by the predicate. Returns null when no thread matches, including when every
     * thread is idle.
     */
    private WorkerThread findWorkerThread(Predicate<BackgroundTask> predicate) {
        for (int i = 0; i < this.threadCount; i++) {
            WorkerThread workerThread = this.workerThreads[i];
            BackgroundTask task = workerThread.getTask();
            if (task != null &&
                    !task.isCancelled() &&
                    predicate.apply(task)) {
                System.out.println("WorkerThread located for task " + task.toString());
                return workerThread;
            }
        }
        return null;
    }

    /**
     * The copy is added under the lock before the listener is attached, because the listener later
     * reads recoverableTasks. A thread with no task adds nothing to the list.
     */
    private void rescheduleThread(WorkerThread workerThread, WorkerThread.TaskCancelledEventListener listener) {
        BackgroundTask taskToReschedule = workerThread.getTask();
        if (taskToReschedule != null) {
            synchronized (this.recoverableTasks) {
                this.recoverableTasks.add(taskToReschedule.copyInstance());
            }
            taskToReschedule.releaseListener();
        } else {
            System.out.println(">>> Not found task in " + workerThread.getName());
        }
        workerThread.setTaskCancelledEventListener(listener);
        workerThread.rest();
    }

    /**
     * Looks for a matching queued task first; only when the queue has none does it check running
     * tasks, where cancelled ones are skipped. Collections2.filter gives a live view, so size()
     * walks the whole queue.
     */
    private boolean hasTaskWithTag(String tag) {
        Predicate<BackgroundTask> predicate = new TagTaskPredicate(this, tag);
        Collection<BackgroundTask> filterCollection = Collections2.filter(this.taskQueue, predicate);
        boolean contain = filterCollection.size() > 0;
        if (!contain) {
            contain = (findThreadByTag(tag) != null);
        }
        return contain;
    }

    /**
     * Uses the same containTargetKey test as TagTaskPredicate, but applies it to the tasks held by
     * the threads.
     */
    private WorkerThread findThreadByTag(final String tag) {
        return findWorkerThread(new Predicate<BackgroundTask>() {
            @Override
            public boolean apply(BackgroundTask backgroundTask) {
                return backgroundTask.containTargetKey(tag);
            }
        });
    }

    /**
     * Threads are named by index: a threadCount of 3 gives Thread#0, Thread#1 and Thread#2.
     * Priority and timeout are set before start().
     */
    private void startWorkerThreads() {
        for (int i = 0; i < this.threadCount; i++) {
            WorkerThread workerThread = new WorkerThread(
                    "Thread#" + String.valueOf(i),
                    this.taskQueue,
                    this.syncStateStore,
                    this.cache);
            workerThread.setPriority(this.setting.getPriority());
            workerThread.setTimeoutThreshold(this.setting.getTimeout());
            this.workerThreads[i] = workerThread;
            workerThread.start();
        }
    }

    /**
     * Counts only Thread.State.WAITING, not TIMED_WAITING. The state is a snapshot and can change
     * right after it is read.
     */
    private boolean hasWaitingThread() {

        boolean isWaiting = false;
        for (int i = 0; i < this.threadCount; i++) {
            if (this.workerThreads[i].getState().equals(Thread.State.WAITING)) {
                isWaiting = true;
                break;
            }
        }
        return isWaiting;
    }

    /**
     * Add one download task for batch of resources, support cancel action.
     * TaggedDownloadListener callback will be called when sub task downloaded successfully or failed.
     */
    public boolean addBatchedTask(String tag, LinkedHashSet<String> resourceKeys) {

        // Stays true in every case, so a duplicate tag is ignored without the caller knowing.
        boolean result = true;
        if (!hasTaskWithTag(tag)) {

            // Progress is registered with the full key set before cached keys are removed, so
            // cached files count as already done. The caller's set is then changed in place. For
            // example, 4 keys with 1 cached report 25 and leave 3 keys for the task.
            this.progressController.addDownloadContent(tag, resourceKeys);
            Iterator<String> iterator = resourceKeys.iterator();

            while (iterator.hasNext()) {
                String resourceKey = iterator.next();
                // Remove resourceKey from the set if the resourceKey exists in cache
                if (this.cache.existFile(resourceKey)) {
                    iterator.remove();
                }
            }
            // If every key was cached, the task still gets queued, with an empty set.
            BackgroundTask t = new BackgroundTask(resourceKeys, this.progressController);
            t.setTag(tag);
            this.taskQueue.add(t);
        }
        return result;
    }

    public void addListener(TaggedDownloadListener listener) {
        this.progressController.addListener(listener);
    }

    /**
     * tag and a set of resourceKeys will be stored.
     * it will be used in the download progress report to get the corresponding download progress.
     */
    public void addMonitorForDownloadContent(String tag, LinkedHashSet<String> resourceKeys) {
        // Rejects a null or empty tag and a null key set before anything is registered.
        if (tag == null || tag.equals("") || resourceKeys == null) {
            throw new IllegalArgumentException("invalid tag or urls params found.");
        }
        this.progressController.addDownloadContent(tag, resourceKeys);
    }

    /**
     * Queued tasks are dropped without notifyCancelled, unlike in cancelTask; each thread is then
     * asked to cancel whatever it is running.
     */
    public void cancelAllTasks() {

        this.taskQueue.clear();
        for (int i = 0; i < this.threadCount; i++) {
            this.workerThreads[i].cancelRunningTask();
        }
    }

    /**
     * Only the first queued task with the tag is removed. A running task is examined only when
     * nothing was removed from the queue.
     */
    public void cancelTask(String tag) {

        boolean removedFromQueue = false;
        if (this.taskQueue.size() > 0) {
            Predicate<BackgroundTask> tagPredicate = new QueueTagPredicate(this, tag);
            Iterator<BackgroundTask> iterator = this.taskQueue.iterator();

            while (iterator.hasNext()) {
                BackgroundTask task = iterator.next();
                if (tagPredicate.apply(task)) {
                    task.notifyCancelled();
                    iterator.remove();
                    EFLogger.d(TAG, "Task" + tag + " removed from queue");
                    removedFromQueue = true;
                    break;
                }
            }
        }
        if (!removedFromQueue) {
            WorkerThread workerThreadToBeCancel = findThreadByTag(tag);
            if (workerThreadToBeCancel != null) {
                BackgroundTask task = workerThreadToBeCancel.getTask();
                // getTask is read again after findThreadByTag, so the tag is checked again in case
                // the thread has moved on to another task.
                if (task != null && task.containTargetKey(tag)) {
                    task.setCancelled(true);
                    task.notifyCancelled();
                    workerThreadToBeCancel.cancelRunningTask();
                    EFLogger.d("", "Task" + tag + " cancelled when running in the WorkerThread#" + workerThreadToBeCancel.getName());
                }
            }
        }
    }

    public void clearAllDownloadContent() {
        this.progressController.clearAllDownloadContent();
    }

    /**
     * A null config is ignored; threadCount and the running threads' priority and timeout stay as
     * they were.
     */
    public void config(DownloadSetting config) {

        if (config != null) {
            this.setting = config;
            this.setting.getDownloadEnabledStrategy();
        }
    }

    /**
     * Remove the urls registered for the tag, so completed downloads no longer update its progress.
     */
    public void deleteMonitorForDownloadContent(String tag) {
        // Only the url set is removed; tagProgress and tagCompletedCount keep the tag, so its last
        // percentage is still sent to listeners. removeMonitorForDownloadContent removes all
        // three.
        this.progressController.tagToUrls.remove(tag);

    }

    @Override
    public File getCachedFileByUrl(String url) {
        return this.cache.getFile(url);
    }

    /**
     * Get the instance of download cache
     */
    public BaseCache getDownloadCache() {
        return this.cache;
    }

    public boolean hasOngoingTaskWithTag(String tag) {
        return hasTaskWithTag(tag);
    }

    /**
     * An empty set returns true, and the loop stops at the first key missing from the cache.
     */
    public boolean haveAllFilesDownloaded(LinkedHashSet<String> sources) {
        for (String key : sources) {
            if (!this.cache.existFile(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * There are three cases. If a running task holds the urls, that thread is rested and a copy of
     * its task returns to the head. If a queued task holds them, the last thread is rested and
     * that task goes first. Otherwise a new task is queued or placed first.
     */
    public void prioritizeTask(String tag, final LinkedHashSet<String> urls) {

        Predicate<BackgroundTask> predicate = new ThreadSubsetPredicate(this, urls);
        final WorkerThread subsetThread = findWorkerThread(predicate);
        if (subsetThread != null) {
            rescheduleThread(subsetThread, new WorkerThread.TaskCancelledEventListener() {

                public void onTaskCancelled() {

                    synchronized (DownloadManager.this.recoverableTasks) {
                        try {
                            // The queue is drained so that the copied task can be put at the head,
                            // with the drained tasks following in their old order.
                            ArrayList<BackgroundTask> remainTasks = new ArrayList<>();
                            Iterator<BackgroundTask> iterator = DownloadManager.this.taskQueue.iterator();
                            while (iterator.hasNext()) {
                                remainTasks.add(iterator.next());
                                iterator.remove();
                            }
                            // Only the first recoverable entry is used; it is the copy that
                            // rescheduleThread stored for this thread.
                            BackgroundTask oldTask = DownloadManager.this.recoverableTasks.get(0);
                            oldTask.moveToFront(urls);
                            DownloadManager.this.taskQueue.addFirst(oldTask);
                            DownloadManager.this.taskQueue.addAll(remainTasks);
                        } finally {
                            // Clearing, waking and detaching happen even if reordering throws, so
                            // the thread is never left resting with a stale listener.
                            DownloadManager.this.recoverableTasks.clear();
                            subsetThread.wakeup();
                            subsetThread.setTaskCancelledEventListener(null);
                        }
                    }
                }
            });
        } else {
            Predicate<BackgroundTask> taskPredicate = new QueuedSubsetPredicate(this, urls);
            Collection<BackgroundTask> filteredResult = Collections2.filter(this.taskQueue, taskPredicate);
            BackgroundTask task = null;
            if (filteredResult != null && filteredResult.size() > 0) {
                task = filteredResult.iterator().next();
            }
            if (task != null) {
                // The last thread's own task, if it has one, goes to recoverableTasks through
                // rescheduleThread and is requeued right after finalTask.
                final WorkerThread lastThread = this.workerThreads[this.threadCount - 1];
                EFLogger.d(TAG, ">>>||| Reschedule the thread :" + lastThread.getName());
                final BackgroundTask finalTask = task;
                rescheduleThread(lastThread, new WorkerThread.TaskCancelledEventListener() {

                    public void onTaskCancelled() {
                        synchronized (DownloadManager.this.recoverableTasks) {
                            try {
                                Iterator<BackgroundTask> taskIterator;
                                ArrayList<BackgroundTask> temp = new ArrayList<>();
                                for (taskIterator = DownloadManager.this.taskQueue.iterator(); taskIterator.hasNext(); ) {

                                    BackgroundTask t = taskIterator.next();
                                    // finalTask is matched by equals and left out of temp, so it
                                    // appears only once. For example, with queue [A, B, C],
                                    // finalTask B and a running task X, the queue becomes [B, copy
                                    // of X, A, C].
                                    if (!t.equals(finalTask)) {
                                        temp.add(t);
                                    }
                                    taskIterator.remove();
                                }
                                finalTask.moveToFront(urls);
                                DownloadManager.this.taskQueue.add(finalTask);
                                DownloadManager.this.taskQueue.addAll(DownloadManager.this.recoverableTasks);
                                DownloadManager.this.taskQueue.addAll(temp);
                            } finally {
                                DownloadManager.this.recoverableTasks.clear();
                                lastThread.wakeup();
                                lastThread.setTaskCancelledEventListener(null);
                            }
                        }
                    }
                });
            } else {
                // When some worker is in WAITING, the urls are only appended through
                // addBatchedTask, which does nothing if the tag is already present.
                boolean result = hasWaitingThread();
                if (result) {
                    addBatchedTask(tag, urls);
                } else {
                    // With no waiting worker, the last thread is rested, and RecoverTasksListener
                    // puts a new task for the urls at the head.
                    WorkerThread workerThread = this.workerThreads[this.threadCount - 1];
                    EFLogger.d(TAG, ">>>||| Reschedule the thread :" + workerThread.getName());
                    rescheduleThread(workerThread, new RecoverTasksListener(this, urls, tag, workerThread));
                }
            }
        }
    }

    public void removeCache(String key) {
        this.cache.removeByKey(key);
    }

    public void removeListener(TaggedDownloadListener listener) {
        this.progressController.removeListener(listener);
    }

    /**
     * Removes the tag from all three progress maps in the controller.
     */
    public void removeMonitorForDownloadContent(String tag) {
        this.progressController.removeDownloadContent(tag);
    }
}
