package com.ef.core.engage.start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * Robolectric's WebView keeps only the last address it was asked to load; a phone's loads the page again each time
 * it is asked, even for the same address (a screen that reloads its page on resume). The browser reads the count.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {

    /**
     * Counts every load of this WebView, the same address again included.
     */
    int loads;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Keeps Robolectric's last address too.
        super.loadUrl(url, additionalHttpHeaders);
        loads++;
    }
}
