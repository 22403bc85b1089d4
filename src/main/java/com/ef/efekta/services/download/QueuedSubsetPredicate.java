/*
 * Matches a BackgroundTask whose hasSubset accepts the url set; prioritizeTask filters the queue
 * with it to choose the task moved forward.
 */
package com.ef.efekta.services.download;

import com.google.common.base.Predicate;

import java.util.LinkedHashSet;

final class QueuedSubsetPredicate implements Predicate<BackgroundTask> {
    final LinkedHashSet urls;

    QueuedSubsetPredicate(DownloadManager downloadManager, LinkedHashSet urls) {
        this.urls = urls;
    }

    public boolean apply(BackgroundTask backgroundTask) {
        return backgroundTask.hasSubset(this.urls);
    }
}
