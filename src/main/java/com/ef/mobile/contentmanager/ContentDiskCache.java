/*
 * Stores Content objects in a DiskLruCache through Java serialization, one value per entry, keyed
 * by the given URL string. Read and write errors are printed and become a miss or a skipped write,
 * so callers only ever see null or nothing.
 */
package com.ef.mobile.contentmanager;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.IOUtils;

public class ContentDiskCache<T> {

    private int appVersion;
    private DiskLruCache cache;

    public ContentDiskCache(File location, int appVersion, int maxSize) throws IOException {
        this.appVersion = appVersion;
        // DiskLruCache records the app version, and opening with a different version discards the
        // existing entries.
        this.cache = DiskLruCache.open(location, appVersion, 1, maxSize);
    }

    public void clear() {
        try {
            // delete closes the cache and removes its files, so the cache is reopened on the same
            // directory and size to stay usable.
            cache.delete();
            cache = DiskLruCache.open(cache.getDirectory(), appVersion, 1, cache.getMaxSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public Content<T> get(String url) {
        ObjectInputStream input = null;
        Content<T> content = null;
        try {
            DiskLruCache.Snapshot snapshot = cache.get(url);
            if (snapshot == null) {
                return null;
            }
            input = new ObjectInputStream(snapshot.getInputStream(0));
            // The cast is unchecked, so the stored type is not verified against T here.
            content = (Content<T>) input.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(input);
        }

        return content;
    }

    public void put(String url, Content<T> content) {
        ObjectOutputStream output = null;
        try {
            // edit returns null if the entry is already being edited, and the put is then skipped.
            DiskLruCache.Editor editor = cache.edit(url);
            if (editor == null) {
                return;
            }
            output = new ObjectOutputStream(editor.newOutputStream(0));
            output.writeObject(content);
            output.flush();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(output);
        }
    }

}
