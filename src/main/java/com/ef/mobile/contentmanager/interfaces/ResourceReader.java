/*
 * Declares listing resource names under one path or under several paths.
 */
package com.ef.mobile.contentmanager.interfaces;

import java.util.List;

public interface ResourceReader {
    Iterable<String> getResources(String path);
    Iterable<String> getResources(List<String> paths);
}
