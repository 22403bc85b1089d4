/*
 * Assembles an EvcLauncher from demo collaborators and then starts three screens from it.
 * startDemo passes each create* result into the launcher builder, so the builder gets fresh
 * objects on every call. Many of those objects are placeholders whose methods do nothing, return
 * null or report failure. The Retrofit provider, text provider and dialog provider produce working
 * instances. The built launcher is kept in a static field shared by all instances, and the three
 * launch calls run in a fixed order right after building.
 */
package com.ef.evc.classroom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ef.evc.classroom.dialogs.EvcDialog;
import com.ef.evc.classroom.dialogs.EvcDialogBase;
import com.ef.evc.classroom.dialogs.IEvcDialogProvider;
import com.ef.evc.classroom.event.EventDispatcher;
import com.ef.evc.classroom.handlers.IEvcDomainFetcher;
import com.ef.evc.classroom.localization.BlurbTextProvider;
import com.ef.evc.classroom.localization.ITextProvider;
import com.ef.evc.classroom.logs.ICustomizedClassroomLogger;
import com.ef.evc.classroom.main.EnterClassParams;
import com.ef.evc.classroom.main.IExitGLHandler;
import com.ef.evc.classroom.main.customize.DefaultCustomizeHandler;
import com.ef.evc.classroom.main.tipsview.DefaultTipsInfoProvider;
import com.ef.evc.classroom.retrofit.IRetrofitProvider;
import com.ef.evc.classroom.rtccheck.ILoadTechcheckMediaStateHandler;
import com.ef.evc.classroom.rtccheck.TechCheckConfigBase;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;
import com.ef.evc.classroom.tracking.ILeakWatchHandler;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvcLauncherDemo {
    private static final String TAG = "EvcLauncherDemo";

    /**
     * Static, so it is shared by all EvcLauncherDemo instances, and each successful startDemo
     * build replaces the launcher built before.
     */
    private static EvcLauncher launcher;

    /**
     * Returns a fresh config with its public fields set by hand: a non-debug "release" build with
     * an empty flavor and the store identifier "googlePlay".
     */
    private AppBuildConfig createAppBuildConfig(){
        AppBuildConfig appBuildConfig = new AppBuildConfig();
        {
            //产品id和发布渠道
            appBuildConfig.APPLICATION_ID = "com.ef.evc.classroom";
            appBuildConfig.BUILD_TYPE = "release";
            appBuildConfig.DEBUG = false;
            appBuildConfig.FLAVOR = "";
            appBuildConfig.VERSION_CODE = 2007271144;
            appBuildConfig.VERSION_NAME = "2.3.6";

            //应用商店标识
            appBuildConfig.TARGET_APPSTORE = "googlePlay";
        }
        return appBuildConfig;
    }


    /**
     * Each getRetrofit call builds a new OkHttpClient and Retrofit. timeout is in seconds and
     * covers both reading and connecting, while the write timeout keeps OkHttp's default. Bodies
     * are converted with Gson and calls go through the RxJava call adapter. Retrofit rejects a
     * baseUrl whose path does not end in a slash, and relative paths such as "loadstate" resolve
     * under it.
     */
    private IRetrofitProvider createRetrofitProvider(){
        return new IRetrofitProvider() {
            @Override
            public Retrofit getRetrofit(String baseUrl, int timeout) {
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .readTimeout(timeout, TimeUnit.SECONDS)
                        .connectTimeout(timeout,TimeUnit.SECONDS)
                        .build();

                return  new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
            }
        };
    }

    /**
     * Every method body is empty, so initialization, exception reports, user data for exception
     * logs and all five log levels are dropped.
     */
    private ICustomizedClassroomLogger createCustomizedClassroomLogger() {
        return new ICustomizedClassroomLogger() {
            @Override
            public void init() {
            }

            @Override
            public void postException(Context context, Throwable throwable) {
            }

            @Override
            public void putUserDataForLogException(Context context, String key, String value) {
            }

            @Override
            public void removeUserDataForLogException(Context context, String key) {
            }

            @Override
            public void logE(String tag, String log) {
            }

            @Override
            public void logI(String tag, String log) {
            }

            @Override
            public void logD(String tag, String log) {
            }

            @Override
            public void logW(String tag, String log) {
            }

            @Override
            public void logV(String tag, String log) {
            }
        };
    }


    /**
     * Returns null for every type, so this fetcher never supplies a domain.
     */
    private IEvcDomainFetcher createEvcDomainFetcher(){
        return new IEvcDomainFetcher() {
            @Override
            public String getEvcDomain(String type) {
                return null;
            }
        };
    }

    /**
     * Custom events are discarded.
     */
    private CrashlyticWrapper.IAnswerProxy createCrashlyticAnswerProxy(){
        return new CrashlyticWrapper.IAnswerProxy() {
            @Override
            public void logCustom(CrashlyticWrapper.CustomEvent event) {
            }
        };
    }

    /**
     * Constructing BlurbTextProvider reads the culture and the blurb asset through
     * ClassroomContext's application context, so that context must already be available when
     * startDemo runs.
     */
    private ITextProvider createTextProvider(){
        return new BlurbTextProvider();
    }

    /**
     * Matches only WifiOnlyChanged and does nothing for it; every other event falls through the
     * switch untouched.
     */
    private EventDispatcher.IEventHandler createEventHandler(){
        return new EventDispatcher.IEventHandler() {
            @Override
            public void handle(EventDispatcher.EventEnum event) {
                switch (event) {
                    case WifiOnlyChanged: {
                        break;
                    }
                }
            }
        };
    }

    /**
     * A default UserBootstrapInfo with no fields set here.
     */
    private UserBootstrapInfo createUserBootstrapInfo(){
        UserBootstrapInfo info = new UserBootstrapInfo();
        return info;
    }

    /**
     * Leak watching is a no-op, and targets are not tracked.
     */
    private ILeakWatchHandler createLeakWatchHandler(){
        return new ILeakWatchHandler() {
            @Override
            public void watch(Object target) {
            }
        };
    }

    /**
     * exitGL ignores both its source and its message.
     */
    private IExitGLHandler createExitGLHandler(){
        return new IExitGLHandler() {
            @Override
            public void exitGL(String source, String msg) {
            }
        };
    }

    /**
     * Reports failure to the callback synchronously on every call, before any media state is
     * loaded, so each caller gets a failure tagged "demo" with two empty strings.
     */
    private ILoadTechcheckMediaStateHandler createLoadTechcheckStateInfoHandler(){
        return new ILoadTechcheckMediaStateHandler() {
            @Override
            public void loadMediaStateInfo(Activity activity, TechCheckConfigBase configBase, ILoadMediaStateCallback callback) {
                callback.onFailure("","","demo");
            }
        };
    }

    /**
     * Hands out a new EvcDialog bound to the given context on each request.
     */
    private IEvcDialogProvider createEvcDialogProvider(){
        return new IEvcDialogProvider() {
            @Override
            public EvcDialogBase getEvcDialog(Context context) {
                return new EvcDialog(context);
            }
        };
    }


    public void startDemo(Activity activity){
        try {
            // Traffic stats are turned off with both flags false. An exception from any create*
            // call or from build is logged and swallowed, and launcher then keeps whatever value
            // it held before.
            launcher = new EvcLauncher.Builder(activity)
                    .setRetrofitProvider(createRetrofitProvider())
                    .setCustomizedClassroomLogger(createCustomizedClassroomLogger())
                    .setCrashlyticAnswerProxy(createCrashlyticAnswerProxy())
                    .setTextProvider(createTextProvider())
                    .setEventHandler(createEventHandler())
                    .setUserBootstrapInfo(createUserBootstrapInfo())
                    .setLeakWatchHandler(createLeakWatchHandler())
                    .setExitGLHandler(createExitGLHandler())
                    .setLoadTechcheckStateInfoHandler(createLoadTechcheckStateInfoHandler())
                    .setAppBuildConfig(createAppBuildConfig())
                    .setEvcDialogProvider(createEvcDialogProvider())
                    .setTipsInfoProvider(new DefaultTipsInfoProvider())
                    .setClassroomCustomizeHandler(new DefaultCustomizeHandler())
                        .setEvcDomainFetcher(createEvcDomainFetcher())
                    .setTrafficStats(false,false)
                    .build();
        }catch (Exception e){
            Log.e(TAG, "startDemo: build EvcLauncher failed",e);
        }

        //launch examples
        launcher.launchClassroomDemo(activity,"",true,1001);
        // The three launches pass distinct integers (1001, 1002, 1003), and the demo classroom and
        // tech check config use empty strings.
        launcher.launchTechcheck(activity,new TechCheckConfigBase("",1,"",""),1002);
        // EnterClassParams gets null for all three arguments, so no class details are supplied.
        launcher.launchClassroom(activity,new EnterClassParams(null,null,null),true,1003);

    }
}
