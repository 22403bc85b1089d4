package com.ef.evc.classroom.main;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

final class PermissionGrantingChromeClient extends WebChromeClient {

    /**
     * The fragment argument is not kept.
     */
    PermissionGrantingChromeClient(ClassroomMainWebFragmentBackup fragment) {}


    /**
     * Grants exactly the resources that the page requested. A null request goes to the default
     * handler, and any exception is printed and swallowed.
     */
    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        try {
            if (request != null) {
                request.grant(request.getResources());
            } else {
                super.onPermissionRequest(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
