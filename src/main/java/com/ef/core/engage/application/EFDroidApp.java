/*
 * Android Application subclass that builds the app-wide services at start-up and serves them to
 * the rest of the app. onCreate runs in a fixed order: auth setup, ApplicationConfig, the
 * dependency container, the app version, then the domain provider, which the connectivity and
 * foreground handlers are given. Logging in (a false-to-true change in setLoggedIn) attaches the
 * user to feature flags, push and the classroom service, and logout tears these down and opens the
 * login screen. It also gives the domain layer a blocking token refresh and build and environment
 * facts through the interfaces it implements.
 */
package com.ef.core.engage.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.ef.android.base.AppRunningStateMonitor;
import com.ef.android.base.DeviceStorageMonitor;
import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.android.base.service.AndroidStorageService;
import com.ef.authwrapper.exception.NotInitialiseException;
import com.ef.authwrapper.exception.WrongContextException;
import com.ef.authwrapper.implement.AuthWrapper;
import com.ef.authwrapper.interfaces.IRefreshTokenListener;
import com.ef.authwrapper.model.AuthConfig;
import com.ef.core.datalayer.BaasConfig;
import com.ef.core.datalayer.IDataProviderRefreshTokenHandler;
import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.BuildConfig;
import com.ef.core.engage.DI.DependencyContainer.ApplicationDependencyContainer;
import com.ef.core.engage.DI.DependencyContainer.IApplicationDependencyContainer;
import com.ef.core.engage.DI.DependencyContainer.IApplicationDependencyContainerProvider;
import com.ef.core.engage.R;
import com.ef.core.engage.analytics.IAnalyticsManager;
import com.ef.core.engage.handlers.ForegroundStateChangeHandler;
import com.ef.core.engage.handlers.OnlineStateChangeHandler;
import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.core.engage.pushnotification.NotificationChannelKt;
import com.ef.core.engage.pushnotification.PushNotificationManager;
import com.ef.core.engage.pushnotification.PushService;
import com.ef.core.engage.ui.screens.activity.PromptLogoutActivity;
import com.ef.core.engage.ui.utils.FontManager;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.classroom.core.ClassroomLessonAvailabilityChange;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.engage.classroom.core.ClassroomService;
import com.ef.engage.classroom.core.IClassroomModuleOwner;
import com.ef.engage.common.Feature;
import com.ef.engage.common.IFeatureManager;
import com.ef.engage.common.LogoutProvider;
import com.ef.engage.common.SystemBuildConfigProvider;
import com.ef.engage.common.networking.TokenResult;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.execution.utilities.UserUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.ef.engage.domainlayer.providers.interfaces.DomainProviderMediator;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.walmartlabs.ern.container.ElectrodeReactContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Application wrapper to provide context and life cycle handling.
 */
public class EFDroidApp extends MultiDexApplication implements IDataProviderRefreshTokenHandler,
        DomainProviderMediator, SystemBuildConfigProvider, LogoutProvider, IClassroomModuleOwner, IApplicationDependencyContainerProvider {
    public static final String HMM_PACKAGE = "hub4wsj_sc_8k";
    /**
     * Set in onCreate; get returns null before the Application has been created.
     */
    private static EFDroidApp sApp;
    private final static String platform = "Android";    // Platform Identifier
    private static String appVersion = "";                      //  Application version

    private volatile boolean isAsrEngineInitialized = false;

    private volatile boolean isLoggedIn = false;
    private boolean appActivated = false;

    private AbstractDomainProvider domainProvider;
    private AppRunningStateMonitor appRunningStateMonitor;
    private DeviceStorageMonitor deviceStorageMonitor;
    private AudioManager audioManager;
    private AuthConfig authConfig;

    @Inject
    protected AbstractEngageProvider engageProvider;

    @Inject
    protected UserUtilities userUtilities;

    private IApplicationDependencyContainer container;

    private ClassroomService classroomService;

    private Context context;

    private volatile boolean isInitialised = false;

    public static EFDroidApp get() {
        return sApp;
    }

    public static boolean isDebug() {
        return ApplicationConfig.getInstance().isDebug();
    }

    public static boolean isLive() {
        // Compares the configured environment with the R.string.live resource; it depends on
        // ApplicationConfig.init and on the context field, which onCreate sets before anything
        // uses them.
        return ApplicationConfig.getInstance().getEnvironment().equals(EFDroidApp.get().getContext().getString(R.string.live));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase (push, crash reports) starts from its resource settings; a no-op where its init
        // provider already ran.
        FirebaseApp.initializeApp(this);

        // Published early so that code reached from the rest of onCreate can already use get.
        sApp = this;

        // The auth config must be loaded before the auth interface is initialised with it; a
        // WrongContextException is only printed, and start-up continues.
        initialiseAuthConfig();
        try {
            AuthWrapper.getAuthInterface().initialiseWithConfig(this, authConfig);
        } catch (WrongContextException e) {
            e.printStackTrace();
        }

        context = getApplicationContext();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        ApplicationConfig.init(context);
        // ApplicationConfig must already be initialised here, because the container and the domain
        // provider both read from it.
        container = new ApplicationDependencyContainer(ApplicationConfig.getInstance().isDebug(), getVersionName(), this);

        // appVersion has to be set before getDomainProvider runs, because BaasConfig reads it; the
        // connectivity and foreground handlers below need the domainProvider field that call
        // fills.
        appVersion = getVersionName();

        //Initialise domain provider
        getDomainProvider();

        NotificationChannelKt.createNotificationChannel(context);

        FontManager.getInstance().initialize(this.getApplicationContext(), R.xml.fonts);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // listen to on network online event in order to sync data
        AndroidConnectivityService.getInstance(this).addListener(new OnlineStateChangeHandler(domainProvider));

        // listen to foreground state change in order to handle pause upon shutdown and resume upon activation
        AndroidRunningStateService.get(this).addStateListener(new ForegroundStateChangeHandler(domainProvider));

        installAcousticModelData();

        // Creates the cookie sync manager only below API 21 (Lollipop).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }

        //Needs to be called for react-native
        ElectrodeReactContainer.initialize(this, new ElectrodeReactContainer.Config().isReactNativeDeveloperSupport(BuildConfig.DEBUG));
    }
    private static int getHeapSize(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getMemoryClass();
    }

    /**
     * Reads versionName from the package manager; a missing own package is turned into an
     * unchecked IllegalStateException.
     */
    private String getVersionName() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // Should not happen.
            throw new IllegalStateException(e.getMessage());
        }
    }

    private void initialiseAuthConfig() {
        // Parses the raw JSON resource into AuthConfig with Gson.
        Reader rd = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.auth_config_efid)));
        authConfig = new Gson().fromJson(rd, AuthConfig.class);
    }

// region public function
    public void setInitialised(boolean initialised) {
        isInitialised = initialised;
    }

    public boolean isInitialised() {
        return isInitialised;
    }

    public void setLoggedIn(boolean loggedIn) {
        // The three set-up steps run only on a change from logged out to logged in, so repeated
        // true calls do nothing more; logoutClassroomService resets the flag to false so the next
        // login runs them again.
        if (loggedIn && !isLoggedIn) {
            setFeatureManagerUser();
            initialisePush();
            initialiseClassroomService();
        }

        isLoggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public boolean isAppActivated() {
        return appActivated;
    }

    public void setAppActivated(final boolean appActivated) {
        this.appActivated = appActivated;
    }

    /**
     * Requests and releases audio focus on the music stream with a null listener; audioManager is
     * set in onCreate, so these must not be called earlier.
     */
    public void muteAudioFocus()            { audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN); }
    public void abandonAudioFocus()         { audioManager.abandonAudioFocus(null); }

    public boolean isAsrEngineInitialized() {
        return isAsrEngineInitialized;
    }

    public Context getContext() {
        return context;
    }
// endregion

    @Override
    @NonNull
    public String getCurrentConfiguration() {
        // Both values come from the generated build constants and are lower-cased before they are
        // returned.
        return BuildConfig.BUILD_TYPE.toLowerCase();
    }

    @Override
    @NonNull
    public String getCurrentEnvironment() {
        return BuildConfig.FLAVOR_environment.toLowerCase();
    }

    @Override
    public boolean isLiveEnvironment() {
        return EFDroidApp.isLive();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AbstractEngageProvider getEngageProvider() {
        return engageProvider;
    }

    @Override
    public void promptedLogout() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
        // context, not from an Activity.
        Intent callPrompt = new Intent(this, PromptLogoutActivity.class);
        callPrompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callPrompt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(callPrompt);
    }

    @Override
    public void logout() {
        // Teardown order: clear the sync timestamp, log the user service out, stop sync, clear the
        // stored sync progress time, auth state and school id, then drop the classroom service,
        // which also sets isLoggedIn false.
        CacheDataManager.getInstance().removeKey("lastSyncTime");
        domainProvider.getUserService().logout();

        SyncStateManager.getInstance().disableSync();

        getDomainProvider().saveStringSP(null, "sync_progress_time", null);

        AuthWrapper.getAuthInterface().clearAuthorizationState();
        ApplicationConfig.getInstance().clearSchoolId();
        logoutClassroomService();

        // Open a new activity
        Intent intent = new Intent();
        intent.setAction("com.ef.core.engage.englishtown.ACTION_LOGIN");
        // NEW_TASK together with CLEAR_TASK starts login in a fresh task and removes the
        // activities of the old session from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void updateLanguage(String languageCode) {
        if(classroomService != null) {
            classroomService.updateLanguage(languageCode);
        }
    }

    public void launchEVCActivity(Activity activity, ClassroomLessonSelection lesson) {
        if(classroomService != null) {
            classroomService.launchEVCActivity(activity, lesson);
        }
    }

    public void launchEVCService(LifecycleOwner lifecycleOwner, ClassroomLessonAvailabilityChange lessonAvailabilityChange) {
        if(classroomService != null) {
            classroomService.launchEVCService(lifecycleOwner, lessonAvailabilityChange);
        }
    }

    /**
     * Unpacks the zipped asset into the app's files directory; on an IOException it deletes the
     * entry named after the package under that directory.
     */
    private void installAcousticModelData() {
        String extractLocation = getFilesDir().getAbsolutePath(); // extract model_data to files folder under context directory
        try {
            Utils.unpackZip(getContext().getAssets().open(HMM_PACKAGE + ".zip"), extractLocation);
        } catch (IOException e) {
            e.printStackTrace();
            new File(extractLocation+File.separator+HMM_PACKAGE).delete();
        }
    }

    @Override
    public TokenResult refreshEfIdToken() {
        // The refresh is asynchronous, so the latch is counted down exactly once by either
        // callback and makes this method block its caller until one arrives.
        final CountDownLatch latch = new CountDownLatch(1);
        // TokenResult.INSTANCE is shared; null is returned on a failed refresh,
        // NotInitialiseException or interruption.
        TokenResult tokenResult = TokenResult.INSTANCE;
        // A one-element array lets the anonymous listener record success, since captured locals
        // must be effectively final.
        final boolean[] refreshed = new boolean[1];
        try {
            AuthWrapper.getAuthInterface().refreshToken(this, new IRefreshTokenListener() {
                @Override
                public void onSuccess(String accessToken, String idToken) {
                    tokenResult.setAccessToken(accessToken);
                    tokenResult.setIdToken(idToken);
                    refreshed[0] = true;
                    latch.countDown();
                }

                @Override
                public void onFailure(int errorCode, int correctedErrorCode, String errorMessage) {
                    latch.countDown();
                }
            });
        } catch (NotInitialiseException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Waits with no timeout, so the calling thread stays blocked for as long as the auth
            // call takes to answer.
            latch.await();

        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        if (!refreshed[0]) {
            return null;
        }
        return tokenResult;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @NonNull
    public IAnalyticsManager getAnalyticsManager() {
        return container.getAnalyticsManager();
    }

    public AppRunningStateMonitor getAppStateService() {
        // Built lazily on first call and cached in the field.
        if (appRunningStateMonitor == null)
            appRunningStateMonitor = AndroidRunningStateService.get(sApp);
        return appRunningStateMonitor;
    }

    @Override
    public IApplicationDependencyContainer getApplicationDependencyContainer() {
        return container;
    }

    public DeviceStorageMonitor getDeviceStorageMonitor() {
        if (deviceStorageMonitor == null)
            deviceStorageMonitor = AndroidStorageService.getInstance(sApp);
        return deviceStorageMonitor;
    }
    /**
     * Method to be able to obtain a DomainProvider from anywhere and trigger features.
     * @return {@link AbstractDomainProvider}
     */
    public synchronized AbstractDomainProvider getDomainProvider() {
        // Builds the provider once under the method's lock; later calls and supplyDomainProvider
        // return the same instance.
        if (domainProvider == null) {
            ApplicationConfig appConfig = ApplicationConfig.getInstance();
            // The school id is taken from ApplicationConfig at build time, so a later setSchoolId
            // does not change the BaasConfig of the existing provider.
            BaasConfig baasConfig = new BaasConfig(ProductConfig.PRODUCT_ID, platform, appVersion, ApplicationConfig.getInstance().isDebug(),
                    appConfig.getSchoolId());

            Log.d("Memory", String.valueOf(getHeapSize(context)));

            domainProvider = new DomainProvider(this, baasConfig, ProductConfig.getProviderModule(),
                    this, container.getDomainURLService(), container.getPersistenceManager(), ProductConfig.isDefaultEventProcessingEnabled());
            domainProvider.configureGraduationEngine(50, 100);
            // Fills the @Inject fields engageProvider and userUtilities from the domain graph, so
            // those fields stay null until the provider has been built.
            DomainProvider.getDomainGraph().inject(this);
        }
        return domainProvider;
    }

    @Override
    public AbstractDomainProvider supplyDomainProvider() {
        return getDomainProvider();
    }

    private void initialiseClassroomService() {
        try {
            // Any exception is logged and swallowed, which leaves classroomService null; the
            // public classroom methods check for null and then do nothing.
            classroomService = container.classroomService(this, userUtilities, getDomainProvider().getUser(), this);
            classroomService.initModules();
            classroomService.syncModuleStatus();
        } catch (Exception e) {
            Log.d("Classroom", "Failed to init classroom : $e");
        }
    }

    public void logoutClassroomService() {
        if (classroomService != null) {
            classroomService.logout();
            classroomService = null;
        }
        // Runs even when no classroom service exists, so this is also how logout clears
        // isLoggedIn.
        setLoggedIn(false);
    }

    private void initialisePush() {
        IFeatureManager features = getApplicationDependencyContainer().getFeatureManager();
        // Push is set up only for users where isNewHouse is true and only when the B2C_PUSH
        // feature is enabled; the user's id becomes the push identifier.
        if(getDomainProvider().getUser().isNewHouse() && features.isEnabled(Feature.B2C_PUSH)) {
            PushService pushService = ProductConfig.getPushNotificationService(context);
            PushNotificationManager.setService(pushService);
            PushNotificationManager.createInstance(context);
            PushNotificationManager.setIdentifier(getDomainProvider().getUser().getUserId());
        }
    }

    private void setFeatureManagerUser() {
        IApplicationDependencyContainer container = getApplicationDependencyContainer();
        IFeatureManager featureManager = container.getFeatureManager();
        featureManager.setUser(getDomainProvider().getUser().getUserId());
    }

    @NotNull
    @Override
    public ClassroomService getClassroomService() {
        return classroomService;
    }
}
