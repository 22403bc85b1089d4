/*
 * Sends native events into the page by building a call to AndroidNativeInterface.send with an
 * event name and a payload, then running it on the WebView's thread. Each event method packs its
 * values into a map, a preformatted JSON literal or a quoted string, and then goes through
 * fireEvent, fireEventString or loadJavaScript. One Gson instance serializes the map payloads. The
 * WebView given to the constructor is used for every posted script.
 */
package com.ef.evc.classroom.main.jsbridge;

import android.os.Build;
import android.webkit.WebView;

import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.rtcProviders.RtcManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Android ===> Web  (webview调用js的callback)
 */

public class BridgeCallback {

    private final static String TAG = BridgeCallback.class.getSimpleName();

    private Gson gson;
    WebView webView;

    private final static String MEDIA_STATE_KEY = "id";
    private final static String SELF_VIDEO_MUTE_KEY = "muted";

    public BridgeCallback(WebView webView) {
        this.webView = webView;
        gson = new Gson();
    }

    /**
     * A null id gives a null map, so the event goes out with a literal null payload rather than an
     * empty object.
     */
    private static Map<String, Object> buildIdPayload(String id) {
        Map<String, Object> map = null;
        if (id != null) {
            map = new HashMap<>();
            map.put(MEDIA_STATE_KEY, id);
        }
        return map;
    }

    /**
     * 转义后放入js单引号字符串
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void fireEvent(String event, Map<String, Object> payload) {
        Logger.d(TAG, "fireEvent, event = " + event + ", payload = " + payload);
        String payloadString = null;
        if (payload != null) {
            payloadString = gson.toJson(payload);
        }
        // The payload is inserted as a JSON object literal, and a null payload becomes the bare
        // token null, e.g. send("ready", null); the event name is inserted as-is inside double
        // quotes.
        String script = String.format("AndroidNativeInterface.send(\"%s\", %s)", event, payloadString);
        loadJavaScript(script);
    }

    public void fireEventString(String event, String payload) {
        Logger.d(TAG, "fireEvent, event = " + event + ", payload = " + payload);
        // The payload arrives in the page as a single-quoted JS string. A null payload formats as
        // the text 'null', which is a string and not JS null.
        String script = String.format("AndroidNativeInterface.send(\"%s\", '%s')", event, escapeJsString(payload));
        loadJavaScript(script);
    }

    public void loadJavaScript(final String script) {
        // Posting to the WebView runs evaluateJavascript on the view's own thread, so this method
        // can be called from any thread; no result callback is registered.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.evaluateJavascript("javascript:" + script, null);
                }
            }
        });
    }

    /**
     * linkdown callback
     *
     * @param id:               state change media
     * @param forceLinkReRange: 是否需要重新加载状态
     */
    public void onLinkDown(String id, boolean forceLinkReRange) {
        Map<String, Object> map = new HashMap<>();
        // The id is put in even when it is null, unlike linkup and linkinit, which send a null
        // payload for a null id.
        map.put("id", id);
        map.put("ReloadingStateRequired", forceLinkReRange);

        fireEvent("linkdown", map);
    }

    /**
     * linkup callback
     *
     * @param id state change media
     */
    public void onLinkUp(String id) {
        fireEvent("linkup", buildIdPayload(id));
    }

    /**
     * linkinit callback
     *
     * @param id state change media
     */
    public void onLinkInit(String id) {
        fireEvent("linkinit", buildIdPayload(id));
    }

    /**
     * 本地视频mute状态
     */
    public void onLocalVideoMute(boolean muted) {
        Map<String, Object> map = new HashMap<>();
        map.put(SELF_VIDEO_MUTE_KEY, muted);
        fireEvent("muteSelfVideo", map);
    }

    /**
     * notification dismiss
     *
     * @param notifId dismiss的notification id
     */
    public void onNotificationDismiss(String notifId) {
        // The JSON is built by hand and then sent as a quoted string, so the page receives text it
        // must parse, e.g. {"notifId": "n1"}.
        String data = String.format("{\"notifId\": \"%s\"}", notifId);
        fireEventString("dismiss", data);
    }

    /**
     * notification ready
     */
    public void onNotificationReady() {
        fireEvent("ready", null);
    }

    /**
     * background事件
     */
    public void onBackground() {
        fireEvent("background", null);
    }

    /**
     * 双击事件
     */
    public void onDoubleClick() {
        fireEvent("doubleclick", null);
    }

    /**
     * 回调组件媒体状态信息
     */
    public void onUserGroupMediaMessage(String id, Map<String, Object> payload) {
        // A supplied map is changed in place by adding "id", so the caller's map must be mutable
        // and will hold the id afterwards.
        if (payload == null) {
            payload = buildIdPayload(id);
        } else {
            payload.put("id", id);
        }
        fireEvent("userGroupMediaMessage", payload);
    }

    /**
     * 本地网络质量
     */
    public void updateNetworkQuality(RtcManager.NetworkQuality uplinkNetworkQuality, RtcManager.NetworkQuality downlinkNetworkQuality) {
        // Quality levels go out as enum ordinals, so the order of the NetworkQuality constants
        // fixes the numbers the page sees; ordinals 1 and 2 give {"upload":1,"download":2}.
        String data = String.format("{\"upload\":%s,\"download\":%s}",
                uplinkNetworkQuality.ordinal(), downlinkNetworkQuality.ordinal());
        String script = String.format("AndroidNativeInterface.send(\"%s\", %s)", "localNetworkQuality", data);
        loadJavaScript(script);
    }

    public void setIsWifiOnly(boolean isWifiOnly) {
        Map<String, Object> data = new HashMap<>();
        data.put("isWifiOnly", isWifiOnly);
        fireEvent("setIsWifiOnly", data);
    }

    /**
     * 获取资源全路径
     *
     * @param fullPath
     * @param requestId
     */
    public void onGetFullResourcePath(String fullPath, String requestId) {
        // Appending the request id lets the page match this reply to its own request; for example,
        // id 7 gives resource.getfullpath_7.
        String eventName = "resource.getfullpath_" + requestId;
        fireEventString(eventName, fullPath);
    }

    /**
     * 本地音量
     */
    public void updateLocalMediaStats(double volume) {
        // The volume is appended with Double's text form, e.g. 0.5 gives {"audio": {"volume":
        // 0.5}}, and is sent as an object literal.
        String data = "{\"audio\"" + ": {\"volume\": " + volume + "}}";
        String script = String.format("AndroidNativeInterface.send(\"%s\", %s)", "localmediastats", data);
        loadJavaScript(script);
    }

    /**
     * Whether the headset in use has a microphone.
     */
    public void onHasMicChange(boolean hasMic) {
        Map<String, Object> map = new HashMap<>();
        map.put("hasMic", hasMic);
        fireEvent("hasmic", map);
    }
}
