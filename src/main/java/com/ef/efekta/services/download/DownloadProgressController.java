/*
 * Tracks download progress per tag. Each tag maps to its url set, a count of urls done and a
 * percentage from 0 to 100. addDownloadContent seeds the count from the cache and reports at once.
 * onComplete updates every tag whose set holds the finished url, and then throttles reports
 * through a single-thread scheduler so they come no closer than 500 ms apart. Listeners receive
 * the whole tagProgress map. Cancel and error events first tell listeners which tags were
 * affected, then drop the given tag's state.
 */
package com.ef.efekta.services.download;

import com.ef.efekta.services.download.cache.BaseCache;
import com.ef.efekta.services.download.listener.DownloadListener;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;
import com.ef.efekta.util.StringUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Only when there is a progress update, the scheduler will be scheduled. In order to guarantee 500ms
 * update gap.
 */
public final class DownloadProgressController implements DownloadListener {

    /**
     * Reported once all urls of a tag are counted. computeProgress also treats this itemProgress
     * value as one whole item.
     */
    public static final int PERFECT_PROGRESS = 100;
    /**
     * The minimum gap between reports that onComplete triggers; addDownloadContent is not held to
     * it.
     */
    public static final int PROGRESS_UPDATE_GAP_MS = 500;
    /**
     * One thread, so throttled reports run one at a time on it. Reports from addDownloadContent
     * run on the caller's thread.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    // <TAG,URLs>
    ConcurrentHashMap<String, LinkedHashSet<String>> tagToUrls = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Integer> tagCompletedCount = new ConcurrentHashMap<>();
    /**
     * The live map itself is passed to listeners, not a copy.
     */
    private ConcurrentHashMap<String, Integer> tagProgress = new ConcurrentHashMap<>();
    private CopyOnWriteArraySet<TaggedDownloadListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Starts at -1, so the first onComplete always passes the gap test and reports at once.
     */
    private long lastUpdateTime = -1;
    private final BaseCache cache;
    /**
     * Set while a report is pending and cleared in notifyProgress. It stops onComplete from
     * scheduling a second delayed report within the same gap.
     */
    private boolean updateScheduled = false;


    DownloadProgressController(BaseCache cache) {
        this.cache = cache;
    }

    private void notifyProgress() {

        lastUpdateTime = System.currentTimeMillis();
        updateScheduled = false;
        for (TaggedDownloadListener tl : listeners) {
            tl.onProgress(this.tagProgress);
        }
    }

    /**
     * Registers the urls of the tag and reports the progress given by the files already in the cache.
     */
    public final void addDownloadContent(final String tag, LinkedHashSet<String> urls) {

        // Copied, so when DownloadManager later removes cached keys from the caller's set, the
        // registered set keeps its full size.
        this.tagToUrls.put(tag, new LinkedHashSet<>(urls));
        int alreadyDownloadedCount = 0;
        for (String url : urls) {
            if (this.cache.existFile(url)) {
                alreadyDownloadedCount++;
            }
        }
        this.tagCompletedCount.put(tag, alreadyDownloadedCount);
        int currentMaxProgress = this.tagCompletedCount.get(tag);
        int maxProgress = urls.size();
        // For an empty url set, the tag is registered with a count of 0 but gets no percentage and
        // no report.
        if (maxProgress != 0) {
            if (currentMaxProgress == maxProgress) {
                this.tagProgress.put(tag, PERFECT_PROGRESS);
            } else {
                // With itemProgress of 0 the offset is 0, so 3 of 4 cached gives round(3/4*100) = 75.
                this.tagProgress.put(tag, Math.round(computeProgress(0, currentMaxProgress, maxProgress)));
            }
            notifyProgress();
        }

    }

    public final void addListener(TaggedDownloadListener listener) {
        this.listeners.add(listener);
    }

    public final void clearAllDownloadContent() {
        this.tagProgress.clear();
        this.tagToUrls.clear();
        this.tagCompletedCount.clear();
    }

    /**
     * Every tag whose urls satisfy StringUtils.isSublist against the cancelled urls is reported,
     * but only cancelledTag's state is removed.
     */
    public final void onCancelled(String cancelledTag, LinkedHashSet<String> urls) {

        LinkedHashSet<String> cancelledTagList = new LinkedHashSet<>();
        LinkedHashSet<String> cancelledUrls = new LinkedHashSet<>(urls);
        for (Entry<String, LinkedHashSet<String>> e : this.tagToUrls.entrySet()) {

            if (StringUtils.isSublist(cancelledUrls, e.getValue())) {
                cancelledTagList.add(e.getKey());
            }
        }

        for (TaggedDownloadListener tl : this.listeners) {
            tl.onCancelled(cancelledTagList);
        }
        removeDownloadContent(cancelledTag);

    }

    /**
     * A missing count, or a count that already equals the set size, ends the loop over all tags,
     * so later tags holding the same url are not updated. For example, 3 of 4 done gives
     * round(4/4*100) = 100, and the count becomes 4.
     */
    public final void onComplete(String completedTag, String url) {

        Iterator<Entry<String, LinkedHashSet<String>>> iterator = this.tagToUrls.entrySet().iterator();
        while (iterator.hasNext()) {
            String tag;
            int maxCount;
            Entry<String, LinkedHashSet<String>> entry = iterator.next();
            HashSet<String> urls = entry.getValue();
            if (urls.contains(url)) {
                tag = entry.getKey();
                maxCount = urls.size();
                Integer count = this.tagCompletedCount.get(tag);
                if (count == null) {
                    System.out.println("http>>> the entry " + tag + " does not exist.");
                    break;
                }

                if (count == maxCount) {
                    this.tagProgress.put(tag, PERFECT_PROGRESS);
                    break;
                } else {
                    // itemProgress of 100 gives an offset of 1, counting this url before the count
                    // goes up: 2 of 4 done gives round(3/4*100) = 75.
                    this.tagProgress.put(tag, Math.round(computeProgress(PERFECT_PROGRESS, count, maxCount)));
                    this.tagCompletedCount.put(tag, count + 1);
                }
            }
        }

        // If last report was at 1000 ms: a completion at 1600 reports now, while one at 1200 waits
        // 1000 + 500 - 1200 = 300 ms. While a report is pending, further events only update the
        // maps.
        long timestamp = System.currentTimeMillis();
        if (timestamp > this.lastUpdateTime + PROGRESS_UPDATE_GAP_MS) {  // if the timestamp has exceed 500ms gap
            this.updateScheduled = true;
            this.scheduler.schedule(this.progressRunnable, 0, TimeUnit.MILLISECONDS);
        } else {
            if (!this.updateScheduled) {
                this.updateScheduled = true;
                // Schedule the complete interval between current time and last update time into 500ms
                // Make sure the overall gap of two updates are above or equals to 500ms
                this.scheduler.schedule(this.progressRunnable, this.lastUpdateTime + PROGRESS_UPDATE_GAP_MS - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Skips the report when there is nothing to send, for example after clearAllDownloadContent.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!tagProgress.isEmpty()) {
                notifyProgress();
            }
        }
    };

    /**
     * Every tag that contains the failed url is reported, but only the given tag's state is
     * removed.
     */
    public final void onError(String tag, int errorCode, String url) {

        HashSet<String> errorTagList = new HashSet<>();
        for (Entry<String, LinkedHashSet<String>> e : this.tagToUrls.entrySet()) {

            if (e.getValue().contains(url)) {
                errorTagList.add(e.getKey());
            }
        }

        for (TaggedDownloadListener tl : this.listeners) {
            tl.onError(errorCode, errorTagList);
        }
        removeDownloadContent(tag);

    }

    public final void onProgress(String tag, int progress, String url) {
    }

    /**
     * Removes the tag from all three maps, unlike deleteMonitorForDownloadContent in
     * DownloadManager, which removes it only from tagToUrls.
     */
    public final void removeDownloadContent(String tag) {
        this.tagProgress.remove(tag);
        this.tagToUrls.remove(tag);
        this.tagCompletedCount.remove(tag);
    }

    public final void removeListener(TaggedDownloadListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Adds itemProgress/100 of one item to currentProgress, except that 100 adds exactly 1;
     * maxProgress must not be zero.
     */
    private static float computeProgress(int itemProgress, int currentProgress, int maxProgress) {
        float denominator = 1;
        // For example, itemProgress 50 with 1 of 4 done gives (1 + 0.5) / 4 * 100 = 37.5.
        if (itemProgress != PERFECT_PROGRESS) {
            denominator = ((float) itemProgress) / 100.0f;
        }
        return ((((float) currentProgress) + denominator) / ((float) maxProgress)) * 100.0f;
    }
}
