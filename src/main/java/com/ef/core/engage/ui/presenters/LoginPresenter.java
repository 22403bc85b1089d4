/*
 * A presenter that forwards each kind of login request to the domain user service and reacts to
 * notification events of the LOGIN flow. getNotificationEvent routes those events to
 * processLoginEvent, which switches on the event status. One status captures a certification from
 * an authentication result, and another completes login by setting languages, flags, view
 * callbacks, analytics and stored preferences. Other statuses show progress or report failure. The
 * certification field links event handling to the methods that log in, enroll or read it later.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.interfaces.ILoginView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.model.Certification;

import javax.inject.Inject;

public class LoginPresenter<P extends ILoginView> extends BasePresenter<P> {

    @Inject
    AbstractUserUtilities userUtilities;

    /**
     * Written at most once, by processLoginEvent, and read by getCertification, navigateToEnroll,
     * loginWithEfidAfterEnrolled and the no-argument loginWithCertification; the last two
     * dereference it, so they require an authentication result to have arrived first.
     */
    protected volatile Certification certification;

    public LoginPresenter(P view, Context context) {
        super(view, context);
        Log.v("login>>>", "Login presenter is being constructed.");
    }

    /**
     * Calls initTrackConfig, then pushes the user id to the logging service and the user id,
     * culture code and partner code to the analytics manager. Any exception is printed and logged
     * but not rethrown, so the login handling that calls this keeps going.
     */
    private void registerUserForAnalytics() {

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

    @Override
    public void dispose() {
        super.dispose();
    }

    public Certification getCertification() {
        return certification;
    }

    public void getNotificationEvent(NotificationEvent notificationEvent) {
        // The event tag carries the flow id; a null tag means the event belongs to no flow and is
        // dropped, and flows other than LOGIN are ignored here.
        Integer flowId = (Integer) notificationEvent.getTag();
        if (flowId == null) {
            return;
        }
        FlowConstants flow = FlowConstants.getFlow(flowId);
        switch (flow) {
            case LOGIN:
                processLoginEvent(notificationEvent);
                break;
            default:
                break;

        }
    }

    public void login(String username, String password, String dataStore) {
        getDomainProvider().getUserService().login(username, password, dataStore);
    }

    public void loginWithCertification(String efIdOrToken, String accessTokenOrSession,
                                       String dataStore, long memberId,
                                       String analyticsType, String partnerCode) {
        getDomainProvider().getUserService().loginWithToken(efIdOrToken, accessTokenOrSession, dataStore, memberId,
                analyticsType, partnerCode);
    }

    /**
     * Logs in with the entered EF ID, the certification's EF ID or token and the entered password.
     */
    public void loginWithEfidAfterEnrolled(String eFiD, String password) {
        getDomainProvider().getUserService().login(eFiD, certification.getEfIdOrToken(), password);
    }

    public void loginWithKey(String userId, String firstName, String lastName, String productKey) {
        getDomainProvider().getUserService().loginWithKey(userId, firstName, lastName, productKey);
    }

    public void loginWithPassword(String username, String password) {
        getDomainProvider().getUserService().loginWithPassword(username, password);
    }

    @Override
    public void logout(String tokeninvalid) {
        getDomainProvider().getUserService().logout();
        // The same text passed in is shown to the user as a snackbar error after the user service
        // logs out.
        getView().showSnackBarError(tokeninvalid);
    }

    @Override
    public void logoutDialogBox(String tokeninvalid) {
       engageUtilities.doLogout();
        // The text must hold a title and a body separated by a blank line; for "Title\n\nBody" the
        // title is "Title" and the content is "Body", and any further parts are ignored.
        String[] splitStrings = tokeninvalid.split("\n\n");

        String blurbTitle=splitStrings[0];
        String blurbContent = splitStrings[1];
         String gotIt=Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT);
        // show alert dialog
        getView().showAlertDialogOneButton(blurbTitle, blurbContent, gotIt, null);

    }

    @Override
    public void navigateToEnroll() {
        super.navigateToEnroll();
        // Passes the stored certification, which is null if no authentication result has been
        // captured yet.
        getView().navigateToEnroll(certification);
    }

    protected void processLoginEvent(NotificationEvent notificationEvent) {

        // Only the four listed statuses are handled; any other status falls out of the switch with
        // no effect.
        switch (notificationEvent.getStatus()) {

            case -140:
                // Only a result from AUTHENTICATE_USER_TASK is kept, and only while no
                // certification is stored, so a later result never replaces the first one.
                if (notificationEvent.getTaskResult().getTag() == TaskConstants.AUTHENTICATE_USER_TASK.getTaskId() &&
                        certification == null) {
                    certification = (Certification) notificationEvent.getTaskResult().getData();
                }
                break;
            case -100:
                // The content reader takes its language from the domain provider's current
                // language, while the stored app language below comes from the user's own current
                // language.
                engageUtilities.getContentReaderImpl().setLanguage
                        (getDomainProvider().getCurrentLanguage().getCultureCode());

                EFDroidApp.get().setLoggedIn(true);
                // userUtilities is set by the injection binding, so member injection must have run
                // before this branch is reached.
                userUtilities.loginFinished();
                getView().loginSuccessful();
                String lang = getDomainProvider().getUser().getCurrentLanguage().getCultureCode();

                // The "app_language" preference written here is the one
                // SplashPresenter.initialise(String) reads at the next startup before it falls
                // back to the device locale.
                getDomainProvider().saveStringSP(null, "app_language", lang);
                EFDroidApp.get().updateLanguage(lang);
                registerUserForAnalytics();
                try {
                    // Stores the current time in milliseconds as a string; a failure while saving
                    // is printed and otherwise ignored.
                    getDomainProvider().saveStringSP(null, "sync_progress_time", String.valueOf(System.currentTimeMillis()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case -110:
                getView().loginInProgress();
                break;
            case -130:

                // The task result's data is cast to ErrorObject and handed with the message and
                // code to processErrorWithExtra before the view is told that login failed.
                processErrorWithExtra(notificationEvent.getErrorMessage(),notificationEvent.getErrorCode(), (ErrorObject) notificationEvent.getTaskResult().getData());
                getView().loginFailed();
                break;
        }
    }

    @Override
    public P getView() {
        return super.getView();
    }

    public void loginWithCertification(String efIdOrToken, String accessTokenOrSession, String dataStore,
                                       long memberId) {
        // Unlike the six-argument overload, this one passes no analytics type or partner code to
        // the user service.
        getDomainProvider().getUserService().loginWithToken(efIdOrToken, accessTokenOrSession, dataStore, memberId);
    }

    public void loginWithCertification() {
        // Replays a login using the four values of the stored certification.
        getDomainProvider().getUserService().loginWithToken(certification.getEfIdOrToken(),
                certification.getAccessTokenOrSession(), certification.getDataStore(), certification.getMemberId());
    }
}
