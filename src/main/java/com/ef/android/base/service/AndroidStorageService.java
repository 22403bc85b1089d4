/*
 * Implements the storage monitor as a singleton that reacts to device-storage broadcasts delivered
 * through a MediaCardStateBroadcastReceiver registered in the constructor. A low-storage broadcast
 * is rechecked against a 100 MiB free-space threshold on the data directory. The result is
 * persisted as a boolean in private shared preferences and pushed to listeners as low or OK. The
 * persisted flag lets a later low broadcast announce recovery only if low storage had been
 * recorded. The public size getters read StatFs block counts and are also used to log sizes at
 * construction.
 */
package com.ef.android.base.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ef.android.base.DeviceStorageMonitor;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AndroidStorageService implements DeviceStorageMonitor {
    public static final String KEY_LOW_STORAGE = "key_low_storage";
    /**
     * The threshold is 100 MiB, that is 100 * 1024 * 1024 = 104,857,600 bytes; free bytes on the
     * data directory below this count as low storage.
     */
    private static final long MIN_AVAILABLE_STORAGE = 100 * 1024 * 1024;
    private static final String TAG = "AndroidStorageService";
    private static AndroidStorageService instance;
    private final Context context;
    private MediaCardStateBroadcastReceiver mediaCardReceiver;
    /**
     * Duplicate registrations collapse into one entry because the set uses listener equality.
     */
    private Set<StorageMonitorListener> listeners = Collections.synchronizedSet(new HashSet<StorageMonitorListener>());
    private MediaCardStateBroadcastReceiver.OnDeviceStorageLowEventListener storageLowEventListener = new MediaCardStateBroadcastReceiver.OnDeviceStorageLowEventListener() {
        @Override
        public void onDeviceStorageLowEvent() {
            // Free space is re-measured instead of trusting the broadcast, so a low broadcast
            // arriving with at least 100 MiB free can lead to a recovery notice instead.
            if (getInternalAvailableBytes() < MIN_AVAILABLE_STORAGE) {  //low storage
                setLowStorageFlag(true);
                notifyLowStorage();
            } else {
                // In this branch free space is at or above the threshold, so isLowStorage reduces
                // to the persisted flag. OK is announced only when low had been recorded, which
                // avoids repeated OK notifications.
                if (isLowStorage()) {
                    setLowStorageFlag(false);
                    notifyStorageOK();
                }
            }
        }

        @Override
        public void onDeviceStorageOK() {
            // A storage-OK broadcast clears the flag and notifies listeners unconditionally,
            // without re-measuring free space.
            setLowStorageFlag(false);
            notifyStorageOK();
        }
    };
    private boolean loggingEnabled = true;

    private AndroidStorageService(final Context context) {
        this.context = context;
        mediaCardReceiver = new MediaCardStateBroadcastReceiver();
        mediaCardReceiver.setDeviceStorageLowEventListener(storageLowEventListener);
        // Registering on the application context starts delivering storage broadcasts to
        // storageLowEventListener.
        context.registerReceiver(mediaCardReceiver, MediaCardStateBroadcastReceiver.getInterestedIntentFilter());

        // Sizes are logged once per process, when the singleton is first created.
        this.logStorageSizes();
    }

    /**
     * Get the following information of Internal and External Storage size in debug
     * message: Total Internal Storage size, Total External Storage size, Available
     * Internal Storage size in Bytes, Available External Storage size in Bytes.
     */
    private void logStorageSizes() {
        // All four sizes are computed even when logging is off. The external values are -1 when no
        // external storage is mounted.
        long availableExternalDB = getAvailableExternalStorageSize();
        long externalDB = getTotalExternalMemorySize();
        long availableInternalDB = getAvailableInternalStorageSize();
        long internalDB = getTotalInternalStorageSize();

        if (true == this.loggingEnabled) {

            //Total External Storage size
            Log.d(TAG, ">>> Total ExternalStorageSize in byte: " + externalDB);

            //Total Internal Storage size
            Log.d(TAG, ">>> Total InternalStorageSize in byte: " + internalDB);

            //Available Internal Storage size
            Log.d(TAG, ">>> Available InternalStorageSize in byte: " + availableInternalDB);

            //Available External Storage size
            Log.d(TAG, ">>> Available ExternalStorageSize in byte: " + availableExternalDB);
        }
    }

    private long getInternalAvailableBytes() {
        File pathInternal = Environment.getDataDirectory();
        StatFs statInternal = new StatFs(pathInternal.getPath());
        // StatFs.getAvailableBytes returns a byte count directly, unlike the block-count getters
        // further down.
        return statInternal.getAvailableBytes();
    }

    /**
     * Synchronized so that only one instance is created. Later calls ignore their context
     * argument.
     */
    public synchronized static AndroidStorageService getInstance(Context context) {
        if (null == instance) {

            instance = new AndroidStorageService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Check if the internal storage is lower than the threshold value
     * or the KEY_LOW_STORAGE value is set to true.
     */
    private boolean isLowStorage() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        boolean isLowStorage = sharedPreferences.getBoolean(KEY_LOW_STORAGE, false);
        // Either a recorded low flag or live free space below 104,857,600 bytes makes this true.
        return isLowStorage || (getInternalAvailableBytes() < MIN_AVAILABLE_STORAGE);
    }

    /**
     * check if the external storage is mounted
     */
    private boolean isExternalStorageMounted() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only or other states give false, which makes
        // the external size getters return -1.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            result = true;
        }
        return result;
    }

    private void notifyLowStorage() {
        for (StorageMonitorListener listener : listeners) {
            listener.onLowStorage();
        }
    }

    private void notifyStorageOK() {
        for (StorageMonitorListener listener : listeners) {
            listener.onStorageOK();
        }
    }

    /**
     * Persist the is Low Storage flag
     *
     * @param flag whether storage is low
     */
    private void setLowStorageFlag(boolean flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the caller goes on to notify
        // listeners.
        sharedPreferences.edit().putBoolean(KEY_LOW_STORAGE, flag).commit();
    }

    @Override
    public void addStorageMonitorListener(StorageMonitorListener listener) {
        listeners.add(listener);
    }

    /**
     * Get Available External Storage Size
     *
     * @return the available external storage size, or -1 if not mounted
     */
    public long getAvailableExternalStorageSize() {
        long externalSize = -1;
        if (true == isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // The product is computed in long, so large volumes do not overflow int.
            externalSize = availableBlocks * blockSize;
        }
        return externalSize;
    }

    /**
     * Get Available Internal Storage Size
     *
     * @return The available internal storage size
     */
    public long getAvailableInternalStorageSize() {
        long availableInternalDB = -1;
        File pathInternal = Environment.getDataDirectory();
        StatFs statInternal = new StatFs(pathInternal.getPath());
        long blockInternalSize = statInternal.getBlockSize();
        long availableBlocksInternal = statInternal.getAvailableBlocks();
        // For example, 25,000 available blocks of 4,096 bytes give 102,400,000 bytes, which is
        // just under the low-storage threshold.
        availableInternalDB = availableBlocksInternal * blockInternalSize;
        return availableInternalDB;
    }

    /**
     * Get the External Storage total size
     *
     * @return the external storage size
     */
    public long getTotalExternalMemorySize() {
        long externalSize = -1;
        if (true == isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            externalSize = totalBlocks * blockSize;
        }
        return externalSize;
    }

    /**
     * @return The Internal Storage total size in byte
     */
    public long getTotalInternalStorageSize() {
        long internalTotal;
        File pathInternal = Environment.getDataDirectory();
        StatFs statInternal = new StatFs(pathInternal.getPath());
        long blockInternalSize = statInternal.getBlockSize();
        long totalBlocksInternal = statInternal.getBlockCount();
        internalTotal = totalBlocksInternal * blockInternalSize;

        return internalTotal;
    }

    @Override
    public boolean isStorageLimitedReached() {
        // Measured live against the threshold. Unlike isLowStorage, this ignores the persisted
        // flag.
        return getInternalAvailableBytes() < MIN_AVAILABLE_STORAGE;
    }

    @Override
    public void removeStorageMonitorListener(StorageMonitorListener listener) {
        listeners.remove(listener);
    }

}
