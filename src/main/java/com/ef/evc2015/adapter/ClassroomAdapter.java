/*
 * Wires the host app's services into the classroom module. initialize builds an EvcLauncher from a
 * set of small adapters (Retrofit, logging, Firebase events, localized text, user bootstrap URLs,
 * dialogs, tips, tech-check media state) and registers it with the Agora engine. launchClassroom
 * and launchTechcheck then forward to that launcher. One process-wide instance is reached through
 * getInstance. The initialized flag turns true only after both the build and the registration
 * succeed, so callers use ensureClassroomInitialized before launching. A failed build is logged,
 * and the next ensure call tries again.
 */
package com.ef.evc2015.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ef.evc.agora.AgoraExtensions;
import com.ef.evc.classroom.AppBuildConfig;
import com.ef.evc.classroom.EvcLauncher;
import com.ef.evc.classroom.UserBootstrapInfo;
import com.ef.evc.classroom.dialogs.EvcDialogBase;
import com.ef.evc.classroom.dialogs.IEvcDialogProvider;
import com.ef.evc.classroom.event.EventDispatcher;
import com.ef.evc.classroom.localization.ITextProvider;
import com.ef.evc.classroom.logs.ICustomizedClassroomLogger;
import com.ef.evc.classroom.main.EnterClassParams;
import com.ef.evc.classroom.main.IExitGLHandler;
import com.ef.evc.classroom.retrofit.IRetrofitProvider;
import com.ef.evc.classroom.rtccheck.ILoadTechcheckMediaStateHandler;
import com.ef.evc.classroom.rtccheck.TechCheckConfigBase;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;
import com.ef.evc.classroom.tracking.ILeakWatchHandler;
import com.ef.evc2015.AppConfig;
import com.ef.evc2015.EvcManager;
import com.ef.evc2015.event.WifiOnlyChangedEvent;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.LeakCanaryWrapper;
import com.ef.evc2015.view.EvcDialog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * This is the adapter between UI client apps and Classroom module.
 */

public class ClassroomAdapter {

    private final static String TAG = "ClassroomAdapter";

    /**
     * Identifier copied into the build config's APP_IDENTIFIER field.
     */
    final static private String APP_ID = "engage";

    private static ClassroomAdapter instance;

    /**
     * Volatile so that a thread calling ensureClassroomInitialized sees the value written by the
     * thread that finished initialize.
     */
    private volatile boolean initialized;

    /**
     * Assigned only in initialize; launchClassroom and launchTechcheck dereference it, so they
     * need a completed initialize first.
     */
    private EvcLauncher launcher;

    private AppBuildConfig buildConfig;

    /**
     * Double-checked creation: the outer null check skips locking once an instance exists, and the
     * inner check under the class lock stops two first callers from each creating one.
     */
    public static ClassroomAdapter getInstance() {
        if (instance == null) {
            synchronized (ClassroomAdapter.class) {
                if (instance == null) {
                    instance = new ClassroomAdapter();

                }
            }
        }

        return instance;
    }

    private ITextProvider createTextProvider() {
        return new ClassroomTextProvider();
    }

    /**
     * Copies the logged-in user's member id, tracking switch and bootstrap endpoints (EVC API,
     * etown tracking, static resources) into the object the classroom module reads. It needs
     * User.getCurrentUser() to have a loaded bootstrapResponse; a missing section throws inside
     * initialize's try block, where it is caught and logged.
     */
    private UserBootstrapInfo createUserBootstrapInfo() {
        UserBootstrapInfo bootstrapInfo = new UserBootstrapInfo();
        bootstrapInfo.memberId = User.getCurrentUser().getMemberId();
        bootstrapInfo.enableOmniture = User.isOmnitureTrackingEnabled();
        bootstrapInfo.webBootstrapUrl = User.getCurrentUser().bootstrapResponse.evcApi.webBootstrapUrl;
        bootstrapInfo.evcLoggingUrl = User.getCurrentUser().bootstrapResponse.evcApi.loggingUrl;
        bootstrapInfo.getClientVersionUrl = User.getCurrentUser().bootstrapResponse.evcApi.getClientVersionUrl;
        bootstrapInfo.evcTrackingDomain = User.getCurrentUser().bootstrapResponse.etownApi.evcTrackingDomain;
        bootstrapInfo.behaviorTrackingUrl = User.getCurrentUser().bootstrapResponse.etownApi.behaviorTrackingUrl;
        bootstrapInfo.classTrackingUrl = User.getCurrentUser().bootstrapResponse.etownApi.classTrackingUrl;
        bootstrapInfo.visitorTrackingUrl = User.getCurrentUser().bootstrapResponse.etownApi.visitorTrackingUrl;
        bootstrapInfo.resourceCdnDomain = User.getCurrentUser().bootstrapResponse.staticResource.resourceCdnDomain;
        bootstrapInfo.webResourceVersionUrl = User.getCurrentUser().bootstrapResponse.staticResource.webResourceVersionUrl;
        return bootstrapInfo;
    }

    /**
     * Runs initialize only while the flag is false, so calls after a success do nothing and calls
     * after a failure try again.
     */
    public void ensureClassroomInitialized() {
        if (!initialized) {
            initialize();
        }
    }

    /**
     * Returns buildConfig when it is non-null; otherwise it builds a new AppBuildConfig with fixed
     * values on every call.
     */
    public AppBuildConfig getAppBuildConfig() {
        if (buildConfig != null) {
            return buildConfig;
        }
        AppBuildConfig config = new AppBuildConfig();
        config.APPLICATION_ID = "engage";
        config.BUILD_TYPE = "release";
        config.DEBUG = false;
        config.FLAVOR = "qa-debug";
        config.VERSION_CODE = 2109131031;
        config.VERSION_NAME = "3.1.0.3300";
        config.TARGET_APPSTORE = "None";
        config.APP_IDENTIFIER = APP_ID;
        config.APP_TRACKING_IDENTITY_PREFIX = "";
        return config;
    }

    /**
     * Every create helper runs here, so each launcher gets its own adapter instances. A second
     * successful initialize replaces the launcher and registers the new one with Agora.
     */
    public void initialize() {
        try {
            launcher = new EvcLauncher.Builder(EvcManager.Companion.getApplicationContext())
                                       .setRetrofitProvider(createRetrofitProvider())
                                       .setCustomizedClassroomLogger(createClassroomLogger())
                                       .setCrashlyticAnswerProxy(createAnswerProxy())
                                       .setTextProvider(createTextProvider())
                                       .setEventHandler(createEventHandler())
                                       .setUserBootstrapInfo(createUserBootstrapInfo())
                                       .setEvcDomainFetcher(new EvcDomainFetcher())
                                       .setLeakWatchHandler(createLeakWatchHandler())
                                       .setExitGLHandler(createExitGLHandler())
                                       .setLoadTechcheckStateInfoHandler(createTechcheckStateHandler())
                                       .setAppBuildConfig(getAppBuildConfig())
                                       .setEvcDialogProvider(createDialogProvider())
                                       .setTipsInfoProvider(new ClassroomTipsProvider())
                                       .setClassroomCustomizeHandler(new ClassroomCustomizeHandler())
                                       .setTrafficStats(AppConfig.enableTrafficeStats(EvcManager.Companion.getApplicationContext()),
                                                        AppConfig.showLocalVideo(EvcManager.Companion.getApplicationContext()))
                                       .build();
            AgoraExtensions.registerAgoraEngine(launcher);
            // Set after registration, so an exception from the builder or from registerAgoraEngine
            // leaves the flag false and a later ensureClassroomInitialized builds again.
            initialized = true;
        } catch (Exception e){
            Log.e(TAG, "initialize EvcLauncher failed", e);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Lets the module obtain Retrofit instances from the app's RetrofitManager for whatever base
     * URL and read timeout it asks for.
     */
    private IRetrofitProvider createRetrofitProvider() {
        return new IRetrofitProvider() {
            @Override
            public Retrofit getRetrofit(String urlBase, int readTimeout) {
                return RetrofitManager.build(urlBase, readTimeout);
            }
        };
    }

    private ILoadTechcheckMediaStateHandler createTechcheckStateHandler() {
        return new TechcheckMediaStateFetchHandler();
    }

    private ICustomizedClassroomLogger createClassroomLogger() {
        return new ClassroomLogger();
    }

    private CrashlyticWrapper.IAnswerProxy createAnswerProxy() {
        return new CrashlyticAnswerProxy();
    }

    /**
     * Only WifiOnlyChanged is forwarded, as a WifiOnlyChangedEvent on the default EventBus; any
     * other event value falls through the switch and is dropped.
     */
    private EventDispatcher.IEventHandler createEventHandler() {
        return new EventDispatcher.IEventHandler() {
            @Override
            public void handle(EventDispatcher.EventEnum event) {
                switch (event) {
                    case WifiOnlyChanged:
                        EventBus.getDefault().post(new WifiOnlyChangedEvent());
                        break;
                }
            }
        };
    }

    private IExitGLHandler createExitGLHandler() {
        return new ExitGLHandler();
    }

    /**
     * Passes objects the classroom module wants watched to the LeakCanaryWrapper singleton.
     */
    private ILeakWatchHandler createLeakWatchHandler() {
        return new ILeakWatchHandler() {
            @Override
            public void watch(Object obj) {
                LeakCanaryWrapper.getInstance().watch(obj);
            }
        };
    }

    /**
     * Gives the module the app's EvcDialog, built for the context it passes in.
     */
    private IEvcDialogProvider createDialogProvider() {
        return new IEvcDialogProvider() {
            @Override
            public EvcDialogBase getEvcDialog(Context context) {
                return new EvcDialog(context);
            }
        };
    }

    /**
     * Passes true as the launcher's third argument and forwards requestCode unchanged.
     */
    public void launchClassroom(Activity act, EnterClassParams params, int requestCode) {
        launcher.launchClassroom(act, params, true, requestCode);
    }

    public void launchTechcheck(Activity act, TechCheckConfigBase config, int requestCode) {
        launcher.launchTechcheck(act, config, requestCode);
    }

}
