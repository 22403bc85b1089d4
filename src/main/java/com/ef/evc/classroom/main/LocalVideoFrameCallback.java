/*
 * Stores each successfully grabbed local video frame on the fragment, and logs grab failures at
 * most once per five seconds.
 */
package com.ef.evc.classroom.main;

import static com.ef.evc.classroom.main.ClassroomMainWebFragmentBackup.TAG;

import android.util.Log;

import com.ef.fmwrapper.listeners.GrabVideoFrameCallback;

final class LocalVideoFrameCallback implements GrabVideoFrameCallback {

    final ClassroomMainWebFragmentBackup fragment;


    LocalVideoFrameCallback(ClassroomMainWebFragmentBackup fragment) {this.fragment = fragment;}


    @Override
    public final void onFailutre(Exception e) {
        // lastUpdateTime throttles the error log: with lastUpdateTime 10000, a failure at 14000
        // stays silent, while one at 15001 is logged and moves lastUpdateTime to 15001.
        if (System.currentTimeMillis() > fragment.lastUpdateTime + 5000) {
            fragment.log.e(TAG, "grab new local video frame failed", e);
            fragment.lastUpdateTime = System.currentTimeMillis();
        }
    }


    @Override
    public final void onSuccess(byte[] imageBytes) {
        Log.d(TAG, "grab new local video frame success");
        fragment.localFrameBytes = imageBytes;
    }
}
