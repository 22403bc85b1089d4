/*
 * Builds the corporate new-house login URL from the login controller domain plus /oauth2/initiate,
 * adding provider, initiator and optional login hint query parameters.
 */
package com.ef.core.engage.providers

import android.net.Uri
import com.ef.core.engage.application.ApplicationEnvironment
import com.ef.core.engage.providers.interfaces.ICorporateLoginURLProvider

private const val LOGIN_URL_SUFFX = "/oauth2/initiate"

class CorporateNHLoginURLProvider (private val environment: ApplicationEnvironment,
                                   private val loginControllerDomain: String): ICorporateLoginURLProvider {
    override fun getLoginURL(email: String?): String {
        val baseUrl = "${loginControllerDomain}${LOGIN_URL_SUFFX}"

        // Different provider for DEV
        val provider = when (environment) {
            ApplicationEnvironment.DEV -> "DEV_AUTH"
            ApplicationEnvironment.LIVE,
            ApplicationEnvironment.QA -> "AAD_US"
        }

        val urlBuilder = Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter("provider", provider)
            .appendQueryParameter("initiator", CORPORATE_LOGIN_INITIATOR)

        // A null email leaves out login_hint; an empty string still adds it with an empty value.
        email?.let  {
            urlBuilder.appendQueryParameter("login_hint", it)
        }

        return urlBuilder.toString()
    }
}
