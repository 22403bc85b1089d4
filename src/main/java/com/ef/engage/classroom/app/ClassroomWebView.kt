/*
 * Provides a WebView for the classroom page that turns on JavaScript and, for school accounts,
 * sets session cookies when it is constructed. After each page finishes loading it hides the
 * page's enter-class button. An optional IWebViewUrlLoadingListener decides which navigations to
 * take over, and without one every URL loads in this view.
 */
package com.ef.engage.classroom.app

import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ef.evc2015.user.User

class ClassroomWebView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    /**
     * These are the cookie names written by setSessionCookies, each as name=value.
     */
    val COOKIE_CMUS = "CMus"
    val COOKIE_et_sid = "et_sid"
    val COOKIE_et_ds = "et_ds"

    private var listener: IWebViewUrlLoadingListener? = null

    private val classroomWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            injectHideEnterButtonStyle()

            super.onPageFinished(view, url)
        }

        // With no listener set this returns false, so the WebView loads the URL itself.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = listener?.shouldOverrideUrlLoading(url) ?: false
    }

    init {
        setWebViewClient(classroomWebViewClient)

        val webSettings: WebSettings = settings
        webSettings.javaScriptEnabled = true

        setSessionCookies()
    }

    /**
     * Runs a script in the loaded page that appends a style rule to its head, hiding elements of
     * class enter-class-btn. onPageFinished calls it after every load.
     */
    private fun injectHideEnterButtonStyle() {
        loadUrl(
            "javascript:(function() {" +
                "var parent = document.getElementsByTagName('head').item(0);" +
                "var style = document.createElement('style');" +
                "style.type = 'text/css';" +
                "style.innerHTML = '.enter-class-btn {display: none;}';" +
                "parent.appendChild(style)})()"
        )

    }

    /**
     * Cookies go to the current user's etownDomain only when the account type is SCHOOL. The
     * token, session id and data store from the login response are each set as a separate cookie.
     */
    private fun setSessionCookies() {
        val eTownDomain = User.getCurrentUser().etownDomain

        if (User.getCurrentUser().getAccountType() == User.AccountType.SCHOOL) {
            val loginResponse = User.getCurrentUser().loginResponse
            CookieManager.getInstance().setCookie(eTownDomain, COOKIE_CMUS + "=" + loginResponse.token)
            CookieManager.getInstance().setCookie(eTownDomain, COOKIE_et_sid + "=" + loginResponse.sessionId)
            CookieManager.getInstance().setCookie(eTownDomain, COOKIE_et_ds + "=" + loginResponse.dataStore)
        }
    }

    fun setListener(listener: IWebViewUrlLoadingListener) {
        this.listener = listener
    }
}
