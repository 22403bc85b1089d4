/*
 * Matches a BackgroundTask by containTargetKey on the tag; hasTaskWithTag filters the queue with
 * it to detect duplicate tags.
 */
package com.ef.efekta.services.download;

import com.google.common.base.Predicate;

final class TagTaskPredicate implements Predicate<BackgroundTask> {
    final String tag;

    TagTaskPredicate(DownloadManager downloadManager, String tag) {
        this.tag = tag;
    }

    public boolean apply(BackgroundTask backgroundTask) {
        return backgroundTask.containTargetKey(this.tag);
    }
}
