package com.ef.core.engage.execution.errors;

import android.text.TextUtils;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.errors.AbstractErrorHandleStrategy;
import com.ef.engage.domainlayer.execution.errors.DomainErrors;
import com.ef.engage.domainlayer.execution.errors.ErrorConstants;

/**
 * Domain errors of the app: picks the strategy that shows an error (alert dialog for network
 * errors, token-expired handling, snack bar, toast, the progress dialog for a non-critical sync
 * failure; the enrollment page for a user without a course; nothing for a start without a
 * signed-in user) and, when the error carries no message of its own, the translated text for its
 * code.
 */
public class EngageDomainErrors extends DomainErrors {

    /**
     * Codes the login task passes through for a login link that failed.
     */
    private static final int EMAIL_LINK_EXPIRED = 2201;
    /**
     * Only getMessageForCode matches these three codes, so createStrategy shows them with the
     * snack bar.
     */
    private static final int EMAIL_LINK_DIFFERENT_DEVICE = 2202;
    private static final int EMAIL_LINK_INVALID = 2203;

    @Override
    protected AbstractErrorHandleStrategy createStrategy() {
        // A code without a case here falls to the snack bar. Add a case when an error needs other
        // handling.
        switch (errorCode) {
            case ErrorConstants.NOT_LOGIN:
                // Nobody signed in is how the app starts for a new user: the login screen follows,
                // with nothing to report.
                return new AbstractErrorHandleStrategy() {
                    @Override
                    public void executeErrorHandling(int errorId, String errorMsg, Object processData, Object errorDependency) {
                    }
                };
            case ErrorConstants.CODE_NO_LICENCE_FOUND:
                // A user with no course or licence yet enrolls first (the login screen's enrollment page).
                return new AbstractErrorHandleStrategy() {
                    // For this code errorDependency must be a BasePresenter, or the cast throws.
                    @Override
                    public void executeErrorHandling(int errorId, String errorMsg, Object processData, Object errorDependency) {
                        ((BasePresenter) errorDependency).navigateToEnroll();
                    }
                };
            case ErrorConstants.CODE_TOKEN_EXPIRED:
                return new ProcessTokenExpiredStrategy();
            case ErrorConstants.FAILED_SYNC_PROGRESS_NONE_CRITICAL:
                return new ProcessNonCriticalErrorDialogBoxStrategy();
            // The three network-related codes all show the alert dialog.
            case ErrorConstants.CODE_NO_NETWORK:
            case ErrorConstants.CODE_NETWORK_ERROR:
            case ErrorConstants.CODE_SERVER_ERROR:
                return new ProcessShowAlertDialogStrategy();
            // Download failures show a toast and share one text in getMessageForCode.
            case ErrorConstants.DOWNLOAD_MANAGER_NOT_FOUND:
            case ErrorConstants.DOWNLOAD_FILES_INCOMPLETE:
            case ErrorConstants.FAILED_TO_DOWNLOAD_CONTENT_BATCH:
            case ErrorConstants.CANCELLED_DOWNLOAD_CONTENT_BATCH:
            case ErrorConstants.DOWNLOAD_LIST_EMPTY:
                return new ProcessToastStrategy();
            default:
                return new ProcessSnackBarStrategy();
        }
    }

    /**
     * The message given with the error wins; without one, the text for the code. The token-expired
     * text is a title and a body separated by a blank line. Before the app's texts could be loaded
     * from the server there are none, so the error says the server could not be reached.
     */
    @Override
    public String getErrorMessage() {
        // TextUtils.isEmpty treats null and "" alike. A message of only spaces is not empty and
        // still wins.
        if (!TextUtils.isEmpty(errorMessage)) {
            return errorMessage;
        }
        String message = getMessageForCode();
        // A blank translation counts as missing. The fallback is a bundled string resource, which
        // is available before any server texts are loaded.
        return TextUtils.isEmpty(message) || message.trim().isEmpty()
                ? EFDroidApp.get().getString(R.string.connection_error_description) : message;
    }

    private String getMessageForCode() {
        switch (errorCode) {
            case ErrorConstants.CODE_TOKEN_EXPIRED:
                // If both parts are empty, only the blank line remains, and the trim check in
                // getErrorMessage treats that as missing.
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURBS_TOKEN_EXPIRED_TITLE) + "\n\n"
                        + Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TOKEN_EXPIRED);
            case ErrorConstants.CODE_NO_NETWORK:
            case ErrorConstants.CODE_NETWORK_ERROR:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_ERROR_CONTENT);
            case ErrorConstants.CODE_SERVER_ERROR:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_PROBLEM_MSG);
            case ErrorConstants.CODE_NO_LICENCE_FOUND:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_ERROR_NO_LICENCE);
            case ErrorConstants.CODE_ACCOUNT_PWD_NOT_MATCHED:
            case ErrorConstants.FAILED_TO_LOGIN:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_USERNAME_PASSWORD_ERROR_BODY);
            case ErrorConstants.ACCOUNT_USER_NOT_FOUND:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_ACCOUNT_USER_NOT_FOUND_BODY);
            // An expired link and an invalid link show the same text.
            case EMAIL_LINK_EXPIRED:
            case EMAIL_LINK_INVALID:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_LINK_EXPIRED_BODY);
            case EMAIL_LINK_DIFFERENT_DEVICE:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_LINK_DIFFERENT_DEVICE_BODY);
            case ErrorConstants.FAILED_TO_SYNC_ENROLMENT:
            case ErrorConstants.FAILED_TO_SYNC_PROGRESS:
            case ErrorConstants.FAILED_TO_SUBMIT_PROGRESS:
            case ErrorConstants.FAILED_TO_SUBMIT_ENROLMENT:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SYNC_ERROR);
            case ErrorConstants.FAILED_SYNC_PROGRESS_NONE_CRITICAL:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PROGRESS_NOT_UPDATE_CONTENT);
            case ErrorConstants.DOWNLOAD_MANAGER_NOT_FOUND:
            case ErrorConstants.DOWNLOAD_FILES_INCOMPLETE:
            case ErrorConstants.FAILED_TO_DOWNLOAD_CONTENT_BATCH:
            case ErrorConstants.CANCELLED_DOWNLOAD_CONTENT_BATCH:
            case ErrorConstants.DOWNLOAD_LIST_EMPTY:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_ERROR_DOWNLOADING);
            // Codes without a text of their own get the generic one.
            default:
                return Utils.getStaticTranslation(ApplicationBlurbs.BLURB_ERROR_OCCURRED);
        }
    }
}
