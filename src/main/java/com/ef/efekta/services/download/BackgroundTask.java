package com.ef.efekta.services.download;

import com.ef.efekta.services.download.listener.DownloadListener;
import com.ef.efekta.util.StringUtils;

import java.util.LinkedHashSet;

/**
 * A batch of resource keys (URLs) downloaded one after another by a WorkerThread, under a tag.
 * Results are reported to the listener by tag and key.
 */
class BackgroundTask {

    private LinkedHashSet<String> keys;
    /**
     * volatile because the worker thread reads it while other threads may release it.
     */
    private volatile DownloadListener listener;
    private volatile boolean cancelled;
    private String tag;

    BackgroundTask(LinkedHashSet<String> keys, DownloadListener listener) {
        // The keys are copied, so later changes to the caller's set do not affect this task.
        this.keys = new LinkedHashSet<>(keys);
        this.listener = listener;
    }

    /**
     * A new task for the same keys, tag and listener, to run again what this task was doing.
     */
    BackgroundTask copyInstance() {
        // The copy starts uncancelled. The original should release its listener so that only the
        // copy reports.
        BackgroundTask copy = new BackgroundTask(keys, listener);
        copy.setTag(tag);
        return copy;
    }

    /**
     * The keys in download order; a copy, so reordering the task does not disturb a reader.
     */
    synchronized LinkedHashSet<String> getKeys() {
        return new LinkedHashSet<>(keys);
    }

    String getTag() {
        return tag;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    boolean containTargetKey(String key) {
        // This is true only when the tag is set and equals the given key.
        return tag != null && tag.equals(key);
    }

    /**
     * True when every one of the urls is a key of this task.
     */
    synchronized boolean hasSubset(LinkedHashSet<String> urls) {
        return StringUtils.isSublist(keys, urls);
    }

    /**
     * Puts the given urls (those this task holds) ahead of its other keys.
     */
    synchronized void moveToFront(LinkedHashSet<String> urls) {
        // Given urls this task holds come first, in the urls' order, and then the rest in their
        // old order. Re-adding a key already in a LinkedHashSet keeps its place. For example, keys
        // [a,b,c] with urls [c,x] become [c,a,b], and x is ignored.
        LinkedHashSet<String> reordered = new LinkedHashSet<>();
        for (String url : urls) {
            if (keys.contains(url)) {
                reordered.add(url);
            }
        }
        reordered.addAll(keys);
        keys = reordered;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Stops reporting: a task replaced by its copy must not report twice.
     */
    void releaseListener() {
        listener = null;
    }

    void notifyCancelled() {
        // The listener is read once, so a releaseListener() between the check and the call cannot
        // lead to a null call.
        DownloadListener l = listener;
        if (l != null) {
            // This reports every key of the task, not just the one that was stopped.
            l.onCancelled(tag, getKeys());
        }
    }

    void notifyProgress(String key, int progress) {
        DownloadListener l = listener;
        if (l != null) {
            l.onProgress(tag, progress, key);
        }
    }

    void notifyComplete(String key) {
        DownloadListener l = listener;
        if (l != null) {
            l.onComplete(tag, key);
        }
    }

    void notifyError(String key, int errorCode) {
        DownloadListener l = listener;
        if (l != null) {
            l.onError(tag, errorCode, key);
        }
    }
}
