/*
 * Receives the app-level events that JsBridge parses from the page: readiness, user join,
 * bootstrap, destroy, refresh, the Wi-Fi-only query and update, and classroom mode.
 */
package com.ef.evc.classroom.main.jsbridge;

import android.webkit.JavascriptInterface;

public interface AppControlBridge {
    /**
     * js event.userJoined
     */
    @JavascriptInterface
    void userJoined();

    /**
     * js event.jsReady
     */
    @JavascriptInterface
    void jsReady();

    /**
     * js event.bootstrapped
     */
    @JavascriptInterface
    void bootstrapped(String webStatics, String purchaseId);

    /**
     * js event.appcontrol.destroy
     */
    @JavascriptInterface
    void destroy();

    /**
     * js event.appcontrol.refresh
     */
    @JavascriptInterface
    void refresh();

    /**
     * js event.getIsWifiOnly
     */
    @JavascriptInterface
    void getIsWifiOnly();

    /**
     * Fed by the web event setUserClassroomMode with its "mode" field, which may be null.
     */
    @JavascriptInterface
    void setClassroomMode(String classroomMode);

    /**
     * Gets the value already converted from the page's "isWifiOnly" field.
     */
    @JavascriptInterface
    void setIsWifiOnly(boolean isWifiOnly);

}
