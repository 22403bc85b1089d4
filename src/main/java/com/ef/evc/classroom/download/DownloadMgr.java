/*
 * Lazily created singleton that wraps a download manager to fetch single URLs into a download
 * folder under the app base directory, with a 500 MB content limit, one thread, and downloads
 * allowed only while the app is online on Wi-Fi. download() hands out an increasing numeric task
 * id, registers a TaskTagListener under it and queues a one-URL batch tagged with that id; callers
 * later pass the id to isDownloading and removeListener. setUp runs from the constructor and also
 * subscribes to connectivity changes so that leaving Wi-Fi cancels all tasks; tearDown cancels
 * tasks, stops the executor and unsubscribes.
 */
package com.ef.evc.classroom.download;

import com.ef.efekta.services.SyncStateStore;
import com.ef.efekta.services.download.DownloadEnabledStrategy;
import com.ef.efekta.services.download.DownloadManager;
import com.ef.efekta.services.download.DownloadSetting;
import com.ef.efekta.services.download.cache.DiskFileCache;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;
import com.ef.efekta.util.EFLogger;
import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.common.LocalPathResolver;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.service.ConnectivityStateEvent;
import com.ef.evc.classroom.service.IConnectivityService;
import com.ef.evc.classroom.service.ServiceProvider;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadMgr {
    private static final String TAG = "DownloadMgr";
    private DownloadManager downloadManager;
    private DownloadSetting downloadSetting;
    private SyncStateStore stateStore;
    private String downloadDir;
    private ExecutorService executor;
    /**
     * Maps each task id to its registered listener so removeListener can unregister the exact
     * object given to the download manager.
     */
    private Map<String, TaggedDownloadListener> taskListeners = new HashMap<>();
    /**
     * Next id to hand out, kept as text: the first download gets "100", the next "101".
     */
    String nextTaskId = "100";
    private static DownloadMgr instance;
    private IConnectivityService.ConnectivityStateEventListener connectivityListener;

    public interface Listener {
        void onProgress(int progress);

        void onCancelled();

        void onError(int errorCode);
    }

    /**
     * Creates the instance on first call; the class lock stops two threads that both see null from
     * each constructing one.
     */
    public static DownloadMgr getInstance() {
        if (instance == null) {
            synchronized (DownloadMgr.class) {
                if (instance == null) {
                    instance = new DownloadMgr();
                }
            }
        }
        return instance;
    }

    private DownloadMgr() {
        // If setUp throws before the download manager is built, the error is only printed and the
        // instance is still returned with downloadManager left null.
        try{
            setUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String download(String url, final Listener listener) {
        String taskId = nextTaskId;
        // Parses the current id and stores the next one, for example "100" becomes "101".
        nextTaskId = String.valueOf(Integer.valueOf(taskId) + 1);

        TaggedDownloadListener taggedDownloadListener = new TaskTagListener(this, taskId, listener);
        // The listener is registered before the task is queued so it can see events the task
        // raises from its start.
        taskListeners.put(taskId, taggedDownloadListener);
        downloadManager.addListener(taggedDownloadListener);

        // The task is a batch of one URL whose tag is the task id; TaskTagListener filters
        // incoming events by that tag.
        LinkedHashSet<String> strings = new LinkedHashSet<>();
        strings.addAll(Arrays.asList(url));
        downloadManager.addBatchedTask(taskId, strings);
        return taskId;
    }

    /**
     * Keys are the download URLs, as isExist passes its URL straight through here.
     */
    public File getFile(String key) {
        return downloadManager.getDownloadCache().getFile(key);
    }

    public boolean isDownloading(String taskId) {
        return downloadManager.hasOngoingTaskWithTag(taskId);
    }

    public boolean isExist(String url) {
        File file = getFile(url);
        return file.exists();
    }

    public void removeCache(String key) {
        downloadManager.removeCache(key);
    }

    /**
     * Only stops event delivery for the task; the running download itself is not cancelled.
     */
    public void removeListener(String taskId) {
        if (taskListeners.containsKey(taskId)) {
            downloadManager.removeListener(taskListeners.get(taskId));
            taskListeners.remove(taskId);
        }
    }

    public void setUp() throws Exception {
        // Downloaded files and the JSON key-value state store share this directory.
        downloadDir = LocalPathResolver.getBaseDir() + File.separator + "download";
        stateStore = new SyncStateStore(new JsonKVStore(downloadDir));
        executor = Executors.newSingleThreadExecutor();
        downloadSetting = new DownloadSetting.Builder()
                .setMaxSizeForDownloadContent(500L * 1024 * 1024)
                .setDownloadEnabledStrategy(new DownloadEnabledStrategy() {
                    @Override
                    public boolean isNetworkAvailableForDownloading() {
                        // Both conditions must hold: the app online and Wi-Fi active.
                        return ServiceProvider.getConnectivityService().isAppOnline() && Utils.isWifiActive(ClassroomContext.getApplicationContext());
                    }
                })
                .setThreadNum(1)
                .create();
        downloadManager = new DownloadManager(stateStore, downloadSetting, new DiskFileCache(new File(downloadDir), executor));

        // cancel all running downloads once the app is online but no longer on wifi
        connectivityListener = new IConnectivityService.ConnectivityStateEventListener() {
            @Override
            public void onStateChange(ConnectivityStateEvent event) {
                // Offline events are ignored; only an online state without Wi-Fi cancels every
                // task.
                if(event.isAppOnline() && !Utils.isWifiActive(ClassroomContext.getApplicationContext())) {
                    EFLogger.d(TAG, "network changed, is not wifi, need cancel all download tasks");
                    if(downloadManager != null) {
                        downloadManager.cancelAllTasks();
                    }
                }
            }
        };
        ServiceProvider.getConnectivityService().addListener(connectivityListener);
    }

    public void tearDown() throws Exception{
        if(downloadManager != null) {
            downloadManager.cancelAllTasks();
        }

        if(executor != null) {
            executor.shutdownNow();
        }

        // Removes the same listener object that setUp added.
        ServiceProvider.getConnectivityService().removeListener(connectivityListener);
    }


}
