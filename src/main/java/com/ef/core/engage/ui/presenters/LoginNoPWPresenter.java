/*
 * Passwordless login starting from an email address. checkEmailMemberId stores the address and
 * runs a reachability test over the candidate domains. On success it sets the region and starts
 * the member-id check in the user service. The result arrives as a CheckEmailMemberIdEvent through
 * an Otto @Subscribe handler. That handler reads the stored address and either asks the user
 * service to send a login email or requests an email authorization through AuthWrapper. Every
 * failure path goes through showConnectionError, which hides the progress dialog and shows a
 * translated snackbar.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;
import android.provider.Settings;

import com.ef.authwrapper.exception.NotInitialiseException;
import com.ef.authwrapper.exception.NotLegalUrlException;
import com.ef.authwrapper.implement.AuthWrapper;
import com.ef.authwrapper.model.SendAuthEmailRequestBody;
import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.interfaces.ILoginNoPWView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.common.networking.DomainURLProvider.IReachabilityTestDomainURLService;
import com.ef.engage.domainlayer.execution.events.CheckEmailMemberIdEvent;
import com.selberel.ef.reachabletestlib.ReachableTest;
import com.selberel.ef.reachabletestlib.exceptions.EmptyEndpointsException;
import com.selberel.ef.reachabletestlib.exceptions.TooMuchEndpointsException;
import com.selberel.ef.reachabletestlib.interfaces.IReachableTestListener;
import com.squareup.otto.Subscribe;

import java.util.List;

public class LoginNoPWPresenter extends BasePresenter<ILoginNoPWView> {

    private String emailAddress;

    private IDomainURLService domainURLService;

    private IReachabilityTestDomainURLService reachabilityTestDomainURLService;

    public LoginNoPWPresenter(IReachabilityTestDomainURLService reachabilityTestDomainURLService, ILoginNoPWView view, Context context) {
        super(view, context);
        this.reachabilityTestDomainURLService = reachabilityTestDomainURLService;
        // The domain service comes from the application container at construction and supplies the
        // proxy and authentication domains for the AuthWrapper request.
        this.domainURLService = EFDroidApp.get().getApplicationDependencyContainer().getDomainURLService();
    }

    private void sendEmail(String emailAddress) {
        // The device's ANDROID_ID is sent together with the address to the user service.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        getDomainProvider().getUserService().sendLoginEmail(emailAddress, androidId);
        getView().sendEmailFinished(emailAddress);
    }

    private void sendEmailForEfid(String emailAddress) {

        // The stored app language goes into the request body, along with the address and the
        // ENGAGE client name.
        String currentLanguage = getDomainProvider().getStringSP(null, "app_language");

        // When the request cannot be made, the view is told of the failure instead of the sent
        // email.
        try {
            AuthWrapper.getAuthInterface().makeEmailAuthorizationRequest(domainURLService.getMobileProxyDomain(), domainURLService.getAuthenticationDomain(),
                    "com.google.codelabs.appauth.HANDLE_EMAIL_AUTHORIZATION_RESPONSE",
                    new SendAuthEmailRequestBody(emailAddress, "ENGAGE", currentLanguage), null);
        } catch (NotLegalUrlException | NotInitialiseException e) {
            e.printStackTrace();
            showConnectionError();
            return;
        }
        // Reached only when the request call does not throw.
        getView().sendEmailFinished(emailAddress);
    }

    /**
     * Stores the address for processCheckEmailMemberIdEvent, which reads this field and not the
     * event. When no endpoint is reached, the view hides its progress and shows the connection
     * error. An empty or oversized endpoint list is only printed.
     */
    public void checkEmailMemberId(String emailAddress) {

        ApplicationConfig.getInstance();

        // Set Email address value
        this.emailAddress = emailAddress;
        try {
            List<String> endpoints = reachabilityTestDomainURLService.getReachabilityDomains();
            ReachableTest.getReachableTestInterface().testEndpointList(endpoints, new IReachableTestListener() {
                @Override
                public void onSuccess(String targetEndpoint) {
                    // The region is set from the endpoint that answered before the member-id flow
                    // starts.
                    reachabilityTestDomainURLService.setRegionWithDomainURLString(targetEndpoint);
                    // This uses the method parameter captured by the listener; the event handler
                    // later reads the field, which is set to the same value above.
                    getDomainProvider().getUserService().checkEmailMemberIdFlow(emailAddress);
                }

                @Override
                public void onFailed(int networkState, String desc) {
                    showConnectionError();
                }
            });
        } catch (EmptyEndpointsException e) {
            e.printStackTrace();
        } catch (TooMuchEndpointsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the listener held by the shared reachability test interface.
     */
    public void clearReachableTestListener(){
        ReachableTest.getReachableTestInterface().clearReachableTestListener();
    }

    @Subscribe
    public void processCheckEmailMemberIdEvent(CheckEmailMemberIdEvent event) {
        if (event.getStatus() == -100) {

            // A null or false result takes the AuthWrapper path, and only true sends through the
            // user service. Status codes other than -100 and -130 are ignored.
            Boolean isMemberId = (Boolean) event.getTaskResult().getData();
            if (isMemberId != null && isMemberId) {
                sendEmail(emailAddress);
            } else {
                sendEmailForEfid(emailAddress);
            }
        } else if (event.getStatus() == -130) {
            // The member-id check failed: no email is sent, so the view is told instead.
            showConnectionError();
        }
    }

    /**
     * The progress dialog is hidden first, and then the error snackbar shows the static
     * translation of the connection error blurb.
     */
    private void showConnectionError() {
        getView().hideDialogInProgress();
        getView().showSnackBarError(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_CONNECTION_ERROR_MESSAGE));
    }
}
