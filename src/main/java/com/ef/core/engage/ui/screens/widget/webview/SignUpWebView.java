package com.ef.core.engage.ui.screens.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.ef.core.engage.ui.screens.activity.interfaces.ISignUpView;
import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.screens.widget.webview.commands.BaseWebViewCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.CloseCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.IWebViewCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.SignUpFinishedCommand;
import com.ef.core.engage.ui.utils.Utils;

import java.net.URI;

/**
 * Class deals with sign up related webview.
 */
public class SignUpWebView extends EngageWebView {
    protected static final String ACTION_CLOSE = "close";
    private static final String SIGN_UP_FINISHED = "signup_finished";
    private static final String USER_NAME_PREFIX = "username=";
    private static final String PASSWORD_PREFIX = "password=";
    /**
     * Positions in the decoded parameters part after it is split on "&": the user name comes
     * first, then the password.
     */
    private static final int USER_NAME_INDEX = 0;
    private static final int PASSWORD_INDEX = 1;

    private static final int COMPLETE_PROGRESS = 100;

    /**
     * Hides the inherited field of the same name, so the base class's offline and refresh handling
     * use the field set by setWebCommonProcessCommands.
     */
    private IWebCommonProcessView webCommonProcessView;
    private ISignUpView signUpView;

    private class SignUpCommandFactory extends AbstractCommandFactory {

        public SignUpCommandFactory(URI uri) {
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

        /**
         * The first "&" part holds the action, the second the URL-encoded parameters. For example,
         * "action=signup_finished&parameters=username%3Da%26password%3Db" gives "signup_finished"
         * with user name "a" and password "b".
         */
        protected IWebViewCommand processGoToApp(URI uri) {
            String command = uri.getRawQuery();
            String action = command.split(PARAMETER_SPLITTER)[ACTION_PART_INDEX];
            action = action.replace(ACTION_PREFIX, EMPTY_STRING);
            // A finished sign-up hands the new account's credentials on; an explicit close just
            // closes the screen. Unknown actions are consumed with no effect.
            if (action.equals(SIGN_UP_FINISHED)) {
                // Decoding before the second split brings out the encoded "&" between the two
                // credentials, which kept them in one part during the first split. Each value is
                // decoded once more, so a character such as "&" that was encoded twice inside a
                // name or password comes back. The query must hold a parameters part with both
                // entries, or the array access throws.
                String[] credentials = Utils.urlDecode(command.split(PARAMETER_SPLITTER)[PARAMETER_PART_INDEX]
                        .replace(PARAMETER_PREFIX, EMPTY_STRING)).split(PARAMETER_SPLITTER);
                return new SignUpFinishedCommand(signUpView,
                        Utils.urlDecode(credentials[USER_NAME_INDEX].replace(USER_NAME_PREFIX, EMPTY_STRING)),
                        Utils.urlDecode(credentials[PASSWORD_INDEX].replace(PASSWORD_PREFIX, EMPTY_STRING)));
            } else if (action.equals(ACTION_CLOSE)) {
                return new CloseCommand(webCommonProcessView);
            } else {
                return new BaseWebViewCommand(null);
            }
        }
    }

    public SignUpWebView(Context context) {
        super(context);
    }

    public SignUpWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SignUpWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected EngageWebView.AbstractCommandFactory getFactory(URI uri) {
        return new SignUpCommandFactory(uri);
    }

    @Override
    public boolean loadWebPage() {
        return super.loadWebPage();
    }

    public void setWebCommonProcessView(IWebCommonProcessView webCommonProcessView) {
        this.webCommonProcessView = webCommonProcessView;
    }

    /**
     * Shows the progress page when a page starts loading. The base hook is empty, so not calling
     * it changes nothing.
     */
    @Override
    protected void onPageStarted() {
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

    public void setSignUpView(ISignUpView signUpView) {
        this.signUpView = signUpView;
    }

    /**
     * WebView progress runs from 0 to 100, and only exactly 100 counts as finished.
     */
    private boolean isLoadingFinished(int progress) {
        return progress == COMPLETE_PROGRESS;
    }

}
