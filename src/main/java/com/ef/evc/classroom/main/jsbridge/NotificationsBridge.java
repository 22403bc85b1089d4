/*
 * Lets page JavaScript add a notification object or remove one by its string id, through
 * @JavascriptInterface methods.
 */
package com.ef.evc.classroom.main.jsbridge;

import android.webkit.JavascriptInterface;

import com.ef.evc.classroom.notifications.Notification;

public interface NotificationsBridge {
    @JavascriptInterface
    void remove(String id);

    @JavascriptInterface
    void add(Notification notification);
}
