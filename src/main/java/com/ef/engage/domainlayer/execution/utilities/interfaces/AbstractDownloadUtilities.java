/*
 * Contract for a keyed download service: it exposes the download cache, is initialized with an
 * Android Context, registers and deregisters tagged listeners, tracks batched tasks and monitors
 * by string key over ordered address sets, supports cancellation per key or of all tasks, and maps
 * download error codes to domain error codes.
 */
package com.ef.engage.domainlayer.execution.utilities.interfaces;

import android.content.Context;

import com.ef.efekta.services.download.cache.BaseCache;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;

import java.util.LinkedHashSet;

public interface AbstractDownloadUtilities {

    BaseCache getDownloadCache();

    void init(Context context);

    void registerDownloadListener(TaggedDownloadListener listener);

    void deregisterDownloadListener(TaggedDownloadListener listener);

    public boolean hasOngoingTask(String key);
    
    /**
     * LinkedHashSet keeps the addresses in insertion order and drops duplicate addresses.
     */
    public void addMonitorForDownloadContent(String key, LinkedHashSet<String> addressToDownload);
    
    public void removeMonitorForDownloadContent(String key);
    
    public void clearMonitorForDownloadContent();
    
    public void cancelDownloadTask(String key);
    
    public void cancelAllTasks();
    
    public boolean addBatchedTask(String key, LinkedHashSet<String> addressList);
    
    public void prioritizeBatchedTask(String key, LinkedHashSet<String> addressList);
    
    public boolean haveAllFilesDownloaded(LinkedHashSet<String> addressList);
    
    /**
     * Translates a download-layer error code into the domain layer's integer error code.
     */
    public int downloadError2DomainError(int errorCode);
}
