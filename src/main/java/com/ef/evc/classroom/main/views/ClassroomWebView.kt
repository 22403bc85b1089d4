/*
 * Hosts the classroom page in a WebView and links it to native code. The caller runs initWebView
 * to apply settings, the user agent suffix and a permission handler, then addJavascriptBridge to
 * expose one JsBridge to scripts. Each loadUrl call records the parsed URL, and permission
 * requests are granted only when the requesting origin has that URL's scheme and authority.
 * onDestroy detaches the bridge and navigates to a blank page.
 */
package com.ef.evc.classroom.main.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ef.evc.classroom.ClassroomContext
import com.ef.evc.classroom.main.customize.CustomizeHandler
import com.ef.evc.classroom.main.jsbridge.AppControlBridge
import com.ef.evc.classroom.main.jsbridge.JsBridge
import com.ef.evc.classroom.main.jsbridge.MediaConferenceBridge
import com.ef.evc.classroom.main.jsbridge.NotificationsBridge
import com.ef.evc.classroom.main.jsbridge.ResourcePathProviderBridge

internal class ClassroomWebView : WebView {
    constructor(context: Context) : super(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    )

    // The page the app loads here: only its origin is granted what it requests (camera, microphone).
    private var loadedUri: Uri? = null

    /**
     * Each navigation made through this method updates the recorded origin before loading,
     * including the blank page loaded by onDestroy.
     */
    override fun loadUrl(url: String) {
        loadedUri = Uri.parse(url)
        super.loadUrl(url)
    }

    fun addJavascriptBridge(
        mediaConferenceBridge: MediaConferenceBridge,
        appControlBridge: AppControlBridge,
        notificationsBridge: NotificationsBridge,
        resourcePathProviderBridge: ResourcePathProviderBridge
    ) {
        // The JsBridge gets this view plus the four feature bridges, and scripts reach it under
        // the name AndroidJsInterface.
        this.addJavascriptInterface(
            JsBridge(
                this,
                mediaConferenceBridge,
                appControlBridge,
                notificationsBridge,
                resourcePathProviderBridge
            ),
            "AndroidJsInterface"
        )
        // Remove the built-in interfaces that expose Java objects to scripts.
        removeJavascriptInterface("searchBoxJavaBridge_")
        removeJavascriptInterface("accessibility")
        removeJavascriptInterface("accessibilityTraversal")
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(client: WebViewClient) {

        this.webViewClient = client

        // Remote debugging of page contents is on only when the app carries the debuggable flag.
        WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowUniversalAccessFromFileURLs = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        settings.textZoom = 100
        settings.mediaPlaybackRequiresUserGesture = false
        settings.allowFileAccess = true
        val cookieManager = CookieManager.getInstance()
        // Third-party cookies are accepted for this view, set through the shared CookieManager.
        cookieManager.setAcceptThirdPartyCookies(this, true)

        // Append the customized user agent suffix when enabled
        CustomizeHandler.getInstance().apply {
            // When the lookup returns null, is disabled or has no agent text, the default user
            // agent stays as it is; otherwise a space and the text are appended.
            getCustomizeInfo(
                ClassroomContext.getApplicationContext(),
                null
            )?.let {
                if (it.enabled && it.webViewUserAgent != null) {
                    settings.userAgentString = settings.userAgentString + " " + it.webViewUserAgent
                }
            }
        }

        // Grant the page the app loaded what it requests; deny any other origin
        this.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                try {
                    // The full set of requested resources is granted at once; an exception from
                    // grant or deny is printed and no other answer is sent.
                    if (isLoadedOrigin(request.origin)) request.grant(request.resources) else request.deny()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun isLoadedOrigin(origin: Uri?): Boolean =
        origin != null && origin.scheme == loadedUri?.scheme && origin.authority == loadedUri?.authority

    /**
     * The bridge is removed before navigating away, and loading about:blank through the override
     * also replaces the recorded origin.
     */
    fun onDestroy() {
        removeJavascriptInterface("AndroidJsInterface")
        loadUrl("about:blank")
    }
}
