/*
 * Matches a BackgroundTask whose containTargetKey accepts the tag; cancelTask uses it to find the
 * queued task to remove.
 */
package com.ef.efekta.services.download;

import com.google.common.base.Predicate;

final class QueueTagPredicate implements Predicate<BackgroundTask> {
    final String tag;

    QueueTagPredicate(DownloadManager downloadManager, String tag) {
        this.tag = tag;
    }

    public boolean apply(BackgroundTask backgroundTask) {
        return backgroundTask.containTargetKey(this.tag);
    }
}
