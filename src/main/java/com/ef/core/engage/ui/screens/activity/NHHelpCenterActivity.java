/*
 * Shows the help centre in a WebView with JavaScript enabled, keeping every link inside the
 * screen. The address is the help centre domain from the domain URL service plus a "lng" query
 * parameter with the user's web language code. Back steps through the WebView's history before it
 * leaves, while Up always closes the screen.
 */
package com.ef.core.engage.ui.screens.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ef.core.engage.databinding.ActivityWebviewBinding;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

/**
 * Contact us for new-house users: the help centre web page (help centre domain) in the user's
 * language.
 */
public class NHHelpCenterActivity extends BaseSimpleActivity {

    /**
     * The binding is kept as a field because onBackPressed needs the WebView.
     */
    private ActivityWebviewBinding binding;

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        actionBarWrapper.showBackButton();
        actionBarWrapper.setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_HELP));

        binding.webView.getSettings().setJavaScriptEnabled(true);
        // Links of the help centre stay in this screen.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load the link itself; this applies to every
                // URL, not only help centre pages.
                return false;
            }
        });
        String helpCenter = getDomainURLService().getHelpCenterDomain();
        // appendQueryParameter URL-encodes the language code and adds it after any query the
        // domain already carries, joined with "&" rather than "?".
        binding.webView.loadUrl(Uri.parse(helpCenter).buildUpon()
                .appendQueryParameter("lng", Utils.getWebKnownLanguageCodeFromCultureCode(this))
                .build().toString());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up leaves at once, unlike Back, which first walks back through the page history.
        finish();
        return true;
    }

    /**
     * Back walks back through the help centre pages first.
     */
    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            // The activity closes only once the WebView has no earlier page.
            super.onBackPressed();
        }
    }
}
