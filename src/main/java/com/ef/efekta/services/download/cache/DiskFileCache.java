/*
 * save and clearAll share the cache directory. save creates it when missing and writes through a
 * temporary name. clearAll empties it on the executor and reports start, first failure or success
 * to its listener. removeByKey deletes one key's file directly.
 */
package com.ef.efekta.services.download.cache;

import com.ef.efekta.services.download.listener.CacheOperationListener;
import com.ef.efekta.util.IOUtils;
import com.ef.efekta.util.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

/**
 * Cache in a directory on disk, files named by the MD5 of their key. A download is written to a
 * temporary file first and renamed when complete, so a cached file is always whole. Clearing the
 * cache runs on the given executor.
 */
public class DiskFileCache extends BaseCache {

    private static final String TEMP_SUFFIX = ".tmp";
    private static final int BUFFER_SIZE = 8 * 1024;

    private final ExecutorService executor;

    public DiskFileCache(File cacheDir, ExecutorService executor) {
        super(cacheDir, new Md5FileNameGenerator());
        this.executor = executor;
        cacheDir.mkdirs();
    }

    @Override
    public boolean save(String key, InputStream in, IOUtils.CopyListener listener, int contentLength)
            throws IOException {
        // Created again on each save, because the directory may have been removed after
        // construction.
        cacheDir.mkdirs();
        File file = getFile(key);
        // The temporary name is the final name plus .tmp in the same directory, so the rename
        // stays inside one directory.
        File tempFile = new File(cacheDir, file.getName() + TEMP_SUFFIX);
        // Stays false if copyStream throws or the listener aborts, so the finally block deletes
        // the partial temporary file.
        boolean copied = false;
        OutputStream out = new FileOutputStream(tempFile);
        try {
            copied = IOUtils.copyStream(in, out, listener, BUFFER_SIZE, contentLength);
        } finally {
            IOUtils.closeSilently(out);
            if (!copied) {
                tempFile.delete();
            }
        }
        // A failed rename deletes the temporary file and is reported as an IOException rather than
        // a false return, so callers can tell it apart from an abort.
        if (copied && !tempFile.renameTo(file)) {
            tempFile.delete();
            throw new IOException("Can't move the download into " + file);
        }
        return copied;
    }

    @Override
    public void removeByKey(String key) {
        getFile(key).delete();
    }

    @Override
    public void clearAll(final CacheOperationListener<Boolean> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Stops at the first entry that cannot be deleted: the entries after it
                        // stay, and onSuccess is not called.
                        if (!deleteTree(file)) {
                            listener.onError(file.getPath());
                            return;
                        }
                    }
                }
                listener.onSuccess(Boolean.TRUE);
            }
        });
    }

    /** Deletes a file, or a directory with all it holds. */
    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteTree(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
