package com.ef.mobile.contentmanager.interfaces;

import java.io.InputStream;

/**
 * Interface for providing content as InputStream source.
 */
public interface ContentProvider {
    /**
     * Returns the raw stream stored under the given content key.
     */
    InputStream getContent(String contentKey);
}
