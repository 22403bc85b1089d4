/*
 * Lets a host app configure and open the classroom. A Builder collects the host's context,
 * bootstrap info, build config, providers, handlers and traffic flags. The EvcLauncher constructor
 * passes every one of them to the static ClassroomContext and then starts logging, tracking,
 * preferences and connectivity. After that, IsAvailable checks that the required values came
 * through, and the launch methods open the classroom, demo or tech-check screens. setupDemoMode
 * switches UserBootstrapInfo to demo domains, so it has to run before launchClassroom builds its
 * URL.
 */
package com.ef.evc.classroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.demo.EvcDemoSettings;
import com.ef.evc.classroom.demo.EvcDemoState;
import com.ef.evc.classroom.demo.MediaStateLoader;
import com.ef.evc.classroom.dialogs.IEvcDialogProvider;
import com.ef.evc.classroom.event.EventDispatcher;
import com.ef.evc.classroom.handlers.IEvcDomainFetcher;
import com.ef.evc.classroom.localization.DefaultBlurbTextProvider;
import com.ef.evc.classroom.localization.ITextProvider;
import com.ef.evc.classroom.localization.TextProvider;
import com.ef.evc.classroom.logs.ICustomizedClassroomLogger;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.main.EnterClassParams;
import com.ef.evc.classroom.main.IClassroomCallback;
import com.ef.evc.classroom.main.IExitGLHandler;
import com.ef.evc.classroom.main.customize.IClassroomCustomizeHandler;
import com.ef.evc.classroom.main.tipsview.ITipsInfoProvider;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.retrofit.IRetrofitProvider;
import com.ef.evc.classroom.rtcProviders.IRtcProvider;
import com.ef.evc.classroom.rtcProviders.RtcManager;
import com.ef.evc.classroom.rtccheck.ILoadTechcheckMediaStateHandler;
import com.ef.evc.classroom.rtccheck.RtcCheckActivity;
import com.ef.evc.classroom.rtccheck.TechCheckConfigBase;
import com.ef.evc.classroom.service.ServiceProvider;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;
import com.ef.evc.classroom.tracking.EtownTrackingHelper;
import com.ef.evc.classroom.tracking.ILeakWatchHandler;
import com.google.gson.Gson;

/**
 * Keeps no fields of its own: every method either writes to ClassroomContext and other static
 * holders or reads from them, so two launchers share one configuration.
 */
public class EvcLauncher {
    /**
     * Each field starts as null and stays null unless its setter is called; build() does no
     * checking, so any missing values only show up later in IsAvailable.
     */
    public static class Builder {
        private Context mContext;
        private UserBootstrapInfo mUserBootstrapInfo;
        private ICustomizedClassroomLogger mCustomizedClassroomLogger;
        private IEvcDialogProvider mEvcDialogProvider;
        private EventDispatcher.IEventHandler mEventHandler;
        private ILoadTechcheckMediaStateHandler mLoadTechcheckStateInfoHandler;
        private ITipsInfoProvider mTipsInfoProvider;
        private IEvcDomainFetcher mEvcDomainFetcher;
        private AppBuildConfig mAppBuildConfig;
        /**
         * Boxed Booleans, set only together through setTrafficStats and copied to ClassroomContext
         * as they are, so they may be null there.
         */
        private Boolean enableTrafficeStats;
        private Boolean showLocalVideo;

        private CrashlyticWrapper.IAnswerProxy mAnswerProxy;
        private IClassroomCallback mClassroomCallback;
        private IClassroomCustomizeHandler mClassroomCustomizeHandler;
        private IExitGLHandler mExitGLHandler;
        private ILeakWatchHandler mLeakWatchHandler;
        private IRetrofitProvider mRetrofitProvider;
        private ITextProvider mTextProvider;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * The constructor called here does all of the global setup, so building a second launcher
         * runs the same setup again with that builder's values.
         */
        public EvcLauncher build() throws Exception {
            return new EvcLauncher(this);
        }

        public Builder setAppBuildConfig(AppBuildConfig appBuildConfig) {
            this.mAppBuildConfig = appBuildConfig;
            return this;
        }

        public Builder setClassroomCallback(IClassroomCallback classroomCallback) {
            this.mClassroomCallback = classroomCallback;
            return this;
        }

        public Builder setClassroomCustomizeHandler(IClassroomCustomizeHandler classroomCustomizeHandler) {
            this.mClassroomCustomizeHandler = classroomCustomizeHandler;
            return this;
        }

        public Builder setCrashlyticAnswerProxy(CrashlyticWrapper.IAnswerProxy crashlyticAnswerProxy) {
            this.mAnswerProxy = crashlyticAnswerProxy;
            return this;
        }

        public Builder setCustomizedClassroomLogger(ICustomizedClassroomLogger customizedClassroomLogger) {
            this.mCustomizedClassroomLogger = customizedClassroomLogger;
            return this;
        }

        public Builder setEvcDialogProvider(IEvcDialogProvider evcDialogProvider) {
            this.mEvcDialogProvider = evcDialogProvider;
            return this;
        }

        public Builder setEvcDomainFetcher(IEvcDomainFetcher evcDomainFetcher) {
            this.mEvcDomainFetcher = evcDomainFetcher;
            return this;
        }

        public Builder setEventHandler(EventDispatcher.IEventHandler eventHandler) {
            this.mEventHandler = eventHandler;
            return this;
        }

        public Builder setExitGLHandler(IExitGLHandler exitGLHandler) {
            this.mExitGLHandler = exitGLHandler;
            return this;
        }

        public Builder setLeakWatchHandler(ILeakWatchHandler leakWatchHandler) {
            this.mLeakWatchHandler = leakWatchHandler;
            return this;
        }

        public Builder setLoadTechcheckStateInfoHandler(ILoadTechcheckMediaStateHandler loadTechcheckStateInfoHandler) {
            this.mLoadTechcheckStateInfoHandler = loadTechcheckStateInfoHandler;
            return this;
        }

        public Builder setRetrofitProvider(IRetrofitProvider retrofitProvider) {
            this.mRetrofitProvider = retrofitProvider;
            return this;
        }

        public Builder setTextProvider(ITextProvider textProvider) {
            this.mTextProvider = textProvider;
            return this;
        }

        public Builder setTipsInfoProvider(ITipsInfoProvider tipsInfoProvider) {
            this.mTipsInfoProvider = tipsInfoProvider;
            return this;
        }

        /**
         * Sets both flags in one call, so setting one without the other means passing the current
         * value or null for the second.
         */
        public Builder setTrafficStats(Boolean enableTrafficeStats, Boolean showLocalVideo) {
            this.enableTrafficeStats = enableTrafficeStats;
            this.showLocalVideo = showLocalVideo;
            return this;
        }

        public Builder setUserBootstrapInfo(UserBootstrapInfo userBootstrapInfo) {
            this.mUserBootstrapInfo = userBootstrapInfo;
            return this;
        }
    }

    public EvcLauncher(Builder builder) {
        // Runs before any of the setters below, so ClassroomContext has its Android context before
        // anything else is handed to it.
        ClassroomContext.init(builder.mContext);
        ClassroomContext.setUserBootstrapInfo(builder.mUserBootstrapInfo);
        ClassroomContext.setAppBuildConfig(builder.mAppBuildConfig);

        ClassroomContext.setExitGLHandler(builder.mExitGLHandler);
        ClassroomContext.setLeakWatchHandler(builder.mLeakWatchHandler);
        ClassroomContext.setRetrofitProvider(builder.mRetrofitProvider);
        ClassroomContext.setCustomizedClassroomLogger(builder.mCustomizedClassroomLogger);
        ClassroomContext.setAnswerProxy(builder.mAnswerProxy);
        ClassroomContext.setTextProvider(builder.mTextProvider);

        ClassroomContext.setEventHandler(builder.mEventHandler);
        ClassroomContext.setLoadTechcheckStateInfoHandler(builder.mLoadTechcheckStateInfoHandler);
        ClassroomContext.setEvcDialogProvider(builder.mEvcDialogProvider);
        ClassroomContext.setTipsInfoProvider(builder.mTipsInfoProvider);
        ClassroomContext.setClassroomCustomizeHandler(builder.mClassroomCustomizeHandler);

        ClassroomContext.setEvcDomainFetcher(builder.mEvcDomainFetcher);
        ClassroomContext.enableTrafficeStats = builder.enableTrafficeStats;
        ClassroomContext.showLocalVideo = builder.showLocalVideo;
        ClassroomContext.setClassroomCallback(builder.mClassroomCallback);

        Logger.setEnable(true);
        // Reads the build config back from ClassroomContext, so this line must come after
        // setAppBuildConfig above.
        Logger.setEnableDebug(ClassroomContext.getAppBuildConfig().DEBUG);

        EtownTrackingHelper.tryInitTrackingServiceByUser();

        // This call and the connectivity call below are made only for their side effects; their
        // return values are discarded.
        AppPreference.getInstance();

        ServiceProvider.getConnectivityService();
    }

    /**
     * Reads ClassroomContext rather than this instance, and checks only eight of the configured
     * values; the callback, logger, handlers, Retrofit provider and traffic flags may be null and
     * still pass.
     */
    public boolean IsAvailable() {
        return ClassroomContext.getApplicationContext() != null
                && ClassroomContext.getUserBootstrapInfo() != null
                && ClassroomContext.getTextProvider() != null
                && ClassroomContext.getTipsInfoProvider() != null
                && ClassroomContext.getEvcDialogProvider() != null
                && ClassroomContext.getEvcDomainFetcher() != null
                && ClassroomContext.getLoadTechcheckStateInfoHandler() != null
                && ClassroomContext.getAppBuildConfig() != null;
    }

    public void destroy() {
        ClassroomContext.destroy();
    }

    public void launchClassroom(Activity activity, EnterClassParams enterClassParams, boolean isClearTop, int requestCode) {
        // Uses the server code three times: to derive the bootstrap and logging URLs through the
        // domain lookup, and again as the serverCode parameter.
        String url = new Uri.Builder()
                .scheme("efclassroom")
                .authority("classroom")

                .appendQueryParameter("accessKey", enterClassParams.accessKey)
                .appendQueryParameter("attendanceToken", enterClassParams.attendanceToken)
                .appendQueryParameter("bootstrapUrl", ClassroomContext.getUserBootstrapInfo().getBootstrapUrl(enterClassParams.evcServerCode))
                .appendQueryParameter("resourcePath", ClassroomContext.getUserBootstrapInfo().getResourceCdnDomain())
                .appendQueryParameter("loggingUrl", ClassroomContext.getUserBootstrapInfo().getEvcLoggingUrl(enterClassParams.evcServerCode))
                .appendQueryParameter("memberId", enterClassParams.memberId)
                .appendQueryParameter("classId", enterClassParams.classId)
                .appendQueryParameter("classType", enterClassParams.classType)
                .appendQueryParameter("academicLevel", enterClassParams.academicLevel)
                .appendQueryParameter("serverCode", enterClassParams.evcServerCode)

                .build()

                .toString();
        // The finished URL string, not an Intent, is what Utils receives.
        Utils.loadMainClassroomActivity(activity, url, isClearTop, requestCode);
    }

    public void launchClassroomDemo(Activity activity, String accessKey, boolean isClearTop, int requestCode) {
        // Utils takes requestCode before isClearTop, the reverse of this method's own parameter
        // order.
        Utils.launchClassroomDemo(activity, accessKey, requestCode, isClearTop);
    }

    public void launchTechcheck(Activity activity, TechCheckConfigBase techCheckConfigBase, int requestCode) {
        Intent intent = new Intent(activity, RtcCheckActivity.class);
        // Gson writes only field values, so the concrete class name goes in a separate extra; the
        // receiving side can then tell which TechCheckConfigBase subclass the JSON describes.
        intent.putExtra("techCheckConfigClass", techCheckConfigBase.getClass().getName());
        // Gson's toJson(Object) serializes the object's runtime class, so fields that a subclass
        // adds are included too.
        String json = new Gson().toJson(techCheckConfigBase);
        intent.putExtra("techCheckConfig", json);
        activity.startActivityForResult(intent, requestCode);
    }

    public void registerRtcProvider(IRtcProvider rtcProvider) {
        RtcManager.registerRtcProvider(rtcProvider);
    }

    public void reloadDefaultCultureCode() {
        DefaultBlurbTextProvider.getInstance().reloadDefaultCultureCode();
    }

    public void setCultureCode(String cultureCode) {
       // Acts on the TextProvider singleton, not on the ITextProvider passed to the builder.
       TextProvider.getInstance().setCultureCode(cultureCode);
    }

    /**
     * The flag set here is what UserBootstrapInfo.getEvcDomain and getResourceCdnDomain check, so
     * it decides which domains later launch URLs contain.
     */
    public void setupDemoMode(boolean isDemoModeEnabled, EvcDemoSettings.IEvcDemoSettingsFetcher evcDemoSettingsFetcher, MediaStateLoader.IMediaStateLoader mediaStateLoader) {
        EvcDemoState.current().isDemoModeEnabled = isDemoModeEnabled;
        EvcDemoState.current().setEvcDemoSettingsFetcher(evcDemoSettingsFetcher);
        EvcDemoState.current().setEvcMediaStateLoader(mediaStateLoader);
    }
}
