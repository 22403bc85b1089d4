/*
 * Typed app settings stored in BaseAppPreference's shared preferences file, plus an in-memory
 * authentication state. The constructor loads the web container version from stored JSON, or falls
 * back to a default from string resources. It then registers with the default EventBus, so
 * AuthenticatedEvent and AuthInvalidatedEvent set or clear authInfo on the main thread. Account
 * type, login info, bootstrap info, events and the new-house auth values go straight through the
 * base get and set helpers, and each write is committed at once.
 */
package com.ef.evc2015.duplication;

import android.text.TextUtils;

import com.ef.core.basecomponent.event.AuthInvalidatedEvent;
import com.ef.core.basecomponent.event.AuthenticatedEvent;
import com.ef.core.basecomponent.model.AuthInfo;
import com.ef.evc2015.EvcManager;
import com.ef.evc2015.R;
import com.ef.evc2015.retrofit.model.response.WebContainerVersion;
import com.ef.evc2015.user.User.AccountType;
import com.ef.evc2015.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppPreference extends BaseAppPreference {
    /**
     * SCHOOL_ACCESS_TOKEN, NEW_HOUSE_AUTH_INFO and SCHOOL_ID serve both as preference keys and as
     * the keys of the map from getNewHouseAuthInfo.
     */
    public static final String SCHOOL_ACCESS_TOKEN = "X-EF-ACCESS";
    public static final String NEW_HOUSE_AUTH_INFO = "Authorization";
    public static final String EFID = "newHouseAccessToken";
    public static final String SCHOOL_ID = "schoolId";

    private static final String USER_NAME = "username";
    private static final String USER_LOGIN_INFO = "userlogininfo";
    private static final String LAST_BOOTSTRAP_INFO = "lastbootsrapinfo";
    private static final String EVENTS = "events";
    private static final String ACCOUNT_TYPE = "accountType";

    private static final String KEY_DEFAULT_VIDEO_WIDTH = "defaultVideoWidth";
    private static final String KEY_DEFAULT_VIDEO_SIZE_RATIO = "defaultVideoSizeRatio";
    private static final String KEY_ONLY_WIFI = "onlyWifi";
    private static final String KEY_LAST_APP_DOWNLOADING_TASK_ID = "lastAppDownloadingTaskId";
    private static final String KEY_WEB_CONTAINER_VERSION = "webContainerVersion";

    /**
     * Hides BaseAppPreference.INSTANCE; getInstance here fills only this field.
     */
    protected static AppPreference INSTANCE;

    /**
     * Kept only in memory and changed only by the two EventBus handlers, so it starts null for
     * each new instance until an AuthenticatedEvent arrives.
     */
    private volatile AuthInfo authInfo;

    /**
     * Read once in the constructor; no method here writes it back to preferences.
     */
    private WebContainerVersion webContainerVersion;

    public AppPreference() {
        String string = get(KEY_WEB_CONTAINER_VERSION, "");
        if (TextUtils.isEmpty(string)) {
            webContainerVersion = new WebContainerVersion();
            webContainerVersion.setVersion(EvcManager.Companion.getApplicationContext().getString(R.string.default_web_container_version));
        } else {
            webContainerVersion = gson.fromJson(string, WebContainerVersion.class);
        }
        get(KEY_ONLY_WIFI, true);
        get(KEY_DEFAULT_VIDEO_WIDTH, 355);
        get(KEY_DEFAULT_VIDEO_SIZE_RATIO, (float) 3 / 4);

        // From here on the bus holds this object, and the handlers below can run.
        EventBus.getDefault().register(this);
    }

    public static AppPreference getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppPreference();
        }
        return INSTANCE;
    }

    @Override
    public void clear() {
        super.clear();
    }

    public AccountType getAccountType() {
        // A missing key yields SCHOOL's ordinal and so SCHOOL; any other stored int counts as
        // NEW_HOUSE, so storing NEW_HOUSE's ordinal returns NEW_HOUSE.
        return get(ACCOUNT_TYPE, AccountType.SCHOOL.ordinal()) == AccountType.SCHOOL.ordinal() ? AccountType.SCHOOL : AccountType.NEW_HOUSE;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getEvents() {
        return get(EVENTS, null);
    }

    public String getLastBootstrapInfo() {
        return get(LAST_BOOTSTRAP_INFO, null);
    }

    public Map<String, String> getNewHouseAuthInfo() {
        // Each value is null when its key was never set.
        Map<String, String> map = new HashMap<>();
        map.put(NEW_HOUSE_AUTH_INFO, get(NEW_HOUSE_AUTH_INFO, null));
        map.put(SCHOOL_ACCESS_TOKEN, get(SCHOOL_ACCESS_TOKEN, null));
        map.put(SCHOOL_ID, get(SCHOOL_ID, null));
        return map;
    }

    public String getUserLoginInfo() {
        return get(USER_LOGIN_INFO, null);
    }

    public String getUsername() {
        return get(USER_NAME, "");
    }

    public WebContainerVersion getWebContainerVersion() {
        return webContainerVersion;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAuthInfo(AuthenticatedEvent event) {
        Logger.i("AppPref", ">>> account authenticated");
        authInfo = event.getAuthInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogout(AuthInvalidatedEvent event) {
        Logger.i("AppPref", ">>> account authentication invalidated");
        authInfo = null;
    }

    /**
     * Reflects only the last auth event received, not anything stored on disk.
     */
    public boolean isAuthenticated() {
        return authInfo != null;
    }

    @Override
    public void logout() {
        super.logout();
    }

    public void setAccountType(AccountType accountType) {
        // The null case resolves to set(String, String), and putString with null removes the key,
        // so the next getAccountType falls back to SCHOOL.
        if (accountType == null) {
            set(ACCOUNT_TYPE, null);
        } else {
            set(ACCOUNT_TYPE, accountType.ordinal());
        }
    }

    public void setEFID(String efid) {
        set(EFID, efid);
    }

    public void setEvents(String events) {
        set(EVENTS, events);
    }

    public void setLastBootstrapInfo(String lastBootstrapInfo) {
        set(LAST_BOOTSTRAP_INFO, lastBootstrapInfo);
    }

    /**
     * efId is stored under the SCHOOL_ACCESS_TOKEN key, not under EFID, so getNewHouseAuthInfo
     * returns it under that key.
     */
    public void setNewHouseAuthInfo(String token, String efId, String schoolId) {
        set(NEW_HOUSE_AUTH_INFO, token);
        set(SCHOOL_ACCESS_TOKEN, efId);
        set(SCHOOL_ID, schoolId);
    }

    public void setUserLoginInfo(String userLoginInfo) {
        set(USER_LOGIN_INFO, userLoginInfo);
    }

    public void setUsername(String username) {
        set(USER_NAME, username);
    }

}
