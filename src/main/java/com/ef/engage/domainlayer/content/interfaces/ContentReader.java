package com.ef.engage.domainlayer.content.interfaces;

import java.util.Collection;

/**
 * Reads activity templates, and the resource URLs they use, in the language last set.
 */
public interface ContentReader<T> {
    T readActivityTemplate(int activityId);

    /**
     * Returns the URLs for all listed activities as one iterable.
     */
    Iterable<String> readResourceUrls(Collection<Integer> activityIdList);

    void setLanguage(String code);
}
