/*
 * Declares a check for whether the storage limit is reached, plus listeners told when storage
 * becomes low or recovers.
 */
package com.ef.android.base;

public interface DeviceStorageMonitor {

    void addStorageMonitorListener(StorageMonitorListener listener);

    boolean isStorageLimitedReached();

    void removeStorageMonitorListener(StorageMonitorListener listener);

    public interface StorageMonitorListener {

        void onLowStorage();

        void onStorageOK();
    }
}
