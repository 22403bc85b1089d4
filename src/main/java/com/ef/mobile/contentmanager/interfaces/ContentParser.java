package com.ef.mobile.contentmanager.interfaces;

import com.ef.mobile.contentmanager.Content;

import java.io.InputStream;

/**
 * Interface for parsing content data from an InputStream.
 */
public interface ContentParser<T> {
    /**
     * Turns the stream into a Content wrapper of the parsed type.
     */
    Content<T> parse(InputStream inputStream);
}
