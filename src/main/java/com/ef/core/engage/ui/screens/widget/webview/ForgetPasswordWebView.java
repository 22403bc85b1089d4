package com.ef.core.engage.ui.screens.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.screens.widget.webview.commands.BaseWebViewCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.CloseCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.IWebViewCommand;

import java.net.URI;

public class ForgetPasswordWebView extends EngageWebView {
    private final static String CLOSE = "close";
    /**
     * Hides the inherited field of the same name, so the base class's error and refresh handling
     * do not see this value.
     */
    private IWebCommonProcessView webCommonProcessView;

    private class ForgetPasswordCommandFactory extends AbstractCommandFactory {

        public ForgetPasswordCommandFactory(URI uri) {
            super(uri);
        }

        @Override
        protected IWebViewCommand processURI(URI uri) {
            // Any authority other than "gotoapp" throws RuntimeException.
            String action = uri.getAuthority();
            if (action.equals(ACTION_GO_TO_APP)) {
                return processGoToApp(uri);
            } else {
                throw new RuntimeException("Action category " + action + " isn't defined.");
            }
        }

        protected IWebViewCommand processGoToApp(URI uri) {
            String command = uri.getRawQuery();
            String action = command.split(PARAMETER_SPLITTER)[0];
            action = action.replace(ACTION_PREFIX, EMPTY_STRING);
            if (action.equals(CLOSE)) {
                return new CloseCommand(webCommonProcessView);
            } else {
                // Other actions are handled as URLs but have no effect.
                return new BaseWebViewCommand(null);
            }
        }
    }

    public ForgetPasswordWebView(Context context) {
        super(context);
    }

    public ForgetPasswordWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ForgetPasswordWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }


    @Override
    protected EngageWebView.AbstractCommandFactory getFactory(URI uri) {
        return new ForgetPasswordCommandFactory(uri);
    }

    @Override
    public boolean loadWebPage() {
        return super.loadWebPage();
    }

    public void setForgetPasswordView(IWebCommonProcessView webCommonProcessView) {
        this.webCommonProcessView = webCommonProcessView;
    }

    /**
     * The progress indicator shows when a page starts and hides when it finishes. With no view
     * set, nothing is shown.
     */
    @Override
    protected void onPageStarted() {
        super.onPageStarted();
        if (webCommonProcessView != null) {
            webCommonProcessView.showProgressPage();
        }
    }

    @Override
    protected void onPageFinished() {
        if (webCommonProcessView != null) {
            webCommonProcessView.hideProgressPage();
        }
    }
}
