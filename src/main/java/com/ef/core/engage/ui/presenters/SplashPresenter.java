/*
 * Drives app startup. initialise looks at flows already registered with the domain provider and
 * either lets the view skip ahead, skips sync, or starts startup itself. When it starts startup,
 * it picks a blurb host, either the configured mobile proxy domain or a domain that passes a
 * reachability test. It then calls the user service with blurb ids, a country code and a language
 * code. Results come back as STARTUP-flow events on the bus and go to processStartUpEvent, which
 * completes login and analytics or reports a failure to the view.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.interfaces.ISplashView;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.common.networking.DomainURLProvider.IReachabilityTestDomainURLService;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.google.common.base.Preconditions;
import com.selberel.ef.reachabletestlib.ReachableTest;
import com.selberel.ef.reachabletestlib.exceptions.EmptyEndpointsException;
import com.selberel.ef.reachabletestlib.exceptions.TooMuchEndpointsException;
import com.selberel.ef.reachabletestlib.interfaces.IReachableTestListener;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Locale;

public class SplashPresenter extends BasePresenter<ISplashView> {

    /**
     * Set from fetchCountryCode in initialise(); the country code passed to the user service comes
     * instead from a separate local variable in initialise(String).
     */
    protected String countryCode;
    protected String signUpPath;
    private IDomainURLService domainURLService;
    private IReachabilityTestDomainURLService reachabilityTestDomainURLService;

    public SplashPresenter(ISplashView statusView, Context applicationContext, IDomainURLService domainURLService,
                           IReachabilityTestDomainURLService reachabilityTestDomainURLService) {

        super(statusView, applicationContext);
        this.domainURLService = domainURLService;
        this.reachabilityTestDomainURLService = reachabilityTestDomainURLService;

    }

    /**
     * Calls initTrackConfig, then sets the user id on the logging service and the user id, culture
     * code and partner code on the analytics manager. Exceptions are printed and logged so startup
     * handling continues.
     */
    private void configureUserForAnalytics() {

        initTrackConfig();
        try {

            final String userId = getDomainProvider().getUser().getUserId();

            EFDroidApp.get().getApplicationDependencyContainer()
                    .getLoggingService()
                    .setUserId(userId);

            EFDroidApp.get().getAnalyticsManager().setUserDetails(userId,
                    getDomainProvider().getCurrentLanguage().getCultureCode(),
                    getDomainProvider().getUser().getPartnerCode());

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Analytics", "Track Login Failed.");
        }
    }

    private String fetchCountryCode() {
        // Uses the SIM country first, then the network country, then the locale country. For
        // example, an empty SIM code and "gb" from the network returns "gb".
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeSim = telephony.getSimCountryIso();
        String countryCodeNW = telephony.getNetworkCountryIso();
        String countryCodeLC = context.getResources().getConfiguration().locale.getCountry();
        // This check runs before either fallback is tried, so a null locale country throws even
        // when the SIM or network code is present.
        Preconditions.checkNotNull(countryCodeLC);
        // first try the SIM country code
        if (!TextUtils.isEmpty(countryCodeSim)) {
            return countryCodeSim;
        }
        // then, try the network country code
        if (!TextUtils.isEmpty(countryCodeNW)) {
            return countryCodeNW;
        }
        // at last, use the one bind to locale
        return countryCodeLC;
    }

    private boolean isNotInitLanguageFail(NotificationEvent notificationEvent) {
        // Returns true when the failing task is neither INIT_STATIC_BLURB_TASK nor
        // SET_SUPPORT_LANGUAGES, which selects the general startup-failure callback over the
        // init-language one.
        return notificationEvent.getTaskResult().getTag() != TaskConstants.INIT_STATIC_BLURB_TASK.getTaskId()
                && notificationEvent.getTaskResult().getTag() != TaskConstants.SET_SUPPORT_LANGUAGES.getTaskId();
    }

    private void testBlurbHost() {
        try {
            // The candidate hosts come from the reachability domain service; an empty list or one
            // the library rejects as too long throws, and both cases end in the same view failure
            // callback.
            List<String> blurbHosts = reachabilityTestDomainURLService.getReachabilityDomains();
            ReachableTest.getReachableTestInterface().testEndpointList(
                    blurbHosts,
                    new IReachableTestListener() {
                        @Override
                        public void onFailed(int statusCode, String errorMessage) {
                            // all testing fail, notify view
                            getView().onReachableTestFail();
                        }

                        @Override
                        public void onSuccess(String endpoint) {
                            // initialise with the reachable domain
                            reachabilityTestDomainURLService.setRegionWithDomainURLString(endpoint);
                            Log.d("getBlurbHost", endpoint);
                            initialise(endpoint);
                        }
                    }
            );
        } catch (EmptyEndpointsException e) {
            e.printStackTrace();
            // notify view all fail
            getView().onReachableTestFail();
        } catch (TooMuchEndpointsException e) {
            e.printStackTrace();
            // notify view all fail
            getView().onReachableTestFail();
        }
    }

    public void clearReachableTestListener() {
        // Detaches the listener that testBlurbHost registered with the shared reachable-test
        // interface.
        ReachableTest.getReachableTestInterface().clearReachableTestListener();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Subscribed on the Otto event bus. Events with a null tag, and events of any flow other than
     * STARTUP, are dropped.
     */
    @Subscribe
    public void getNotificationEvent(NotificationEvent notificationEvent) {
        Integer flowId = (Integer) notificationEvent.getTag();
        if (flowId == null) {
            return;
        }
        FlowConstants flow = FlowConstants.getFlow(flowId);
        switch (flow) {
            case STARTUP:
                processStartUpEvent(notificationEvent);
                break;
            default:
                break;

        }
    }

    public String getSignUpPath() {
        return signUpPath;
    }

    public void initialise() {

        // Sync is disabled and bus handling switched off before any branch runs. Only the branch
        // that starts startup here turns handling back on.
        SyncStateManager.getInstance().disableSync();
        /**
         * Disable the bus listener at startup
         */
        needBusListener = false;
        /**
         * Provide the instant path by checking the flow registeration in task Queue.
         * Check LOAD_COURSE, CHANGE_LEVEL and CHANGE_LANGUAGE first, then UPDATE_USER_CONTEXT, then STARTUP
         */
        if (getDomainProvider().hasFlow(FlowConstants.LOAD_COURSE.getFlowId()) ||
                getDomainProvider().hasFlow(FlowConstants.CHANGE_LEVEL.getFlowId())
                || getDomainProvider().hasFlow(FlowConstants.CHANGE_LANGUAGE.getFlowId())){
            // The view may be absent at this point, so each view callback in these branches is
            // null-checked.
            if (getView() != null) {
                getView().onStartupDirectly();
            }
        } else if (getDomainProvider().hasFlow(FlowConstants.UPDATE_USER_CONTEXT.getFlowId())) {
            if (getView() != null) {
                getView().onStartupNoSync();
            }
        }
        else if (!getDomainProvider().hasFlow(FlowConstants.STARTUP.getFlowId())) {
            // Turned on before startup is triggered so that the STARTUP events it produces reach
            // getNotificationEvent.
            needBusListener = true;
            countryCode = fetchCountryCode();
            String blurbHost = domainURLService.getMobileProxyDomain();
            // An empty proxy domain means no host is configured, so a reachable one is looked up
            // first; otherwise initialisation goes straight to the configured host.
            if (TextUtils.isEmpty(blurbHost)) {
                testBlurbHost();
            } else {
                initialise(blurbHost);
            }
        }
    }

    protected void processStartUpEvent(NotificationEvent notificationEvent) {
        switch (notificationEvent.getStatus()) {
            // Marks the app as logged in and sets the content reader language before notifying the
            // view. Analytics is configured last, once the user is available.
            case -100:
                EFDroidApp.get().setLoggedIn(true);
                engageUtilities.getContentReaderImpl().setLanguage
                        (getDomainProvider().getCurrentLanguage().getCultureCode());
                if (getView() != null) {
                    getView().onStartupSuccess();
                }
                //Log after user logged .
                configureUserForAnalytics();
                break;
            case -130:
                // The error is processed first. isNotInitLanguageFail then decides whether the
                // view gets onStartupFail or onInitLanguageFail.
                processErrorWithExtra(notificationEvent.getErrorMessage(),notificationEvent.getErrorCode(), (ErrorObject) notificationEvent.getTaskResult().getData());
                if (isNotInitLanguageFail(notificationEvent)) {
                    getView().onStartupFail();
                } else {
                    getView().onInitLanguageFail();
                }
                break;
        }
    }

    /**
     * Only stored here and read back through getSignUpPath; nothing else in this class uses it.
     */
    public void setSignUpPath(String signUpPath) {
        this.signUpPath = signUpPath;
    }

    @Override
    public void tokenInvalid() {
        // Logs out through engageUtilities only; unlike LoginPresenter, no message is shown to the
        // view.
        engageUtilities.doLogout();

    }

    private void initialise(String blurbHostUrl) {
        final List<Integer> blurbIds = getApplicationBlurbIds();
        // This local shadows the countryCode field and is filled by Utils.getLanguage, so the
        // fetched country code is not what gets passed on.
        final String countryCode = Utils.getLanguage(context);
        // A language saved by an earlier run or by LoginPresenter after login takes priority; the
        // device locale is used only when none is stored.
        String languageCode = getDomainProvider().getStringSP(null, "app_language");
        if (TextUtils.isEmpty(languageCode)) {
            Locale locale;
            // On Android N and above the first entry of the locale list is used; older versions
            // fall back to the single configuration locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            // Builds a tag such as "en" + "-" + "US" = "en-US"; a locale without a country gives
            // "en-". The result is saved so later starts reuse it.
            languageCode = locale.getLanguage() + "-" + locale.getCountry();
            getDomainProvider().saveStringSP(null, "app_language", languageCode);
        }
        getDomainProvider().getUserService().initialise(blurbIds, countryCode, languageCode, blurbHostUrl);
        // The app language is updated only after the user service has been asked to initialise
        // with the same code.
        EFDroidApp.get().updateLanguage(languageCode);
    }
}
