/*
 * Public entry point to content loading. The builder gathers a parser, a provider and an optional
 * disk cache, and the manager wraps them in one ContentLoader. Two views share that loader: one
 * returns the parsed data and the other returns the resource names. Any identifier loaded through
 * either view is therefore cached for both. clearCache empties the memory and disk caches, so the
 * next load goes back to the provider.
 */
package com.ef.mobile.contentmanager;

import com.ef.mobile.contentmanager.interfaces.ContentParser;
import com.ef.mobile.contentmanager.interfaces.ContentProvider;
import com.ef.mobile.contentmanager.interfaces.DataReader;
import com.ef.mobile.contentmanager.interfaces.ResourceReader;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentManager<T> {

    private final ContentLoader<T> loader;
    private final DataReader<T> dataReader;
    private final ResourceReader resourceReader;

    /**
     * Clears cache so that subsequent
     * calls to the load method will have to go to the content provider
     *
     * @throws IOException
     */
    public void clearCache() throws IOException {
        Preconditions.checkNotNull(loader);
        this.loader.clear();
    }

    /**
     * An interface to load data
     * <p/>
     * Returns data from loader
     *
     * @return data loader.
     */
    public DataReader<T> getDataLoader() {
        return this.dataReader;
    }

    /**
     * An interface to load resources
     * <p/>
     * Returns resources loaded from the loader
     *
     * @return resource loader.
     */
    public ResourceReader getResourceLoader() {
        return this.resourceReader;
    }

    private ContentManager(final ContentParser<T> parser, ContentProvider provider, final ContentDiskCache<T> cache) {
        this.loader = new ContentLoader<>(parser, provider, cache);
        this.dataReader = new DataReader<T>() {
            @Override
            public T loadData(String identifier) {
                // Loads through the memory cache first, then the disk cache, then the provider and
                // parser.
                return ContentManager.this.loader.load(identifier).getData();
            }

            @Override
            public List<T> loadData(List<String> identifiers) {
                // Results keep the order of the identifiers. A repeated identifier is served from
                // the memory cache after its first load.
                final List<T> dataList = new ArrayList<>();
                for (String identifier : identifiers) {
                    T data = loadData(identifier);
                    dataList.add(data);
                }
                return dataList;
            }
        };
        this.resourceReader = new ResourceReader() {
            @Override
            public Iterable<String> getResources(String identifier) {
                return ContentManager.this.loader.load(identifier).getRes();
            }

            @Override
            public Iterable<String> getResources(List<String> identifiers) {
                // Resources of all identifiers are appended in order, with no removal of
                // duplicates across identifiers.
                List<String> resources = new ArrayList<>();
                for (String identifier : identifiers) {
                    for (String resource : getResources(identifier)) {
                        resources.add(resource);
                    }
                }
                return resources;
            }
        };
    }


    /**
     * Fields left unset stay null. A null cache leaves only the loader's memory cache in use.
     */
    public static class Builder<T> {
        private ContentParser<T> parser;
        private ContentProvider provider;
        private ContentDiskCache<T> cache;

        /**
         * build checks none of its fields, so a missing parser or provider only shows up when a
         * load reaches it.
         */
        public ContentManager<T> build() {
            return new ContentManager<>(parser, provider, cache);
        }

        public Builder<T> cache(ContentDiskCache<T> cache) {
            this.cache = cache;
            return this;
        }

        public Builder<T> parser(ContentParser<T> parser) {
            this.parser = parser;
            return this;
        }

        public Builder<T> provider(ContentProvider provider) {
            this.provider = provider;
            return this;
        }
    }
}
