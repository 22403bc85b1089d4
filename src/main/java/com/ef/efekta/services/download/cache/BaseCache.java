package com.ef.efekta.services.download.cache;

import com.ef.efekta.services.download.listener.CacheOperationListener;
import com.ef.efekta.util.FileNameGenerator;
import com.ef.efekta.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cache of downloaded resources, one file per resource key (its URL). The file of a key is
 * named by the FileNameGenerator inside the cache directory.
 */
public abstract class BaseCache {

    protected final File cacheDir;
    protected final FileNameGenerator fileNameGenerator;

    protected BaseCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    /**
     * The file of the key, whether or not it has been downloaded yet.
     */
    public File getFile(String key) {
        // The name depends only on the key, so the same key always maps to the same file.
        return new File(cacheDir, fileNameGenerator.generate(key));
    }

    public boolean existFile(String key) {
        return getFile(key).exists();
    }

    /**
     * Stores the stream as the file of the key. The file appears only once the whole stream is
     * copied; when the listener aborts the copy nothing is stored and false is returned.
     */
    public abstract boolean save(String key, InputStream in, IOUtils.CopyListener listener, int contentLength)
            throws IOException;

    /**
     * This removes the key's file. The next existFile for the key is then false.
     */
    public abstract void removeByKey(String key);

    /**
     * Deletes every cached file; the listener hears the outcome.
     */
    public abstract void clearAll(CacheOperationListener<Boolean> listener);
}
