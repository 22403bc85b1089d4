/*
 * Receives media mount and device storage broadcasts and forwards storage-low and storage-OK
 * events to one optional listener. getInterestedIntentFilter and register build the same
 * four-action filter, so callers can register either way. Mount and unmount broadcasts are logged
 * and otherwise ignored. Only one listener is held: setting another replaces it, and with none
 * set, storage events are only logged.
 */
package com.ef.android.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class MediaCardStateBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = MediaCardStateBroadcastReceiver.class.getSimpleName();

    /**
     * This is a single listener slot; null means storage events are only logged.
     */
    private OnDeviceStorageLowEventListener storageLowEventListener;

    /**
     * The listener is not passed here, so it must be set through setDeviceStorageLowEventListener
     * before events arrive, or those events are dropped.
     */
    public MediaCardStateBroadcastReceiver() {
        super();
    }

    /**
     * @return IntentFilter for media mount and device storage actions
     */
    public static IntentFilter getInterestedIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        return intentFilter;
    }

    /**
     * register the broadcast receiver
     */
    public static void register(Context context,
                                MediaCardStateBroadcastReceiver receiver) {
        // Holds the same four actions as getInterestedIntentFilter; the two must change together
        // to keep both registration paths equivalent.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * unregister the broadcast receiver
     */
    public static void unRegister(Context context,
                                  MediaCardStateBroadcastReceiver receiver) {
        // Throws IllegalArgumentException if the receiver is not currently registered on this
        // context.
        context.unregisterReceiver(receiver);
    }

    /**
     * @see android.content.BroadcastReceiver#onReceive(Context, Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Every received action is logged first, including mount changes.
        Log.d(TAG, "Media state changed, intentAction:" + intent.getAction());
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())
                || Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            // mount state changes are only logged
        } else if (Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction())) {
            Log.d(TAG, ">>> Broadcast Action :android.intent.action.DEVICE_STORAGE_LOW");
            // The null check covers broadcasts arriving before a listener is set or after it is
            // replaced with null.
            if (null != storageLowEventListener) {
                storageLowEventListener.onDeviceStorageLowEvent();
            }
        } else if (Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction())) {
            Log.d(TAG, ">>> device storage recovered");
            if (null != storageLowEventListener) {
                storageLowEventListener.onDeviceStorageOK();
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public void setDeviceStorageLowEventListener(OnDeviceStorageLowEventListener listener) {
        this.storageLowEventListener = listener;
    }

    /**
     * Callbacks run on the thread that delivers the broadcast, which for receivers registered on a
     * context is the main thread by default.
     */
    public interface OnDeviceStorageLowEventListener {
        void onDeviceStorageLowEvent();

        void onDeviceStorageOK();
    }
}
