/*
 * Callbacks for downloads grouped by string tags: cancellation or an integer error for a tag set,
 * and progress as a map.
 */
package com.ef.efekta.services.download.listener;

import java.util.Map;
import java.util.Set;

public interface TaggedDownloadListener {

    void onCancelled(Set<String> tags);

    void onError(int e, Set<String> tags);

    void onProgress(Map<String, Integer> map);
}
