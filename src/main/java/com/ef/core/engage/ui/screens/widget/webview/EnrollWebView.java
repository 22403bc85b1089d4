/*
 * Enrollment page view that reacts to "efengage" scheme URLs instead of "engage". It turns an
 * enrollment completion or error into a command for IEnrolledView and reports page loading
 * progress to that same view. The base class asks the inner factory for a command for each
 * matching URL and runs it.
 */
package com.ef.core.engage.ui.screens.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ef.core.engage.ui.screens.activity.interfaces.IEnrolledView;
import com.ef.core.engage.ui.screens.widget.webview.commands.BaseWebViewCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.EnrollCompleteCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.EnrollmentReceivedErrorCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.IWebViewCommand;

import java.net.URI;

public class EnrollWebView extends EngageWebView {

    // Actions in enrollment
    private static final String ENROLLMENT_COMPLETE = "enrollment";
    private static final String ENROLLMENT_ERROR = "enrollment_error";

    // Reasons in enrollment error
    private static final String ENROLLMENT_ALREADY_ENROLLED = "already_enrolled";
    private static final String ENROLLMENT_NETWORK_ERROR = "networking_error";

    private static final String ENROLL_SCHEME = "efengage";
    private static final String REASON_PREFIX = "reason=";

    /**
     * Must be set through setEnrolledView before loading starts, since the progress callback and
     * every command built here read it.
     */
    protected IEnrolledView enrolledView;

    @Override
    public boolean loadWebPage() {
        return super.loadWebPage();
    }

    private class EnrollAbstractCommandFactory extends AbstractCommandFactory {

        public EnrollAbstractCommandFactory(URI uri) {
            super(uri);
        }

        @Override
        protected IWebViewCommand processURI(URI uri) {
            // The authority is the action category. Any category other than the two listed throws
            // RuntimeException out of URL handling.
            String action = uri.getAuthority();
            if (action.equals(ENROLLMENT_COMPLETE)) {
                return processEnrollComplete();
            } else if (action.equals(ENROLLMENT_ERROR)) {
                return processError(uri);
            } else {
                throw new RuntimeException("Action category " + action + " isn't defined.");
            }
        }

        private IWebViewCommand processEnrollComplete() {
            return new EnrollCompleteCommand(enrolledView);
        }

        protected IWebViewCommand processError(URI uri){
            String command = uri.getQuery();
            String reason = command.split(PARAMETER_SPLITTER)[0];
            reason = reason.replace(REASON_PREFIX, EMPTY_STRING);
            if (reason.equals(ENROLLMENT_NETWORK_ERROR)) {
                return new EnrollmentReceivedErrorCommand(enrolledView);
            } else if (reason.equals(ENROLLMENT_ALREADY_ENROLLED)) {
                return new EnrollCompleteCommand(enrolledView);
            } else {
                // An unknown reason gives a BaseWebViewCommand built with null, and the URL still
                // counts as handled.
                return new BaseWebViewCommand(null);
            }
        }
    }

    @Override
    protected EngageWebView.AbstractCommandFactory getFactory(URI uri) {
        return new EnrollAbstractCommandFactory(uri);
    }

    @Override
    protected boolean isEngageScheme(URI uri) {
        return uri.getScheme().equals(ENROLL_SCHEME);
    }

    public EnrollWebView(Context context) {
        super(context);
    }

    public EnrollWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EnrollWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * This client is created during base construction, before enrolledView is assigned. Its
     * callback reads the field each time the progress changes, with values from 0 to 100.
     */
    @Override
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                enrolledView.setLoadingProgress(newProgress);
            }
        };
    }

    public void setEnrolledView(IEnrolledView enrolledView) {
        this.enrolledView = enrolledView;
    }
}
