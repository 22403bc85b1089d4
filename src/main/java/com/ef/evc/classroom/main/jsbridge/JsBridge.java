/*
 * Receives calls from the page through the single trigger method, parses the JSON event data with
 * Gson and dispatches by event name to a handler. Each handler pulls typed fields or turns
 * fractional values into pixels, then calls one of four collaborators. Media, layout and RTC
 * events go to MediaConferenceBridge; app lifecycle, Wi-Fi-only and mode events go to
 * AppControlBridge; notification add and remove go to NotificationsBridge; path lookups go to
 * ResourcePathProviderBridge. Sizes and positions arrive as fractions of the WebView's current
 * width and height, so the results depend on the view having been laid out.
 */
package com.ef.evc.classroom.main.jsbridge;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.logs.FMLog;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.notifications.Notification;
import com.ef.evc.classroom.rtcProviders.RtcDataWrapper;
import com.ef.evc.classroom.rtcProviders.RtcManager;
import com.ef.evc.classroom.rtcProviders.agora.AgoraDataWrapper;
import com.ef.evc.classroom.rtcProviders.trtc.TrtcDataWrapper;
import com.ef.fmwrapper.model.MediaState;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Web ===> Android
 */
public class JsBridge {

    private final static String TAG = JsBridge.class.getSimpleName();

    public static final String JS_BRIDGE_TAG = "AndroidJsInterface";

    // webview & mediaConferenceBridge
    private WebView webView;
    /**
     * All four collaborators come from the constructor and are called without null checks.
     */
    private MediaConferenceBridge mediaConferenceBridge;
    private AppControlBridge appControlBridge;
    private NotificationsBridge notificationsBridge;
    private ResourcePathProviderBridge resourcePathProviderBridge;

    /**
     * Left and top cutoffs in pixels from the latest setVideoCutoff call; both are 0 until one
     * arrives.
     */
    private double _videoContainerLeftCutOff = 0;
    private double _videoContainerTopCutOff = 0;

    /**
     * Read once at construction, so it is not refreshed after a rotation.
     */
    private DisplayMetrics dimension;

    /**
     * Parses incoming event JSON and converts maps for the RTC provider setup.
     */
    private Gson gson;

    public JsBridge(WebView webView, MediaConferenceBridge mediaConferenceBridge, AppControlBridge appControlBridge, NotificationsBridge notificationsBridge, ResourcePathProviderBridge resourcePathProviderBridge) {
        this.webView = webView;
        this.mediaConferenceBridge = mediaConferenceBridge;
        this.appControlBridge = appControlBridge;
        this.notificationsBridge = notificationsBridge;
        this.resourcePathProviderBridge = resourcePathProviderBridge;

        dimension = DeviceSupport.getDeviceDisplayMetrics(webView.getContext());

        gson = new Gson();
    }

    /**
     * Width of the WebView as laid out; it is 0 before layout, which turns every fraction-based
     * width, x or cutoff into 0.
     */
    public int getWidth() {
        return webView.getWidth();
    }

    public int getHeight() {
        return webView.getHeight();
    }

    /**
     * adjust for notch screen
     *
     * @return if applied to phone with special notch, it will return statusBar height, otherwise return 0
     */
    private int getAdjustSizeForNotchScreen() {
        // Returns a non-zero value only when the device is in landscape and Utils reports a
        // special notch screen; the value is then the status bar height.
        return webView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && Utils.isSpecialNotchScreen(webView.getContext()) ? Utils.getStatusBarHeight(webView.getContext()) : 0;
    }

    /**
     * Gson's untyped parsing turns every JSON number into a Double, hence the cast. A missing key
     * gives 0, and a non-numeric value throws ClassCastException.
     */
    private Double getJsDataWithDefault(Map<Object, Object> map, Object key) {
        Double number = (Double) map.get(key);
        return number == null ? 0 : number;
    }

    /**
     * 更新数据
     */
    @SuppressWarnings("unchecked")
    public void onJsEventSetParticipants(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: setParticipants : " + map);
        // RtcManager converts the raw map into a participants wrapper before the media bridge sees
        // it.
        mediaConferenceBridge.onSetParticipants(RtcManager.extractSetParticipantDataWrapper(map));
    }

    public void onJsEventToggleVideoPods(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: toggleVideoPods : " + map);

        // The page must send "show" as a JSON boolean, because the value is unboxed directly.
        boolean show = (Boolean) map.get("show");

        mediaConferenceBridge.toggleVideoPods(show);
    }

    /**
     * notify event
     */
    public void onJsEventNotifyEvent(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: notifyEvent : " + map);

        // The type goes on as a plain string and is null if the key is absent.
        String eventType = (String) map.get("type");
        mediaConferenceBridge.notifyEvent(eventType);
    }


    /**
     * destroy the widget
     */
    public void onJsEventDestroy(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: destroy : " + map);

        mediaConferenceBridge.destroy();
    }


    /**
     * change the state of the widget
     */
    public void onJsEventSetState(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: setState : " + map);
        // The whole data map is converted into a MediaState.
        mediaConferenceBridge.onSetState(MediaState.toMediaState(map));
    }

    /**
     * change the secondary media state of the widget
     */
    @SuppressWarnings("unchecked")
    public void onJsEventSetSecondaryMediaStates(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: setSecondaryMediaStates : " + map);

        // Here the map is the first element of the array parsed in trigger. Its "state" is a
        // nested object, which Gson gives as a map.
        String contentId = (String) map.get("id");
        Map<Object, Object> state = (Map<Object, Object>) map.get("state");

        mediaConferenceBridge.onSetSecondaryMediaStates(contentId, MediaState.toMediaState(state));
    }

    /**
     * 设置宽度，返回一个绝对大小
     */
    public void onJsEventSetSize(String eventId, Map<Object, Object> map) {
        // Width arrives as a fraction of the view width; 0.25 on a 1200-pixel view gives 300. The
        // cast truncates, and the height argument is always 0.
        int webWidth = (int) (getWidth() * getJsDataWithDefault(map, "width"));

        FMLog.getInstance().i(TAG, "onCall: setSize : " + map);
        FMLog.getInstance().i(TAG, "onCall: width : " + webWidth);
        mediaConferenceBridge.setSize(webWidth, 0);
    }

    /**
     * 设置左上角的位置，返回绝对大小
     */
    public void onJsEventSetPosition(String eventId, Map<Object, Object> map) {
        Logger.i(TAG, "onCall: setPosition : " + map);

        DeviceSupport.isPhoneDevice(webView.getContext());

        // x and y scale by the view's width and height; x 0.1 and y 0.5 on a 1000 by 600 view give
        // (100, 300). Missing keys give 0.
        double webLeft = getWidth() * getJsDataWithDefault(map, "x");
        double webTop = getHeight() * getJsDataWithDefault(map, "y");

        Logger.i(TAG, "onCall: setPosition : x = " + webLeft + ", y = " + webTop);
        mediaConferenceBridge.setPosition((int) webLeft, (int) webTop);
    }

    /**
     * 设置视频区域的裁切，返回绝对大小
     */
    public void onJsEventSetVideoCutOff(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: setVideoCutoff : " + map);

        // Left and right scale by the view width, top and bottom by its height, and an absent key
        // gives 0; top 0.05 on an 800-pixel-high view gives 40.
        double _videoContainerLeftCutOff = map.containsKey("left") ? getWidth() * getJsDataWithDefault(map, "left") : 0;
        double _videoContainerRightCutOff = map.containsKey("right") ? getWidth() * getJsDataWithDefault(map, "right") : 0;
        double _videoContainerBottomCutOff = map.containsKey("bottom") ? getHeight() * getJsDataWithDefault(map, "bottom") : 0;
        double _videoContainerTopCutOff = map.containsKey("top") ? getHeight() * getJsDataWithDefault(map, "top") : 0;

        // Only left and top are kept on the instance; right and bottom stay local.
        this._videoContainerLeftCutOff = _videoContainerLeftCutOff;
        this._videoContainerTopCutOff = _videoContainerTopCutOff;

        Logger.i(TAG, "onCall: setVideoCutoff : _videoContainerLeftCutOff = " + _videoContainerLeftCutOff + ", _videoContainerTopCutOff = " + _videoContainerTopCutOff);
        // The arguments go in the order top, left, bottom, right, not the order in which they are
        // computed.
        mediaConferenceBridge.setVideoCutOff((int) _videoContainerTopCutOff, (int) _videoContainerLeftCutOff, (int) _videoContainerBottomCutOff, (int) _videoContainerRightCutOff);
    }

    /**
     * 设置effects
     */
    public void onJsEventSetEffects(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: setEffects : " + map);
        // The effects value is passed through as a raw string.
        String effects = (String) map.get("effects");
        mediaConferenceBridge.setEffects(effects);
    }

    /**
     * js初始化完毕
     */
    public void onJsEventReady(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: jsReady : " + map);
        appControlBridge.jsReady();
    }

    /**
     * mute audio
     */
    public void onJsEventMuteAudio(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: muteAudio : " + map);
        mediaConferenceBridge.muteAudio();
    }

    /**
     * resume audio
     */
    public void onJsEventResumeAudio(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: resumeAudio : " + map);
        mediaConferenceBridge.resumeAudio();
    }

    /**
     * mute video
     */
    public void onJsEventMuteVideo(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: muteVideo : " + map);
        mediaConferenceBridge.muteVideo();
    }

    /**
     * resume video
     */
    public void onJsEventResumeVideo(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: resumeVideo : " + map);
        mediaConferenceBridge.resumeVideo();
    }

    /**
     * toggle full screen
     */
    public void onJsEventToggleFullScreen(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: toggleFullscreen : " + map);
        // "enabled" must be a JSON boolean, because it is unboxed directly.
        boolean isFullscreen = (Boolean) map.get("enabled");
        mediaConferenceBridge.toggleFullScreen(isFullscreen);
    }

    /**
     * notification addEvent
     */
    @SuppressWarnings("unchecked")
    public void onJsEventAdd(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: add : " + map);

        String notificationId = (String) map.get("id");
        // Gson's untyped parsing gives nested objects as LinkedTreeMap, which is why the spec can
        // be cast to that type. The id from the data is set after the notification is built.
        LinkedTreeMap<Object, Object> spec = (LinkedTreeMap<Object, Object>) map.get("spec");

        Notification notification = new Notification(spec);
        notification.notificationId = notificationId;
        notificationsBridge.add(notification);

    }

    /**
     * notification removeEvent
     */
    public void onJsEventRemove(String eventId, Map<Object, Object> map) {
        String notificationId = (String) map.get("id");
        FMLog.getInstance().i(TAG, "onCall: remove : " + map);
        notificationsBridge.remove(notificationId);
    }

    /**
     * appcontrol destroy webview
     */
    public void onJsEventAppControlDestroy(String eventId, Map<Object, Object> map) {
        // Goes to the app bridge, whereas the plain destroy event goes to the media bridge.
        FMLog.getInstance().i(TAG, "onCall: appcontrol.destroy : " + map);
        appControlBridge.destroy();
    }

    /**
     * appcontrol refresh webview
     */
    public void onJsEventAppControlRefresh(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: appcontrol.refresh : " + map);
        appControlBridge.refresh();
    }

    /**
     * get full resource path
     */
    public void onJsEventGetFullPath(String eventId, Map<Object, Object> map) {
        // The page's eventId is passed on as the request id for the reply.
        String resourcePath = (String) map.get("resource");
        FMLog.getInstance().i(TAG, "onCall: resource.getfullpath : " + map + ", requiredUrlString = " + resourcePath);
        resourcePathProviderBridge.getFullPath(resourcePath, eventId);
    }

    /**
     * getIsWifiOnly
     */
    public void onJsEventGetWifiOnly(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: getIsWifiOnly : " + map);
        // Only signals the query; nothing is returned to the page from here.
        appControlBridge.getIsWifiOnly();
    }

    /**
     * setIsWifiOnly
     */
    public void onJsEventSetWifiOnly(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: setIsWifiOnly : " + map);
        // Going through toString lets both a JSON boolean and the string "true" (any case) give
        // true; any other value gives false, and a missing key throws NullPointerException.
        boolean isWifiOnly = Boolean.valueOf(map.get("isWifiOnly").toString());
        appControlBridge.setIsWifiOnly(isWifiOnly);
    }

    /**
     * 接入RTC云厂商的SDK初始化
     */
    public void onJsEventSetupRTCProvider(String eventId, Map<Object, Object> map) {
        // The same map is turned into a JSON tree twice: first into RtcProviderInfo to read the
        // provider name, then into the provider-specific RtcDataWrapper subclass chosen below.
        FMLog.getInstance().i(TAG, "onCall: setupRTCProvider : " + map);

        // parse providerInfo
        RtcManager.RtcProviderInfo providerInfo = gson.fromJson(gson.toJsonTree(map),
                RtcManager.RtcProviderInfo.class);
        // The provider name, compared case-insensitively, selects the wrapper class; a name other
        // than agora or trtc leaves clazz null.
        Class clazz = null;
        // select providerInfo
        if ("agora".equalsIgnoreCase(providerInfo.provider)) {
            clazz = AgoraDataWrapper.class;
        } else if ("trtc".equalsIgnoreCase(providerInfo.provider)) {
            clazz = TrtcDataWrapper.class;
        }
        // parse provider data
        RtcDataWrapper rtcDataWrapper = (RtcDataWrapper) gson.fromJson(gson.toJsonTree(map), clazz);

        mediaConferenceBridge.onSetupRtcProvider(rtcDataWrapper);
    }

    /**
     * 用户已加入
     */
    public void onJsEventUserJoined(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: userJoined : " + map);
        appControlBridge.userJoined();
    }

    /**
     * bootstrapped
     */
    public void onJsEventBootstrapped(String eventId, Map<Object, Object> map) {
        FMLog.getInstance().i(TAG, "onCall: bootstrapped : " + map);
        // The "template" and "audioChannel" fields are handed on as webStatics and purchaseId.
        String webStatics = (String) map.get("template");
        String purchaseId = (String) map.get("audioChannel");
        appControlBridge.bootstrapped(webStatics, purchaseId);
    }

    /**
     * 设置classroom mode
     */
    private void onJsEventSetClassroomMode(String eventId, Map<Object, Object> map) {
        // Reached only through trigger, for the event setUserClassroomMode.
        String classroomMode = (String) map.get("mode");
        appControlBridge.setClassroomMode(classroomMode);
    }

    /**
     * 若eventId为数字，转换为字符串
     */
    public String getEventId(Map<Object, Object> map) {
        // Gson reads a numeric eventId as a Double, so Utils.doubleConvert turns it into text. Any
        // other non-null value must be a String or the cast throws, and a missing key gives null.
        String eventId = null;
        Object eventIdObj = map.get("eventId");
        if (eventIdObj != null) {
            if (eventIdObj instanceof Double) {
                Double eventIdDouble = (Double) eventIdObj;
                if (eventIdDouble != null) {
                    eventId = Utils.doubleConvert(eventIdDouble);
                }
            } else {
                eventId = (String) eventIdObj;
            }
        }
        return eventId;
    }

    /**
     * The shape of most event payloads, {"data": {...}, "eventId": ...}; Gson fills the fields by
     * name.
     */
    public static class JsData {
        Map<Object, Object> data;
        String eventId;
    }

    /**
     * Used only for setSecondaryMediaStates, whose data is a JSON array.
     */
    public static class JsDataArray {
        ArrayList<Map<Object, Object>> data;
        String eventId;
    }

    /**
     * Web ===> Android
     * 根据eventName和eventData发起对应的native方法的调用
     */
    @JavascriptInterface
    public void trigger(String eventName, String eventData) {
        Log.d(TAG, "js bridge event:" + eventName + ", data=" + eventData);

        Map<Object, Object> data = null;
        String eventId = null;

        // -1 marks an unhandled event and reaches the default case of the second switch, so
        // nothing is called.
        int action = -1;

        // With null or empty eventData, data and eventId stay null but the handler still runs.
        // Handlers that only log and forward accept this; those that read fields from the map need
        // one.
        if (!TextUtils.isEmpty(eventData)) {
            // Only the first element of this event's array is used, so the array must hold at
            // least one element.
            if ("setSecondaryMediaStates".equalsIgnoreCase(eventName)) {
                JsDataArray jsDataArray = gson.fromJson(eventData, JsDataArray.class);
                data = jsDataArray.data.get(0);
                eventId = jsDataArray.eventId;
            } else {
                JsData jsData = gson.fromJson(eventData, JsData.class);
                data = jsData.data;
                eventId = jsData.eventId;
            }
        }

        // The switch on a String is case-sensitive and throws NullPointerException for a null
        // eventName. It only maps names to codes, and the second switch does the calls.
        switch (eventName) {
            case "setParticipants":
                action = 1;
                break;
            case "toggleVideoPods":
                action = 2;
                break;
            case "notifyEvent":
                action = 3;
                break;
            case "destroy":
                action = 4;
                break;
            case "setState":
                action = 5;
                break;
            case "setSecondaryMediaStates":
                action = 6;
                break;
            case "setSize":
                action = 7;
                break;
            case "setPosition":
                action = 8;
                break;

            case "setVideoCutoff":
                action = 9;
                break;
            case "setEffects":
                action = 10;
                break;
            case "muteAudio":
                action = 11;
                break;
            case "resumeAudio":
                action = 12;
                break;
            case "muteVideo":
                action = 13;
                break;
            case "resumeVideo":
                action = 14;
                break;
            case "toggleFullscreen":
                action = 15;
                break;
            case "add":
                action = 16;
                break;
            case "remove":
                action = 17;
                break;
            case "appcontrol.destroy":
                action = 18;
                break;
            case "appcontrol.refresh":
                action = 19;
                break;

            case "resource.getfullpath":
                action = 20;
                break;
            // Recognised, but action stays -1, so the event is ignored; no event maps to code 21.
            case "analytics.userAction":
                break;
            case "getIsWifiOnly":
                action = 22;
                break;
            case "setIsWifiOnly":
                action = 23;
                break;
            case "jsReady":
                action = 24;
                break;

            case "userJoined":
                action = 25;
                break;

            case "bootstrapped":
                action = 26;
                break;
            // The only event mapped to 0.
            case "setupRTCProvider":
                action = 0;
                break;

            case "setUserClassroomMode":
                action = 27;
                break;

            default:
        }
        switch (action) {
            case 0:
                onJsEventSetupRTCProvider(eventId, data);
                break;
            case 1:
                onJsEventSetParticipants(eventId, data);
                break;
            case 2:
                onJsEventToggleVideoPods(eventId, data);
                break;
            case 3:
                onJsEventNotifyEvent(eventId, data);
                break;
            case 4:
                onJsEventDestroy(eventId, data);
                break;
            case 5:
                onJsEventSetState(eventId, data);
                break;
            case 6:
                onJsEventSetSecondaryMediaStates(eventId, data);
                break;
            case 7:
                onJsEventSetSize(eventId, data);
                break;
            case 8:
                onJsEventSetPosition(eventId, data);
                break;
            case 9:
                onJsEventSetVideoCutOff(eventId, data);
                break;
            case 10:
                onJsEventSetEffects(eventId, data);
                break;
            case 11:
                onJsEventMuteAudio(eventId, data);
                break;
            case 12:
                onJsEventResumeAudio(eventId, data);
                break;
            case 13:
                onJsEventMuteVideo(eventId, data);
                break;
            case 14:
                onJsEventResumeVideo(eventId, data);
                break;
            case 15:
                onJsEventToggleFullScreen(eventId, data);
                break;
            case 16:
                onJsEventAdd(eventId, data);
                break;
            case 17:
                onJsEventRemove(eventId, data);
                break;
            case 18:
                onJsEventAppControlDestroy(eventId, data);
                break;
            case 19:
                onJsEventAppControlRefresh(eventId, data);
                break;
            case 20:
                onJsEventGetFullPath(eventId, data);
                break;

            case 22:
                onJsEventGetWifiOnly(eventId, data);
                break;
            case 23:
                onJsEventSetWifiOnly(eventId, data);
                break;

            case 24:
                onJsEventReady(eventId, data);
                break;

            case 25:
                onJsEventUserJoined(eventId, data);
                break;
            case 26:
                onJsEventBootstrapped(eventId, data);
                break;
            case 27:
                onJsEventSetClassroomMode(eventId, data);
                break;
            // Unhandled events end here without any call.
            default:
                return;
        }
    }
}
