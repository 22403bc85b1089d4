/*
 * Hosts an app web page in a WebView and turns in-page navigations to custom schemes into app
 * commands. loadWebPage builds the page URI from the scheme flag, host name, path, query
 * parameters and fragment. It loads the page once and records that in pageLoaded, or shows the
 * offline page when the device is offline; prepareReload and refresh clear that flag. The shared
 * webViewClient forwards page start and finish to overridable hooks and sends load failures to the
 * offline page. It also passes each URL the page navigates to on to processURLLoading, where a
 * subclass factory from getFactory maps it to an IWebViewCommand that is executed at once.
 */
package com.ef.core.engage.ui.screens.widget.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.screens.widget.webview.commands.IWebViewCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.PhoneCallCommand;
import com.ef.core.engage.ui.utils.GeneralWebView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLServiceProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public abstract class EngageWebView extends WebView {
    public static final String EMPTY_STRING = "";
    protected static final String ACTION_ERROR = "error";
    protected static final String ACTION_PHONE_CALL = "tel";
    protected static final String ACTION_GO_TO_APP = "gotoapp";
    protected static final String ACTION_GO_TO_WEB = "gotoweb";
    protected static final String ENGAGE_SCHEME = "engage";

    /**
     * Prefixes that are stripped from the "&"-separated parts of a command URL's query to leave
     * bare values.
     */
    protected static final String ACTION_PREFIX = "action=";
    protected static final String PARAMETER_PREFIX = "parameters=";
    protected static final String TYPE_PREFIX = "type=";
    protected static final String TITLE_PREFIX = "title=";
    protected static final String PATH_PREFIX = "path=";

    /**
     * Positions in a query split on "&": the action part comes first and the parameters part
     * second.
     */
    protected static final int PARAMETER_PART_INDEX = 1;
    protected static final int ACTION_PART_INDEX = 0;

    protected static final int ADOBE_SESSION_LINK_INDEX = 1;

    public static final String UNIT_ID = "unitid";
    public static final String REFRESH_TAG = "Refresh";
    public static final String CLASS_TYPE_CODE = "classtypecode";
    public static final String PARAM_PATH = "path";
    public static final String EXTRA_PARAMETER = "extraParameter";
    public static final String PARAMETER_SPLITTER = "&";
    public static final String BACK_FROM_BOOKING_TAG = "backFromBookingPage";
    public static final String UNIT_ALIGN_BOOKING_FINISH_TAG = "unitAlignBookingFinish";
    public static final String NEED_GENERIC_PARAM = "genericParam";

    protected Context context;
    protected String hostName;
    /**
     * Passed to Utils.buildWebPageURI as its scheme choice each time the page URI is built.
     */
    protected boolean securityScheme;
    protected String pathName;
    /**
     * Set once a load has been issued. While it is true, loadWebPage returns true without loading
     * again.
     */
    protected boolean pageLoaded;
    protected String fragment;

    protected IWebCommonProcessView webCommonProcessView;

    private IDomainURLService domainURLService;

    protected Map<String, String> queryParameters;
    protected Boolean isNewHouse;

    /**
     * Every constructor needs a context that implements IDomainURLServiceProvider; any other
     * context throws ClassCastException here. The webViewClient field is already assigned when
     * init runs, because field initializers run as soon as the super constructor returns.
     */
    public EngageWebView(Context context) {
        super(context);
        this.context = context;
        this.init(((IDomainURLServiceProvider) context).getDomainURLService());
    }

    public EngageWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.init(((IDomainURLServiceProvider) context).getDomainURLService());
    }

    public EngageWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        this.init(((IDomainURLServiceProvider) context).getDomainURLService());
    }

    protected void init(IDomainURLService domainURLService) {
        // Wipes history, form data, find matches, stored SSL decisions and the cache, disk files
        // included, so the view starts without state left by earlier pages.
        clearHistory();
        clearFormData();
        clearMatches();
        clearSslPreferences();
        clearCache(true);

        this.domainURLService = domainURLService;
        WebSettings webSettings = getSettings();
        Log.d("Webview", webSettings.getUserAgentString());
        webSettings.setJavaScriptEnabled(true);
        // setWebContentsDebuggingEnabled is static, so in debug builds it applies to every WebView
        // in the process.
        if (ApplicationConfig.getInstance().isDebug()) {
            setWebContentsDebuggingEnabled(true);
        }

        this.setWebViewClient(webViewClient);
        // getWebChromeClient can be overridden and is called here during construction, before any
        // subclass field has been assigned.
        setWebChromeClient(getWebChromeClient());
    }

    /**
     * Lazy fallback: only when no host name was set (null or empty), the host part of the mobile
     * proxy domain is used, and it is then kept for later calls.
     */
    private void setDefaultHostNameIfNeeded() {
        if (TextUtils.isEmpty(hostName)) {
            hostName = Uri.parse(domainURLService.getMobileProxyDomain()).getHost();
        }
    }

    @Override
    public void destroy() {
        // Detaches both clients before the platform teardown, so this view's handlers get no more
        // callbacks.
        setWebViewClient(null);
        setWebChromeClient(null);
        super.destroy();
    }

    /**
     * Set the path URI.
     *
     * @param pathName
     * path.
     */
    public void setPathName(String pathName) {
        // checkArgument throws IllegalArgumentException. The path must be non-empty and begin with
        // "/", so "/login" passes and "login" fails.
        Preconditions.checkArgument(!TextUtils.isEmpty(pathName));
        Preconditions.checkArgument(pathName.indexOf("/") == 0);
        this.pathName = pathName;
    }

    public void setQueryParameters(Map<String, String> queryParameters) {
        // A null map is rejected with IllegalArgumentException. The map itself is stored, so later
        // changes by the caller show up in the next URI that is built.
        Preconditions.checkArgument(queryParameters != null);
        this.queryParameters = queryParameters;
    }

    protected String getHostName() {
        setDefaultHostNameIfNeeded();
        return hostName;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        // Alerts get the default handling. Subclasses may return a different client, and that
        // client is the one installed at construction.
        return new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        };
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setSecurityScheme(boolean securityScheme) {
        this.securityScheme = securityScheme;
    }

    /**
     * Returns true when a load was issued now or earlier. It returns false when the device is
     * offline or when Utils.buildWebPageURI gives null.
     */
    public boolean loadWebPage() {
        if (pageLoaded) {
            return true;
        }

        // Connectivity is checked with the application context from DomainProvider, not with this
        // view's own context.
        if (AndroidConnectivityService.getInstance(DomainProvider.getContext()).isAppOnline()) {

            URI url = Utils.buildWebPageURI(securityScheme, getHostName(), pathName, queryParameters, fragment);
            if (url == null) {
                return false;
            }

            Log.d("Webview", url.toString());
            // The cache is cleared again before every load, so no cached response is reused for
            // the page.
            clearCache(true);
            loadUrl(url.toString());
            // Set only after loadUrl. A failed URI build or an offline device leaves it false, so
            // a later call tries again.
            pageLoaded = true;
            return true;
        } else if (webCommonProcessView != null) {
            webCommonProcessView.showOfflinePage();
        }
        return false;
    }

    /**
     * Only clears the flag. The next call to loadWebPage or refresh does the actual loading.
     */
    public void prepareReload() {
        pageLoaded = false;
    }

    /**
     * Called when the webview page loading is finished.
     */
    protected void onPageFinished() {
    }

    /**
     * Called when the webview page loading is started.
     */
    protected void onPageStarted() {
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            EngageWebView.this.onPageFinished();
            Log.d("Webview", "Finish loading page " + url);
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e("Webview", "Web View meets errors on sending request: " + request.getUrl());
            // On API 23 and above this overload is used, and only a failure of the main frame
            // shows the offline page. Failed subresources such as images or scripts are only
            // logged.
            if (request.isForMainFrame()) {
                processError();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older overload: every error it reports shows the offline page.
            processError();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP status errors are only logged. They never show the offline page.
            Log.e("Webview", "On receive Http error.");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e("Webview", "On SSL error: " + error.toString());
            // The context must be an Activity here. The dialog gets the handler, so it decides
            // whether loading goes on or is cancelled.
            GeneralWebView.showSSLErrorAlertDialogBox((Activity) context, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            EngageWebView.this.onPageStarted();
            Log.d("Webview", "Start loading page " + url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The log line needs API 21 for request.getUrl(). The request itself always gets the
            // default handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d("Webview", "Should intercept request " + request.getUrl());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself.
            return processURLLoading(url);
        }
    };

    /**
     * Called for each URL that passes isEngageScheme, and it gives a new factory for that URL.
     */
    protected abstract AbstractCommandFactory getFactory(URI uri);

    /**
     * Binds one URI to a command. Each getCommand call runs processURI again and builds a new
     * command.
     */
    protected abstract class AbstractCommandFactory {
        private URI uri;

        public AbstractCommandFactory(URI uri) {
            this.uri = uri;
        }

        IWebViewCommand getCommand() {
            return processURI(uri);
        }

        protected abstract IWebViewCommand processURI(URI uri);
    }

    /**
     * Case-sensitive check; a subclass can override it to accept a different scheme.
     */
    protected boolean isEngageScheme(URI uri) {
        return uri.getScheme().equals(ENGAGE_SCHEME);
    }

    protected boolean isPhoneCallScheme(URI uri) {
        return uri.getScheme().equals(ACTION_PHONE_CALL);
    }

    /**
     * Returns true when the URL was handled as an app command and the WebView must not navigate. A
     * "tel" URL runs PhoneCallCommand with the whole URL string. Any other scheme, or a string
     * that java.net.URI rejects, returns false and loads normally.
     */
    protected boolean processURLLoading(String url) {
        Log.d("Webview", url);
        try {
            URI javaSEURI = new URI(url);
            if (isEngageScheme(javaSEURI)) {
                AbstractCommandFactory abstractCommandFactory = getFactory(javaSEURI);
                IWebViewCommand command = abstractCommandFactory.getCommand();
                // The command runs before true is returned. A RuntimeException thrown by a
                // subclass factory for an unknown category is not caught here.
                command.execute();
                return true;
            } else if (isPhoneCallScheme(javaSEURI)) {
                IWebViewCommand command = new PhoneCallCommand(javaSEURI.toString());
                command.execute();
                return true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Log.e("Webview", e.getReason());
        }

        return false;
    }

    /**
     * Used by both onReceivedError overloads. Without a view set, errors show nothing.
     */
    private void processError() {
        if (webCommonProcessView != null) {
            webCommonProcessView.showOfflinePage();
        }
    }

    public void setWebCommonProcessCommands(IWebCommonProcessView webCommonProcessView) {
        this.webCommonProcessView = webCommonProcessView;
    }

    /**
     * Unlike prepareReload, this also swaps the offline page for the progress page before loading.
     * If the device is still offline, loadWebPage shows the offline page again.
     */
    public void refresh() {
        pageLoaded = false;
        if (webCommonProcessView != null) {
            webCommonProcessView.hideOfflinePage();
            webCommonProcessView.showProgressPage();
        }
        loadWebPage();
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public Boolean isNewHouse() {
        return isNewHouse;
    }

    public void setNewHouse(Boolean newHouse) {
        isNewHouse = newHouse;
    }

    /**
     * Each entry is stored as "key=value" under the current host name, which falls back to the
     * proxy host. Cookie acceptance is then switched on.
     */
    public void setCookie(Map<String, String> cookie) {
        for (String key : cookie.keySet()) {
            String cookieRaw = key + "=" + cookie.get(key);
            CookieManager.getInstance().setCookie(getHostName(), cookieRaw);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().acceptThirdPartyCookies(this);
        }
    }

    /**
     * From Lollipop on, all cookies are removed asynchronously with no callback; older API levels
     * use the deprecated synchronous call.
     */
    public void removeCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }

}
