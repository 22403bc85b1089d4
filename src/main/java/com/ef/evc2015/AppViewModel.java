/*
 * Singleton holding the application context that, once login and bootstrap results sit on the
 * current User, sends visitor tracking and starts the event queue. processBootstrapResponse builds
 * visitor data from the member id, session uuid, partner code, country code and the default
 * WebView user agent. It sends that data asynchronously, then loads and starts the EventQueue.
 */
package com.ef.evc2015;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.ef.evc.classroom.tracking.EtownTrackingHelper;
import com.ef.evc.classroom.tracking.EtownTrackingService;
import com.ef.evc2015.eventqueue.EventQueue;
import com.ef.evc2015.retrofit.model.BootstrapResponse;
import com.ef.evc2015.retrofit.model.LoginResponse;
import com.ef.evc2015.user.Session;
import com.ef.evc2015.user.User;

import java.util.Map;

public class AppViewModel {
    public static final int REQUEST_CODE_SETTING_PERMISSION = 100;
    public static final int REQUEST_CODE_TECH_CHECK = 101;
    public static final int REQUEST_CODE_SURVEY = 102;
    public static final int REQUEST_CODE_ROTATE_ACTIVITY = 10000;

    private Context appContext;
    private static AppViewModel instance;
    private String userAgent;

    /**
     * getInstance passes the application context, so the singleton does not keep an activity
     * alive.
     */
    private AppViewModel(Context app) {
        this.appContext = app;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized AppViewModel getInstance(Context app) {
        if (instance == null) {
            instance = new AppViewModel(app.getApplicationContext());
        }
        return instance;
    }

    /**
     * Needs the current User to carry both loginResponse and a bootstrapResponse with userContext;
     * any of them null makes this throw.
     */
    public void processBootstrapResponse() {
        LoginResponse response = User.getCurrentUser().loginResponse;
        BootstrapResponse br = User.getCurrentUser().bootstrapResponse;
        // The tracking service is initialised before the visitor data is sent.
        EtownTrackingHelper.tryInitTrackingServiceByUser();
        String memberId = response.memberId;

        String uuid = Session.getInstance().getUuid();
        BootstrapResponse.UserContext context = br.userContext;


        Map<String, String> visitorData = EtownTrackingHelper.generateVisitorData(memberId, uuid, context.partnerCode, context.countryCode, getUserAgent());

        EtownTrackingService.getInstance().doVisitorTrackingAsync(visitorData);

        // Logs the field, which getUserAgent has just filled in while the visitor data was being
        // built.
        Log.i("AppViewModel", "Visitor Webview userAgent:" + userAgent);
        // Stored events are loaded before the queue is started.
        EventQueue.getInstance().tryLoadEvents();
        EventQueue.getInstance().start();
    }

    /**
     * Looked up once and cached; synchronized so that concurrent first calls do only one lookup.
     */
    private synchronized String getUserAgent() {
        if (userAgent == null) {
            userAgent = WebSettings.getDefaultUserAgent(appContext);
        }
        return userAgent;
    }

}
