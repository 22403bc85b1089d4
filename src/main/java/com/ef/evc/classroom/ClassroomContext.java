/*
 * Acts as a process-wide static registry for the classroom's collaborators: callbacks, providers,
 * handlers, the application Context, the build config and bootstrap info. Any code can reach them
 * through static getters. Setters treat null in three ways: the tips, dialog and text providers
 * fall back to a default; the domain fetcher, application context, techcheck handler, build config
 * and bootstrap info throw RuntimeException; every other setter stores null as given. Each getter
 * returns null until its setter runs, including those with defaults. init must run before code
 * that needs the context or LocalPathResolver. No field is volatile or guarded by a lock.
 */
package com.ef.evc.classroom;

import android.content.Context;

import com.ef.evc.classroom.common.LocalPathResolver;
import com.ef.evc.classroom.demo.EvcDemoState;
import com.ef.evc.classroom.dialogs.EvcDialog;
import com.ef.evc.classroom.dialogs.EvcDialogBase;
import com.ef.evc.classroom.dialogs.IEvcDialogProvider;
import com.ef.evc.classroom.event.EventDispatcher;
import com.ef.evc.classroom.handlers.IEvcDomainFetcher;
import com.ef.evc.classroom.localization.DefaultBlurbTextProvider;
import com.ef.evc.classroom.localization.ITextProvider;
import com.ef.evc.classroom.logs.ICustomizedClassroomLogger;
import com.ef.evc.classroom.main.IClassroomCallback;
import com.ef.evc.classroom.main.IExitGLHandler;
import com.ef.evc.classroom.main.customize.IClassroomCustomizeHandler;
import com.ef.evc.classroom.main.tipsview.DefaultTipsInfoProvider;
import com.ef.evc.classroom.main.tipsview.ITipsInfoProvider;
import com.ef.evc.classroom.retrofit.IRetrofitProvider;
import com.ef.evc.classroom.rtccheck.ILoadTechcheckMediaStateHandler;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;
import com.ef.evc.classroom.tracking.ILeakWatchHandler;

public class ClassroomContext {

    private static IClassroomCallback mClassroomCallback;
    private static IEvcDomainFetcher mEvcDomainFetcher;
    private static ITipsInfoProvider mTipsInfoProvider;
    private static ILoadTechcheckMediaStateHandler mLoadTechcheckStateInfoHandler;
    private static IRetrofitProvider mRetrofitProvider;
    private static CrashlyticWrapper.IAnswerProxy mAnswerProxy;
    private static IEvcDialogProvider mEvcDialogProvider;
    private static Context mContext;
    private static EventDispatcher.IEventHandler mEventHandler;
    private static ITextProvider mTextProvider;
    private static AppBuildConfig mAppBuildConfig;
    private static IClassroomCustomizeHandler mClassroomCustomizeHandler;
    private static ICustomizedClassroomLogger mLogger;
    /**
     * Public mutable flags that default to false; destroy leaves them unchanged.
     */
    public static boolean showLocalVideo;
    public static boolean enableTrafficeStats;
    private static IExitGLHandler mExitGLHandler;
    private static ILeakWatchHandler mLeakWatchHandler;

    private static UserBootstrapInfo mUserBootstrapInfo;

    /**
     * A null argument installs a fresh DefaultTipsInfoProvider on each call, so after any call
     * this getter never returns null.
     */
    public static void setTipsInfoProvider(ITipsInfoProvider tipsInfoProvider) {
        if (tipsInfoProvider != null) {
            mTipsInfoProvider = tipsInfoProvider;
        } else {
            mTipsInfoProvider = new DefaultTipsInfoProvider();
        }
    }

    public static ITipsInfoProvider getTipsInfoProvider() {
        return mTipsInfoProvider;
    }

    /**
     * Throws on null, so once set the fetcher can only be cleared by destroy.
     */
    public static void setEvcDomainFetcher(IEvcDomainFetcher evcDomainFetcher) {
        if (evcDomainFetcher != null) {
            mEvcDomainFetcher = evcDomainFetcher;
        } else {
            throw new RuntimeException("IEvcDomainFetcher is required");
        }
    }

    public static IEvcDomainFetcher getEvcDomainFetcher() {
        return mEvcDomainFetcher;
    }

    public static void setClassroomCallback(IClassroomCallback mIClassroomCallback) {
        mClassroomCallback = mIClassroomCallback;
    }

    public static IClassroomCallback getClassroomCallback() {
        return mClassroomCallback;
    }

    /**
     * On null, installs an anonymous provider that builds a new EvcDialog on each getEvcDialog
     * call, using the Context passed to that call.
     */
    public static void setEvcDialogProvider(IEvcDialogProvider evcDialogProvider) {
        if (evcDialogProvider != null) {
            mEvcDialogProvider = evcDialogProvider;
        } else {
            mEvcDialogProvider = new IEvcDialogProvider() {

                @Override
                public EvcDialogBase getEvcDialog(Context context) {
                    return new EvcDialog(context);
                }
            };
        }
    }

    public static IEvcDialogProvider getEvcDialogProvider() {
        return mEvcDialogProvider;
    }

    /**
     * Throws on null; init relies on this to stop before it dereferences the context.
     */
    public static void setApplicationContext(Context applicationContext) {
        if (applicationContext != null) {
            mContext = applicationContext;
        } else {
            throw new RuntimeException("ApplicationContext is required.");
        }
    }

    public static Context getApplicationContext() {
        return mContext;
    }

    public static IRetrofitProvider getRetrofitProvider() {
        return mRetrofitProvider;
    }

    public static void setRetrofitProvider(IRetrofitProvider retrofitProvider) {
        mRetrofitProvider = retrofitProvider;
    }

    public static void setAnswerProxy(CrashlyticWrapper.IAnswerProxy answerProxy) {
        mAnswerProxy = answerProxy;
    }

    public static CrashlyticWrapper.IAnswerProxy getAnswerProxy() {
        return mAnswerProxy;
    }

    public static void setLoadTechcheckStateInfoHandler(ILoadTechcheckMediaStateHandler loadMediaStateInfoHandler) {
        if (loadMediaStateInfoHandler != null) {
            mLoadTechcheckStateInfoHandler = loadMediaStateInfoHandler;
        } else {
            throw new RuntimeException("loadMediaStateInfoHandler is required.");
        }
    }

    public static ILoadTechcheckMediaStateHandler getLoadTechcheckStateInfoHandler() {
        return mLoadTechcheckStateInfoHandler;
    }

    public static void setEventHandler(EventDispatcher.IEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public static EventDispatcher.IEventHandler getEventHandler() {
        return mEventHandler;
    }

    /**
     * A null argument falls back to the shared DefaultBlurbTextProvider instance instead of
     * leaving the provider unset.
     */
    public static void setTextProvider(ITextProvider textProvider) {
        if (textProvider != null) {
            mTextProvider = textProvider;
        } else {
            mTextProvider = DefaultBlurbTextProvider.getInstance();
        }
    }

    public static ITextProvider getTextProvider() {
        return mTextProvider;
    }

    public static void setAppBuildConfig(AppBuildConfig appBuildConfig) {
        // A null config throws first. A null or empty APP_IDENTIFIER then throws before the
        // assignment, so a rejected config, for example one with APP_IDENTIFIER "", never replaces
        // the stored one.
        if (appBuildConfig != null) {
            // APP identifier，长度需要在 1-5 个字符
            if (appBuildConfig.APP_IDENTIFIER == null || appBuildConfig.APP_IDENTIFIER.isEmpty()) {
                throw new RuntimeException("APP_IDENTIFIER is required and length should between 1 and 5.");
            }

            // Stores the caller's object, not a copy, so later writes to its public fields show up
            // through getAppBuildConfig.
            mAppBuildConfig = appBuildConfig;
        } else {
            throw new RuntimeException("AppBuildConfig is required.");
        }
    }

    public static AppBuildConfig  getAppBuildConfig() {
        return mAppBuildConfig;
    }

    /**
     * Throws on null; only destroy clears the stored bootstrap info.
     */
    public static void setUserBootstrapInfo(UserBootstrapInfo userBootstrapInfo) {
        if (userBootstrapInfo != null) {
            mUserBootstrapInfo = userBootstrapInfo;
        } else {
            throw new RuntimeException("UserBootstrapInfo is required.");
        }
    }

    public static UserBootstrapInfo getUserBootstrapInfo() {
        return mUserBootstrapInfo;
    }

    public static void setClassroomCustomizeHandler(IClassroomCustomizeHandler classroomCustomizeHandler) {
        mClassroomCustomizeHandler = classroomCustomizeHandler;
    }

    public static IClassroomCustomizeHandler getClassroomCustomizeHandler() {
        return mClassroomCustomizeHandler;
    }

    /**
     * The logger is stored first and then init() is called on each non-null logger, including one
     * set again. A replaced logger gets no further call from here.
     */
    public static void setCustomizedClassroomLogger(ICustomizedClassroomLogger logger) {
        mLogger = logger;
        if (mLogger != null) {
            mLogger.init();
        }
    }

    public static ICustomizedClassroomLogger getCustomizedClassroomLogger() {
        return mLogger;
    }

    public static void setExitGLHandler(IExitGLHandler exitGLHandler) {
        mExitGLHandler = exitGLHandler;
    }

    public static IExitGLHandler getExitGLHandler() {
        return mExitGLHandler;
    }

    public static void setLeakWatchHandler(ILeakWatchHandler leakWatchHandler) {
        mLeakWatchHandler = leakWatchHandler;
    }

    public static ILeakWatchHandler getLeakWatchHandler() {
        return mLeakWatchHandler;
    }

    /**
     * Clears only the context, domain fetcher, techcheck handler and bootstrap info, plus the demo
     * state. Every other field keeps its value, and getApplicationContext returns null until init
     * or setApplicationContext runs again.
     */
    public static void destroy() {
        mContext = null;
        mEvcDomainFetcher = null;
        mLoadTechcheckStateInfoHandler = null;
        mUserBootstrapInfo = null;
        EvcDemoState.clearCurrentState();
    }

    /**
     * setApplicationContext runs first, so a null appContext throws its RuntimeException before
     * appContext.getFilesDir() would throw NullPointerException. The files directory path is then
     * handed to LocalPathResolver.
     */
    public static void init(Context appContext) {
        setApplicationContext(appContext);
        LocalPathResolver.init(appContext.getFilesDir().getPath());
    }
}
