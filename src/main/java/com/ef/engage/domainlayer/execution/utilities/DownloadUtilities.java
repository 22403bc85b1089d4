/*
 * Wraps a DownloadManager for the domain layer and adds connectivity and storage handling. The
 * constructor calls init, which builds a single-thread executor, download settings (three threads,
 * maximum priority, a strategy that always allows downloading), a sync-state store and a disk
 * cache, both in the app's files directory. It also registers connectivity and storage listeners.
 * Most methods forward to the manager. addBatchedTask refuses work while the app is offline. A
 * low-storage callback cancels all tasks and posts LowStorageEvent when free internal space is
 * under the threshold.
 */
package com.ef.engage.domainlayer.execution.utilities;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.ef.android.base.ConnectedType;
import com.ef.android.base.DeviceStorageMonitor;
import com.ef.android.base.NetworkConnectivityMonitor;
import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.android.base.service.AndroidStorageService;
import com.ef.efekta.services.SyncStateStore;
import com.ef.efekta.services.download.DownloadEnabledStrategy;
import com.ef.efekta.services.download.DownloadManager;
import com.ef.efekta.services.download.DownloadSetting;
import com.ef.efekta.services.download.cache.BaseCache;
import com.ef.efekta.services.download.cache.DiskFileCache;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;
import com.ef.engage.domainlayer.execution.events.LowStorageEvent;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.lifecycle.JsonKVStore;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUtilities extends BaseProvider implements AbstractDownloadUtilities {

    /**
     * 100 MiB, which is 104857600 bytes.
     */
    private static final long LOW_STORAGE_THRESHOLD = 100 * 1024 * 1024;

    private DownloadManager downloadMgr = null;

    private DownloadSetting downloadSetting;

    private SyncStateStore store;

    private NetworkConnectivityMonitor.ConnectivityEventListener connectivityEventListener;

    private AndroidConnectivityService connectivityService;

    private DeviceStorageMonitor.StorageMonitorListener storageMonitorListener;

    private AndroidStorageService storageService;

    private ExecutorService executor;


    public DownloadUtilities() {
        // init runs before graph injection, so it can only rely on the context it is given.
        init(DomainProvider.getContext());
        DomainProvider.getDomainGraph().inject(this);
    }

    static public long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        // For example, 25600 available blocks of 4096 bytes gives 104857600 bytes, exactly the
        // low-storage threshold. Before API 18 the int-returning getters are used.
        return availableBlocks * blockSize;
    }

    @Override
    public boolean addBatchedTask(String tag, LinkedHashSet<String> uniqueIdentifiers) {
        // This throws IllegalArgumentException if init has not created the manager.
        Preconditions.checkArgument(downloadMgr != null);

        // When the app is offline the task is not queued and false is returned; this is the only
        // network check, since the download strategy always allows downloading.
        if (!connectivityService.isAppOnline()) {
            return false;
        }

        downloadMgr.addBatchedTask(tag, uniqueIdentifiers);

        return true;
    }

    @Override
    public void cancelDownloadTask(String tag) {
        downloadMgr.cancelTask(tag);
    }

    @Override
    public void cancelAllTasks() {
        downloadMgr.cancelAllTasks();
    }

    @Override
    public void prioritizeBatchedTask(String tag, LinkedHashSet<String> uniqueIdentifiers) {
        Preconditions.checkArgument(downloadMgr != null);
        downloadMgr.prioritizeTask(tag, uniqueIdentifiers);
    }

    @Override
    public BaseCache getDownloadCache() {
        return downloadMgr.getDownloadCache();
    }

    @Override
    public void registerDownloadListener(TaggedDownloadListener listener) {
        Preconditions.checkArgument(downloadMgr != null);
        downloadMgr.addListener(listener);
    }

    @Override
    public void deregisterDownloadListener(TaggedDownloadListener listener) {
        Preconditions.checkArgument(downloadMgr != null);
        downloadMgr.removeListener(listener);
    }

    @Override
    public void init(Context context) {

        // The executor is shared with the disk cache created below.
        executor = Executors.newSingleThreadExecutor();

        downloadSetting = new DownloadSetting.Builder().setDownloadEnabledStrategy(new DownloadEnabledStrategy() {
            @Override
            public boolean isNetworkAvailableForDownloading() {
                return true;
            }
        }).setThreadNum(3)
                .setPriority(Thread.MAX_PRIORITY)
                .create();

        // The context is checked only here, after the executor and settings already exist; a null
        // context throws IllegalArgumentException.
        Preconditions.checkArgument(context != null);
        File dir = context.getFilesDir();

        // The sync state and the file cache share the app's files directory.
        store = new SyncStateStore(new JsonKVStore(dir));

        connectivityService = AndroidConnectivityService.getInstance(context);
        storageService = AndroidStorageService.getInstance(context);

        downloadMgr = new DownloadManager(store, downloadSetting, new DiskFileCache(dir, executor));

        connectivityEventListener = new NetworkConnectivityMonitor.ConnectivityEventListener() {
            @Override
            public void onConnectivityChanged(boolean online, ConnectedType connectedType) {
                System.out.println(">>><<< Network available: " + online);
            }
        };

        AndroidConnectivityService.getInstance(context).addListener(connectivityEventListener);

        storageMonitorListener = new DeviceStorageMonitor.StorageMonitorListener() {

            @Override
            public void onLowStorage() {
                System.out.println(">>><<< Storage low");

                // Free space is measured again, and tasks are cancelled and LowStorageEvent posted
                // only when it is under 100 MiB.
                if (getAvailableInternalMemorySize() < LOW_STORAGE_THRESHOLD) {
                    // stop ongoing tasks
                    downloadMgr.cancelAllTasks();
                    domainListener.postBusEvent(new LowStorageEvent());
                }
            }

            @Override
            public void onStorageOK() {
                System.out.println(">>><<< Storage OK");
            }
        };

        AndroidStorageService.getInstance(context).addStorageMonitorListener(storageMonitorListener);
        System.out.println(">>><<< Storage OK for downloading : " + !storageService.isStorageLimitedReached());
    }

    @Override
    public void addMonitorForDownloadContent(String taskTag, LinkedHashSet<String> uniqueIdentifiers) {
        Preconditions.checkArgument(downloadMgr != null);
        downloadMgr.addMonitorForDownloadContent(taskTag, uniqueIdentifiers);
    }

    @Override
    public void removeMonitorForDownloadContent(String taskTag) {

        Preconditions.checkArgument(downloadMgr != null);
        downloadMgr.removeMonitorForDownloadContent(taskTag);

    }

    @Override
    public void clearMonitorForDownloadContent() {
        downloadMgr.clearAllDownloadContent();
    }

    @Override
    public boolean hasOngoingTask(String taskTag) {
        return downloadMgr.hasOngoingTaskWithTag(taskTag);
    }

    @Override
    public boolean haveAllFilesDownloaded(LinkedHashSet<String> uniqueIdentifiers) {

        Preconditions.checkArgument(downloadMgr != null);

        // An empty set counts as fully downloaded without asking the manager.
        if (uniqueIdentifiers.isEmpty()) {
            return true;
        }

        return downloadMgr.haveAllFilesDownloaded(uniqueIdentifiers);
    }

    @Override
    public int downloadError2DomainError(int customError) {

        switch (customError) {
            // Download error -9903 maps to 10001 when the connectivity service exists and reports
            // offline, and to 10004 otherwise. Every other code is returned unchanged.
            case -9903:
                if (connectivityService != null && !connectivityService.isAppOnline()) {
                    return 10001;
                } else {
                    return 10004;
                }
            default:
                return customError;
        }
    }


}
