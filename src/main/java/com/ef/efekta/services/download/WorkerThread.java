package com.ef.efekta.services.download;

import com.ef.efekta.services.SyncStateStore;
import com.ef.efekta.services.download.cache.BaseCache;
import com.ef.efekta.services.download.exception.HttpRespInvalidState;
import com.ef.efekta.services.sync.SyncEntity;
import com.ef.efekta.util.HttpClientUtils;
import com.ef.efekta.util.IOUtils;
import com.ef.efekta.util.MonitorManager;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download thread: takes tasks from the shared queue and downloads their keys into the cache,
 * one at a time. A worker can be told to rest: it stops its task, lets its
 * TaskCancelledEventListener rebuild the queue, and waits until woken up.
 */
public class WorkerThread extends Thread {

    /**
     * Error reported when a resource could not be fetched (network or I/O failure).
     */
    public static final int ERROR_NETWORK = -9903;

    /**
     * This is called on the worker thread after its task has stopped and before the worker parks.
     */
    public interface TaskCancelledEventListener {
        void onTaskCancelled();
    }

    private final LinkedBlockingDeque<BackgroundTask> taskQueue;
    private final SyncStateStore syncStateStore;
    private final BaseCache cache;

    private volatile BackgroundTask task;
    private volatile Call currentCall;
    private volatile boolean resting;
    private volatile TaskCancelledEventListener taskCancelledEventListener;
    /**
     * The default is 30,000 ms.
     */
    private long timeoutThreshold = DownloadSetting.DEFAULT_TIMEOUT;

    public WorkerThread(String name, LinkedBlockingDeque<BackgroundTask> taskQueue,
                        SyncStateStore syncStateStore, BaseCache cache) {
        super(name);
        this.taskQueue = taskQueue;
        this.syncStateStore = syncStateStore;
        this.cache = cache;
    }

    public BackgroundTask getTask() {
        return task;
    }

    /**
     * Connect and read timeout of the downloads, in milliseconds.
     */
    public void setTimeoutThreshold(long timeoutThreshold) {
        this.timeoutThreshold = timeoutThreshold;
    }

    public void setTaskCancelledEventListener(TaskCancelledEventListener listener) {
        this.taskCancelledEventListener = listener;
    }

    /**
     * Stops the running download; the task's other keys are not downloaded.
     */
    public void cancelRunningTask() {
        // task and currentCall are read once each, because the worker thread may clear them at any
        // moment.
        BackgroundTask running = task;
        if (running != null) {
            running.setCancelled(true);
        }
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Stops the current task (if any) and parks the worker: once the task has stopped, the
     * TaskCancelledEventListener is called; the worker then waits for {@link #wakeup()}.
     */
    public void rest() {
        resting = true;
        // With no task running, the worker may be blocked in take(). The interrupt makes it leave
        // take() with null and reach onRest.
        if (task == null) {
            interrupt();
        } else {
            cancelRunningTask();
        }
    }

    public synchronized void wakeup() {
        resting = false;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            BackgroundTask next;
            try {
                next = taskQueue.take();
            } catch (InterruptedException e) {
                next = null;
            }
            // a wake-up from rest() must not disturb the next download
            Thread.interrupted();
            if (next != null) {
                if (resting) {
                    // A task taken while resting goes back to the head of the queue, so the queue
                    // order is kept for later.
                    taskQueue.addFirst(next);
                } else {
                    task = next;
                    try {
                        runTask(next);
                    } finally {
                        // The task is cleared in finally, so a later rest() takes the interrupt
                        // path instead of cancelling a finished task.
                        task = null;
                    }
                }
            }
            if (resting) {
                // This runs after a task stopped by rest(), or after an interrupted take().
                onRest(taskCancelledEventListener);
            }
        }
    }

    private void onRest(TaskCancelledEventListener listener) {
        // The listener is called before parking, so the queue is rebuilt while this worker is
        // idle.
        if (listener != null) {
            listener.onTaskCancelled();
        }
        synchronized (this) {
            // The loop guards against spurious wake-ups. wakeup() clears the flag under the same
            // lock, so a wake-up cannot be lost between the check and wait().
            while (resting) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // still resting until woken up
                }
            }
        }
    }

    private boolean isStopped(BackgroundTask backgroundTask) {
        return backgroundTask.isCancelled() || resting;
    }

    private void runTask(BackgroundTask backgroundTask) {
        // This iterates over a snapshot of the keys. A moveToFront during the run does not change
        // the order of this pass.
        for (String key : backgroundTask.getKeys()) {
            if (isStopped(backgroundTask)) {
                return;
            }
            // one download per resource at a time, whichever task asks for it
            synchronized (MonitorManager.getInstance().get(key)) {
                // The file is checked inside the key's lock, so a task that waited here finds a
                // file another task has just saved and skips it. A failed or stopped download ends
                // the whole task, and its later keys are not tried.
                if (!cache.existFile(key) && !download(backgroundTask, key)) {
                    return;
                }
            }
        }
    }

    /**
     * Downloads one resource into the cache.
     *
     * @return false when the task has to stop: the download failed or was stopped
     */
    private boolean download(final BackgroundTask backgroundTask, final String key) {
        syncStateStore.setState(key, SyncEntity.State.DOWNLOADING);
        try {
            Request request = new Request.Builder().url(key).build();
            Call call = HttpClientUtils.createClient(timeoutThreshold, timeoutThreshold).newCall(request);
            // The call is published before the stop check. If cancelRunningTask ran before this
            // line, the check below cancels the call itself. Otherwise cancelRunningTask sees the
            // call and cancels it. Either way execute() then throws an IOException, which is
            // reported as CANCELED.
            currentCall = call;
            if (isStopped(backgroundTask)) {
                call.cancel();
            }
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new HttpRespInvalidState(response.message(), response.code());
                }
                ResponseBody body = response.body();
                boolean saved = cache.save(key, body.byteStream(), new IOUtils.CopyListener() {
                    @Override
                    public boolean onBytesCopied(int numCopiedBytes, int totalContentSize) {
                        if (isStopped(backgroundTask)) {
                            return false;
                        }
                        // A length of 0 or less means the size is unknown, and no progress is
                        // reported.
                        if (totalContentSize > 0) {
                            // The product is taken in long so large files cannot overflow int. For
                            // example, 3,000 of 12,000 bytes gives 25.
                            backgroundTask.notifyProgress(key, (int) (100L * numCopiedBytes / totalContentSize));
                        }
                        return true;
                    }
                }, (int) body.contentLength());
                // The copy was aborted by the listener above, which means the task was stopped.
                if (!saved) {
                    syncStateStore.setState(key, SyncEntity.State.CANCELED);
                    backgroundTask.notifyCancelled();
                    return false;
                }
            } finally {
                // This closes the body and frees the connection, whether the save succeeded,
                // failed or threw.
                response.close();
            }
            syncStateStore.setState(key, SyncEntity.State.COMPLETED);
            backgroundTask.notifyComplete(key);
            return true;
        } catch (HttpRespInvalidState e) {
            // A non-success HTTP status is FAILED_SEVERE, while network and I/O errors below are
            // FAILED.
            syncStateStore.setState(key, SyncEntity.State.FAILED_SEVERE);
            backgroundTask.notifyError(key, e.getErrorCode());
        } catch (IOException | IllegalArgumentException e) {
            // A cancelled call also surfaces as an IOException. It is told apart from a real
            // failure by the stop flags.
            if (isStopped(backgroundTask)) {
                syncStateStore.setState(key, SyncEntity.State.CANCELED);
                backgroundTask.notifyCancelled();
                return false;
            }
            syncStateStore.setState(key, SyncEntity.State.FAILED);
            backgroundTask.notifyError(key, ERROR_NETWORK);
        } finally {
            // This is cleared so cancelRunningTask never cancels a call that has finished.
            currentCall = null;
        }
        return false;
    }
}
