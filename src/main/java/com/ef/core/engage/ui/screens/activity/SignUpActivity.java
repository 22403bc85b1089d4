/*
 * Hosts a sign-up web page in a SignUpWebView and reports the new account back to the activity
 * that started it. createView sets up a custom action bar, binds the views, reads the page path
 * from the intent, registers for connectivity events and starts loading. The activity is passed to
 * the web view as its sign-up view, process view and command handler, so the web view drives the
 * progress, offline, finish and close callbacks below. On success the username and password are
 * returned in the result intent. The connectivity listener added in createView is removed in
 * onDestroy.
 */
package com.ef.core.engage.ui.screens.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.android.base.ConnectedType;
import com.ef.android.base.NetworkConnectivityMonitor;
import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.ISignUpView;
import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.screens.widget.WebViewProgressLayout;
import com.ef.core.engage.ui.screens.widget.webview.EngageWebView;
import com.ef.core.engage.ui.screens.widget.webview.SignUpWebView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

public class SignUpActivity extends BaseSimpleActivity implements ISignUpView,IWebCommonProcessView,NetworkConnectivityMonitor.ConnectivityEventListener{

    @BindView(R.id.progressPage)
    protected WebViewProgressLayout progressPage;

    protected TextView webPageTitle;

    @BindView(R.id.error_message_text)
    protected TextView tapToRefreshText;

    @BindView(R.id.sign_up_web_view)
    protected SignUpWebView signUpWebView;

    @BindView(R.id.offlinePage)
    protected RelativeLayout offlinePage;

    protected String signUpPath;

    @Override
    protected void createView(Bundle savedInstanceState)
    {
        super.createView(savedInstanceState);

        initActionBar();

        this.setContentView(R.layout.sign_up_page);
        ButterKnife.bind(this);

        // The progress overlay starts hidden and stays hidden until showProgressPage is called.
        progressPage.setVisibility(View.INVISIBLE);

        // This is null if the starter passed no signUpPath extra; the value goes to the web view
        // unchanged.
        signUpPath = getIntent().getStringExtra("signUpPath");

        // The listener is paired with removeListener in onDestroy, so the service stops calling
        // this activity once it is destroyed.
        AndroidConnectivityService.getInstance(this).addListener(this);

        loadWebPage();
    }

    protected void initActionBar() {
        {
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);

            // To hide the existing title.
            actionbar.setTitle("");

            // Custom title and using custom view.
            LayoutInflater inflater = getLayoutInflater();
            // The title view is inflated on its own, not from the content layout. That lets this
            // run before setContentView, and it is why ButterKnife does not bind this view.
            View customPageActionBarView = inflater.inflate(R.layout.view_custom_actionbar_webview, null);

            webPageTitle = (TextView) customPageActionBarView.findViewById(R.id.titleTextView);
            webPageTitle.setText("");

            actionbar.setDisplayShowCustomEnabled(true);
            actionbar.setCustomView(customPageActionBarView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Items other than home return false without reaching the base class. Home finishes the
        // activity and still passes the item to super.
        if (id != android.R.id.home) {
            return false;
        }
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgressPage() {
        // Posting to the UI thread lets this be called from any thread, since view visibility may
        // only change on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressPage.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void hideProgressPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressPage.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void signUpFinished(String userName, String password)
    {
        Intent data = new Intent();
        data.putExtra("userName", userName);
        data.putExtra("password", password);
        // RESULT_OK with the userName and password extras lets the starting activity read the new
        // credentials in its result callback.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void processNetworkError()
    {
        showNetworkAlertDialog(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_ERROR_CONTENT));
    }

    @Override
    public void showOfflinePage() {
        // The null checks make this do nothing when the views are not bound. tapToRefreshText is
        // only touched when offlinePage exists, because both are bound together.
        if(progressPage!=null) {
            progressPage.setVisibility(View.INVISIBLE);
        }
        if(offlinePage != null) {
            offlinePage.setVisibility(View.VISIBLE);
            tapToRefreshText.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TAP_TO_REFRESH));
        }

    }

    @Override
    public void hideOfflinePage() {
        if(offlinePage != null) {
            offlinePage.setVisibility(View.INVISIBLE);
        }
    }


    protected void loadWebPage()
    {
        // The host is the authentication domain from the domain URL service, passed through
        // Utils.parsingUrlSheme; the path is the one read from the intent.
        String domain  = getApplicationDependencyContainer().getDomainURLService().getAuthenticationDomain();
        signUpWebView.setHostName(Utils.parsingUrlSheme(domain));
        signUpWebView.setPathName(signUpPath);
        signUpWebView.setSecurityScheme(true);
        signUpWebView.setSignUpView(this);
        signUpWebView.setWebCommonProcessView(this);
        signUpWebView.setWebCommonProcessCommands(this);
        // The host, path, scheme flag and all three callback receivers are set before this call,
        // so loading starts with the web view fully configured.
        signUpWebView.loadWebPage();
    }

    @OnClick(R.id.offlinePage)
    protected void onOfflinePageClicked(View ignored) {
        // The local copy and the null check are needed because onDestroy sets signUpWebView to
        // null. Otherwise, tapping the offline page reloads the page.
        EngageWebView webView = signUpWebView;
        if (webView != null) {
            webView.refresh();
        }
    }

    @Override
    public void onConnectivityChanged(boolean hasConnectivity, ConnectedType connectedType)
    {
        // Regaining connectivity only logs, and the offline page stays visible until it is tapped
        // or hideOfflinePage runs. Losing connectivity shows the offline page and hides the
        // progress overlay.
        if (hasConnectivity) {
            Log.d("Webview", "Became Online");
        } else {
            Log.d("Webview", "Became Offline");
            if (offlinePage != null)
                offlinePage.setVisibility(View.VISIBLE);
            if (progressPage != null)
                progressPage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void close() {
        // finish is posted to the UI thread, like the progress callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The web view is destroyed and its field cleared, so any later offline-page tap does
        // nothing.
        signUpWebView.destroy();
        signUpWebView = null;
        AndroidConnectivityService.getInstance(this).removeListener(this);
    }
}
