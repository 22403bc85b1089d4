/*
 * Builds the corporate old-house login URL from the school domain plus /old-house-login/, adding
 * platform, token, locale and app version as query parameters.
 */
package com.ef.core.engage.providers

import android.net.Uri
import com.ef.core.engage.providers.interfaces.ICorporateLoginURLProvider

private const val LOGIN_URL_SUFFX = "/old-house-login/"

class CorporateOHLoginURLProvider(
    private val schoolDomain: String,
    private val uuid: String,
    private val appVersionName: String,
    private val localeCode: String) : ICorporateLoginURLProvider {
    override fun getLoginURL(email: String?): String {
        val baseUrl = "${schoolDomain}${LOGIN_URL_SUFFX}"

        // The uuid is sent as lwp_token. Values are encoded by Uri.Builder and appear in this
        // order.
        val urlBuilder = Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter("platform", "Android")
            .appendQueryParameter("lwp_token", uuid)
            .appendQueryParameter("locale", localeCode)
            .appendQueryParameter("app_version", appVersionName)

        // Only a non-null email adds email_hint.
        email?.let {
            urlBuilder.appendQueryParameter("email_hint", it)
        }

        return urlBuilder.toString()
    }

}
