/*
 * Adapts download manager callbacks, which report sets of tags, to one DownloadMgr.Listener by
 * forwarding only events whose tags include this task's id; progress is read from the
 * tag-to-progress map under that id.
 */
package com.ef.evc.classroom.download;

import com.ef.efekta.services.download.listener.TaggedDownloadListener;

import java.util.Map;
import java.util.Set;

final class TaskTagListener implements TaggedDownloadListener {
    final String taskId;
    final DownloadMgr.Listener listener;

    TaskTagListener(DownloadMgr manager, String taskId, DownloadMgr.Listener listener) {
        this.taskId = taskId;
        this.listener = listener;
    }

    @Override
    public final void onCancelled(Set<String> tags) {
        if(tags.contains(taskId)) {
            listener.onCancelled();
        }
    }

    @Override
    public final void onError(int errorCode, Set<String> tags) {
        if(tags.contains(taskId)) {
            listener.onError(errorCode);
        }
    }

    @Override
    public final void onProgress(Map<String, Integer> progressesWithTag) {
        if (progressesWithTag.containsKey(taskId)) {
            // The value is unboxed when passed on, so a null entry stored under this id would
            // throw NullPointerException.
            Integer progress = progressesWithTag.get(taskId);
            listener.onProgress(progress);
        }
    }
}
