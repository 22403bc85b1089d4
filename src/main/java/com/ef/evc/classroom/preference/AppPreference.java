/*
 * Keeps the classroom app's user settings and session data in the preference file that
 * BaseAppPreference manages, with typed getters and setters per key. Most values are read from
 * storage on every call. Wi-Fi-only, default video width, video size ratio and web container
 * version are loaded once in the constructor and cached in fields, which their setters update
 * together with storage. Turning Wi-Fi-only on or off also fires an app event and logs an
 * analytics event, and the web container version is stored as Gson JSON and parsed back on load.
 */
package com.ef.evc.classroom.preference;

import android.text.TextUtils;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.R;
import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.event.EventDispatcher;
import com.ef.evc.classroom.main.WebContainerVersion;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;

import java.util.HashMap;
import java.util.Map;

public class AppPreference extends BaseAppPreference {
    /**
     * These literals are the stored keys, so changing one leaves values saved under the old key
     * unread.
     */
    private static final String USER_NAME = "username";
    private static final String EVENTS = "events";
    private static final String ACCOUNT_TYPE = "accountType";
    private static final String KEY_ONLY_WIFI = "onlyWifi";
    private static final String KEY_DEFAULT_VIDEO_WIDTH = "defaultVideoWidth";
    private static final String KEY_DEFAULT_VIDEO_SIZE_RATIO = "defaultVideoSizeRatio";
    private static final String KEY_WEB_CONTAINER_VERSION = "webContainerVersion";
    private static final String USER_CLASSROOM_MODE = "userClassroomMode";
    private static final String LAST_BOOTSTRAP_INFO = "lastbootsrapinfo";
    private static final String USER_LOGIN_INFO = "userlogininfo";

    private static final String KEY_LAST_APP_DOWNLOADING_TASK_ID = "lastAppDownloadingTaskId";

    /**
     * Public so callers can look up entries in the map from getNewHouseAuthInfo, which uses these
     * same strings as its keys; EFID holds the storage key for the id, not the id itself.
     */
    public static final String SCHOOL_ACCESS_TOKEN = "X-EF-ACCESS";
    public static final String NEW_HOUSE_AUTH_INFO = "Authorization";
    public static final String EFID = "newHouseAccessToken";
    /**
     * The constructor overwrites these field defaults and passes the same fallbacks (true, 355,
     * 3/4 = 0.75f), so change both places together.
     */
    private boolean onlyWifi = true;
    private int defaultVideoWidth = 355;
    private float defaultVideoSizeRatio = (float) 3 / (float) 4;
    private WebContainerVersion webContainerVersion;

    /**
     * Separate from BaseAppPreference.INSTANCE, so the two getInstance methods each keep their own
     * object over the same stored file.
     */
    protected static AppPreference INSTANCE;

    public static AppPreference getInstance() {
        if (INSTANCE == null) {
            synchronized (AppPreference.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppPreference();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The superclass constructor runs first and loads userId. An empty or absent stored version
     * falls back to a new WebContainerVersion holding the version from string resources; otherwise
     * the JSON is parsed, and Gson throws if it is malformed.
     */
    public AppPreference() {
        String versionStr = get(KEY_WEB_CONTAINER_VERSION, "");
        if (TextUtils.isEmpty(versionStr)) {
            webContainerVersion = new WebContainerVersion();
            webContainerVersion.setVersion(ClassroomContext.getApplicationContext().getString(R.string.default_web_container_version));
        } else {
            webContainerVersion = gson.fromJson(versionStr, WebContainerVersion.class);
        }
        // The literal type of each fallback picks the typed overload, e.g. 355 reads an int and
        // 0.75f a float; a key stored with another type makes SharedPreferences throw
        // ClassCastException.
        onlyWifi = get(KEY_ONLY_WIFI, true);
        defaultVideoWidth = get(KEY_DEFAULT_VIDEO_WIDTH, 355);
        defaultVideoSizeRatio = get(KEY_DEFAULT_VIDEO_SIZE_RATIO, (float) 3 / (float) 4);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void logout() {
        super.logout();
    }

    public String getUsername() {
        return get(USER_NAME, "");
    }

    public void setUsername(String username) {
        set(USER_NAME, username);
    }

    public String getEvents() {
        return get(EVENTS, null);
    }

    public void setEvents(String eventsString) {
        set(EVENTS, eventsString);
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        // Cache and storage change before the event fires, so listeners that call isOnlyWifi see
        // the new value; the analytics event name then records on or off, together with the device
        // name.
        this.onlyWifi = onlyWifi;
        set(KEY_ONLY_WIFI, onlyWifi);
        EventDispatcher.triggerEvent(EventDispatcher.EventEnum.WifiOnlyChanged);
        if (onlyWifi) {
            CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Enable_Use_WiFi_Only")
                    .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
        } else {
            CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Disable_Use_WiFi_Only")
                    .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
        }
    }

    public int getDefaultVideoWidth() {
        return defaultVideoWidth;
    }

    public void setDefaultVideoWidth(int defaultVideoWidth) {
        this.defaultVideoWidth = defaultVideoWidth;
        set(KEY_DEFAULT_VIDEO_WIDTH, defaultVideoWidth);
    }

    public float getDefaultVideoSizeRatio() {
        return defaultVideoSizeRatio;
    }

    public void setDefaultVideoSizeRatio(float defaultVideoSizeRatio) {
        this.defaultVideoSizeRatio = defaultVideoSizeRatio;
        set(KEY_DEFAULT_VIDEO_SIZE_RATIO, defaultVideoSizeRatio);
    }

    /**
     * Parsing comes first, so malformed JSON throws before anything is stored and the cached value
     * stays as it was.
     */
    public void setWebContainerVersion(String webContainerVersionStr) {
        webContainerVersion = gson.fromJson(webContainerVersionStr, WebContainerVersion.class);
        set(KEY_WEB_CONTAINER_VERSION, webContainerVersionStr);
    }

    /**
     * Serialized with the same Gson instance the constructor uses to parse it back on the next
     * load.
     */
    public void setWebContainerVersion(WebContainerVersion webContainerVersion) {
        this.webContainerVersion = webContainerVersion;
        set(KEY_WEB_CONTAINER_VERSION, gson.toJson(webContainerVersion));
    }

    public WebContainerVersion getWebContainerVersion() {
        return webContainerVersion;
    }

    public String getUserClassroomMode() {
        return get(USER_CLASSROOM_MODE, "");
    }

    public void setUserClassroomMode(String userClassroomMode) {
        set(USER_CLASSROOM_MODE, userClassroomMode);
    }

    public String getLastBootstrapInfo() {
        return get(LAST_BOOTSTRAP_INFO, null);
    }

    public void setLastBootstrapInfo(String lastBootstrapInfo) {
        set(LAST_BOOTSTRAP_INFO, lastBootstrapInfo);
    }

    public long getLastApkDownloadingTaskId() {
        return get(KEY_LAST_APP_DOWNLOADING_TASK_ID, 0L);
    }

    public void setLastApkDownloadingTaskId(long lastApkDownloadingTaskId) {
        set(KEY_LAST_APP_DOWNLOADING_TASK_ID, lastApkDownloadingTaskId);
    }

    /**
     * A stored value may be an int: getString then throws ClassCastException, and the value is
     * reread as an int with default 1 and turned into text, e.g. stored 2 gives "2".
     * setAccountType always writes a string, so after any set the first branch succeeds.
     */
    public String getAccountType() {
        String type;
        try {
            type = get(ACCOUNT_TYPE, "");
        } catch (ClassCastException e) {
            type = String.valueOf(get(ACCOUNT_TYPE, 1));
        }
        return type;
    }

    public void setAccountType(String accountType) {
        set(ACCOUNT_TYPE, accountType);
    }

    public void setEFID(String efId) {
        set(EFID, efId);
    }

    public String getEFID() {
        return get(EFID, null);
    }

    public void setNewHouseAuthInfo(String authInfo, String schoolAcess) {
        set(NEW_HOUSE_AUTH_INFO, authInfo);
        set(SCHOOL_ACCESS_TOKEN, schoolAcess);
    }

    /**
     * Both keys are always present in the map; a value is null if it was never set or after
     * clearNewHouseAuthInfo.
     */
    public Map<String, String> getNewHouseAuthInfo() {
        Map<String, String> info = new HashMap<>();
        info.put(NEW_HOUSE_AUTH_INFO, get(NEW_HOUSE_AUTH_INFO, null));
        info.put(SCHOOL_ACCESS_TOKEN, get(SCHOOL_ACCESS_TOKEN, null));
        return info;
    }

    /**
     * Putting null removes the key in SharedPreferences, so later gets return their null default;
     * EFID is removed too, and other keys stay.
     */
    public void clearNewHouseAuthInfo() {
        set(NEW_HOUSE_AUTH_INFO, null);
        set(SCHOOL_ACCESS_TOKEN, null);
        set(EFID, null);
    }

    public String getUserLoginInfo() {
        return get(USER_LOGIN_INFO, null);
    }

    public void setUserLoginInfo(String loginInfo) {
        set(USER_LOGIN_INFO, loginInfo);
    }
}
