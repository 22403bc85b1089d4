package com.ef.mobile.contentmanager;

import com.ef.mobile.contentmanager.interfaces.ContentParser;
import com.ef.mobile.contentmanager.interfaces.ContentProvider;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class ContentLoader<T> {

    private final ContentParser<T> parser;
    private final ContentProvider provider;
    private final ContentDiskCache<T> diskCache;
    /**
     * The in-memory map is never evicted, so every loaded URL stays in memory until clear is
     * called.
     */
    private final ConcurrentHashMap<String, Content<T>> memoryCache = new ConcurrentHashMap<>();

    public ContentLoader(ContentParser<T> parser, ContentProvider provider, ContentDiskCache<T> diskCache) {
        this.parser = parser;
        this.provider = provider;
        this.diskCache = diskCache;
    }

    /**
     * Clean both memory and disk cache
     */
    synchronized void clear() throws IOException {
        memoryCache.clear();
        if (diskCache != null) {
            diskCache.clear();
        }
    }

    /**
     * Load contents and attached resource content
     * Contents are cached in a memory cache and a disk cache if provided
     *
     * @param url An url of data to be loaded
     * @return Loaded contents
     */
    synchronized Content<T> load(String url) {
        // Looks in memory first, then on disk, then asks the provider. A disk hit is not copied
        // into memory, so it is read from disk again each time.
        Content<T> content = null;
        if (memoryCache.containsKey(url)) {
            content = memoryCache.get(url);
        }
        if (diskCache != null && content == null) {
            content = diskCache.get(url);
        }
        if (content == null) {
            content = parser.parse(provider.getContent(url));
            // A null parse result is not cached, so the provider is asked again on the next call.
            if (content != null) {
                memoryCache.put(url, content);
                if (diskCache != null) {
                    diskCache.put(url, content);
                }
            }
        }
        return content;
    }
}
