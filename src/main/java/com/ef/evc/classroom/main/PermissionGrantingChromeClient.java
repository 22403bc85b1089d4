/*
 * Answers a page's permission requests by granting every requested resource when the request's
 * origin is one the classroom web view reports as loaded, and denying it otherwise.
 */
package com.ef.evc.classroom.main;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.ef.evc.classroom.main.views.ClassroomWebView;

final class PermissionGrantingChromeClient extends WebChromeClient {

    private final ClassroomWebView webView;

    PermissionGrantingChromeClient(ClassroomMainWebFragmentBackup fragment) {
        // The fragment's web view is read and cast once here, so it must already be set and be a
        // ClassroomWebView.
        webView = (ClassroomWebView) fragment.webView;
    }


    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        try {
            if (request != null && webView.isLoadedOrigin(request.getOrigin())) {
                request.grant(request.getResources());
            } else if (request != null) {
                request.deny();
            } else {
                // A null request goes to the default handler.
                super.onPermissionRequest(null);
            }
        } catch (Exception e) {
            // Failures are only printed.
            e.printStackTrace();
        }
    }
}
