/*
 * Exposes one JavaScript-callable request: resolve a file path, tagged with a caller-supplied
 * callback id.
 */
package com.ef.evc.classroom.main.jsbridge;

import android.webkit.JavascriptInterface;

public interface ResourcePathProviderBridge {
    @JavascriptInterface
    void getFullPath(String filePath, String callbackId);
}
