/*
 * Keeps two in-memory maps from integer item ids to a download state id and to a progress value,
 * guarded by this object's lock, and saves them through the domain provider's shared-preference
 * calls into a file named from a prefix plus cacheTag. init sets the tag and reloads both maps
 * from that file. The setters change a map and mark it dirty; updateCacheStates and
 * updateCacheProgress write it back as a set of "key_value" strings only when it is dirty and
 * non-empty. Lookups of unknown ids fall back to NOT_DOWNLOADED and 0, and clearCache deletes
 * files and empties both maps.
 */
package com.ef.core.engage.execution.utilities;

import android.content.Context;
import android.util.Log;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadCacheHelper {

    /**
     * Joins id and value in each stored entry and splits them back on load, so id 42 with value 75
     * is stored as "42_75".
     */
    public static final String SINGLE_UNDERLINE = "_";

    private static final String SP_STATE_KEY = "items_state";

    private static final String SP_PROGRESS_KEY = "items_progress";

    /**
     * Prefix of the preference file name; with cacheTag 3 the file is "predownload_3".
     */
    private static final String SP_FILE_KEY = "predownload_";

    private final Context context;

    /**
     * Item id to DownloadStates state id; an id present here is what hasItemMonitored reports as
     * monitored.
     */
    private Map<Integer, Integer> itemDownloadStates = new LinkedHashTreeMap<>();

    /**
     * Item id to progress value; ids not present read back as 0 from getItemProgress.
     */
    private HashMap<Integer, Integer> itemProgresses = new HashMap<>();

    /**
     * Set by setItemState and cleared by updateCacheStates only after it writes a non-empty map,
     * so an update of an empty map leaves it set.
     */
    private volatile boolean isStateDirty;

    private volatile boolean isProgressDirty;

    /**
     * Level passed to init; it picks the preference file, and a negative value turns reads and
     * writes into no-ops.
     */
    private volatile int cacheTag;

    DownloadCacheHelper(Context context) {
        this.context = context;
    }

    private AbstractDomainProvider getDomainProvider() {
        return EFDroidApp.get().getDomainProvider();
    }

    /**
     * Returns null when cacheTag is negative; otherwise createSP is called on the file before
     * getSetsSP reads the set stored under key.
     */
    private Set<String> readFromSP(String key) {
        if (cacheTag < 0) return null;

        String filename = SP_FILE_KEY + String.valueOf(cacheTag);
        getDomainProvider().createSP(filename);

        return getDomainProvider().getSetsSP(filename, key);
    }

    /**
     * Does nothing for a negative tag or a null or empty set, so an emptied map never replaces the
     * stored set; otherwise the old entry is removed before the new set is saved.
     */
    private void writeToSP(String key, Set<String> dataSet) {
        if (cacheTag < 0 || dataSet == null || dataSet.isEmpty()) return;

        String filename = SP_FILE_KEY + String.valueOf(cacheTag);
        getDomainProvider().removeSP(filename, key);
        getDomainProvider().saveSetsSP(filename, key, dataSet);
    }

    /**
     * Deletes one file per id, named with the same prefix, then empties both maps; the dirty flags
     * are left as they are.
     */
    public synchronized void clearCache(List<Integer> unitIds) {
        for (int unit : unitIds) {
            String filename = SP_FILE_KEY + String.valueOf(unit);
            getDomainProvider().deleteSP(filename);
        }

        itemDownloadStates.clear();
        itemProgresses.clear();
    }

    public synchronized DownloadStates getItemDownloadState(int key) {
        if (itemDownloadStates.containsKey(key)) {
            return DownloadStates.getState(itemDownloadStates.get(key));
        }

        return DownloadStates.NOT_DOWNLOADED;
    }

    public synchronized Integer getItemProgress(int key) {
        if (itemProgresses.containsKey(key)) {
            return itemProgresses.get(key);
        }

        return 0;
    }

    public synchronized Boolean hasItemMonitored(int key) {
        return itemDownloadStates.containsKey(key);
    }

    public synchronized Boolean hasItemProgress(int key) {
        return itemProgresses.containsKey(key);
    }

    /**
     * The tag must be set before the two loads, because both read through readFromSP, which builds
     * the file name from it.
     */
    public synchronized void init(int level) {
        cacheTag = level;
        loadCacheStates();
        loadCacheProgress();
    }

    /**
     * Rebuilds the map from the stored set: "42_75" splits into key 42 and value 75. The returned
     * map is the live field, not a copy.
     */
    public synchronized Map<Integer, Integer> loadCacheProgress() {
        if (!itemProgresses.isEmpty()) {
            itemProgresses.clear();
        }

        Set<String> items = readFromSP(SP_PROGRESS_KEY);

        if (items != null && !items.isEmpty()) {
            for (String item : items) {
                String[] data = item.split(SINGLE_UNDERLINE);
                String key = data[0];
                String value = data[1];
                itemProgresses.put(Integer.valueOf(key), Integer.valueOf(value));
            }
        }
        return itemProgresses;
    }

    /**
     * Same parsing as loadCacheProgress, but for the state set; each value is a state id later
     * turned into a DownloadStates by getItemDownloadState.
     */
    public synchronized Map<Integer, Integer> loadCacheStates() {
        if (!itemDownloadStates.isEmpty()) {
            itemDownloadStates.clear();
        }

        Set<String> items = readFromSP(SP_STATE_KEY);

        if (items != null && !items.isEmpty()) {
            for (String item : items) {
                String[] data = item.split(SINGLE_UNDERLINE);
                String key = data[0];
                String value = data[1];
                itemDownloadStates.put(Integer.valueOf(key), Integer.valueOf(value));
            }
        }

        return itemDownloadStates;
    }

    /**
     * Only changes memory and marks the map dirty; nothing reaches storage until
     * updateCacheProgress runs.
     */
    public synchronized void setItemProgress(int key, int value) {
        itemProgresses.put(key, value);
        if (!isProgressDirty) {
            isProgressDirty = true;
        }
    }

    public synchronized void setItemState(int key, int value) {
        itemDownloadStates.put(key, value);
        if (!isStateDirty) {
            isStateDirty = true;
        }

        Log.d("Download", "id: " + key + " " + "state: " + value);
    }

    /**
     * Turns each entry into "key_value", e.g. key 7 with value 100 becomes "7_100", and writes the
     * whole set in place of the stored one.
     */
    public synchronized void updateCacheProgress() {

        if (!isProgressDirty) return;

        if (itemProgresses != null && !itemProgresses.isEmpty()) {
            Set<String> dataSet = new LinkedHashSet<>();

            Iterator iterator = itemProgresses.keySet().iterator();
            while (iterator.hasNext()) {
                int key = (int) iterator.next();
                int value = itemProgresses.get(key);
                dataSet.add(String.valueOf(key) + SINGLE_UNDERLINE + String.valueOf(value));
            }

            writeToSP(SP_PROGRESS_KEY, dataSet);
            isProgressDirty = false;
        }
    }

    public synchronized void updateCacheStates() {
        if (!isStateDirty) return;

        if (itemDownloadStates != null && !itemDownloadStates.isEmpty()) {
            Set<String> dataSet = new LinkedHashSet<>();

            Iterator iterator = itemDownloadStates.keySet().iterator();
            while (iterator.hasNext()) {
                int key = (int) iterator.next();
                int value = itemDownloadStates.get(key);
                dataSet.add(String.valueOf(key) + SINGLE_UNDERLINE + String.valueOf(value));
            }

            writeToSP(SP_STATE_KEY, dataSet);
            isStateDirty = false;
        }
    }
}
