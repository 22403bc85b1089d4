/*
 * Lets page JavaScript request a resource's full path by posting a FullPathDownloadRunnable to the
 * main handler; the result comes back later, keyed by eventId, through the fragment's bridge
 * callback.
 */
package com.ef.evc.classroom.main;

import android.webkit.JavascriptInterface;

import com.ef.evc.classroom.main.jsbridge.ResourcePathProviderBridge;

final class ResourcePathProviderBridgeImpl implements ResourcePathProviderBridge {

    final ClassroomMainWebFragmentBackup fragment;


    ResourcePathProviderBridgeImpl(ClassroomMainWebFragmentBackup fragment) {this.fragment = fragment;}


    @JavascriptInterface
    @Override
    public final void getFullPath(String path, String eventId) {
        fragment.mainHandler.post(new FullPathDownloadRunnable(this, path, eventId));
    }
}
