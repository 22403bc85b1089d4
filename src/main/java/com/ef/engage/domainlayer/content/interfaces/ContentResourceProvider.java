package com.ef.engage.domainlayer.content.interfaces;

import java.util.Collection;

/**
 * The resource URLs (media, images) the given activities need.
 */
public interface ContentResourceProvider {
    /**
     * Returns the URLs for all the given activity ids together.
     */
    Collection<String> getResources(Collection<Integer> activityIds);
}
