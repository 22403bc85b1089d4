/*
 * Collects the resource URLs that a set of activities uses. The content reader is injected from
 * the domain graph when the object is built, it yields the URLs as an iterable, and getResources
 * copies that iterable into a list.
 */
package com.ef.engage.domainlayer.content;

import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists the resources of activities by reading their templates through the content reader.
 */
public class ContentResourceProviderImpl implements ContentResourceProvider {

    @Inject
    protected ContentReader contentReaderImpl;

    public ContentResourceProviderImpl() {
        // The reader field is filled here, so it can be used as soon as the constructor returns.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public Collection<String> getResources(Collection<Integer> activityIds) {
        List<String> resources = new ArrayList<>();
        Iterable<String> urls = contentReaderImpl.readResourceUrls(activityIds);
        for (String url : urls) {
            // Order and duplicates from the reader are kept as they come.
            resources.add(url);
        }
        return resources;
    }
}
