/*
 * Builds the HTTPS URL for a private class booking page from a deep-link intent. As the web view's
 * URL listener, it also turns action query parameters in loaded URLs into IClassroomWebViewActions
 * callbacks. Both the intent and the action URLs carry their details inside a nested, URL-encoded
 * "parameters" value, which is parsed again as its own query string.
 */
package com.ef.engage.classroom.core.viewmodels

import android.net.Uri

import androidx.lifecycle.ViewModel

import com.ef.engage.classroom.app.IWebViewUrlLoadingListener
import com.ef.engage.classroom.core.ClassroomAuthenticationType
import com.ef.engage.classroom.core.EFIDAuthentication
import com.ef.engage.classroom.core.MemberIdAuthentication

import java.net.MalformedURLException
import java.util.UUID

class PLBookingDetailsViewModel(
    private val webViewActions: IClassroomWebViewActions
) : ViewModel(), IWebViewUrlLoadingListener {
    /**
     * An action URL carries action=<one of these values>; the value must match exactly, and any
     * other value is ignored.
     */
    val ACTION_PARAM_KEY = "action"
    val UPDATE_TITLE = "update_title"
    val LOADING_STARTED = "loading_started"
    val LOADING_FINISHED = "loading_finished"
    val CLOSE_AND_INVALIDATE = "close_and_invalidate"

    /**
     * This when has no else branch, so ClassroomAuthenticationType must be sealed with exactly
     * these subtypes; adding a subtype will not compile until it gets a branch here.
     */
    private fun resolveBookingPath(type: ClassroomAuthenticationType): String =
        when (type) {
            is EFIDAuthentication -> "evc-mobile/listing"
            is MemberIdAuthentication -> "evc/mybookingsmobile"
        }

    /**
     * Adding "/?" in front makes Uri read the string as a query. For example, "classId=42&x=1"
     * with the key "classId" gives "42", and a missing key gives an empty string.
     */
    private fun queryParameterValue(
        parameters: String,
        key: String
    ) = Uri.parse("/?$parameters").getQueryParameter(key) ?: ""

    @Throws(MalformedURLException::class)
    fun privateClassDetailUrl(
        authenticationType: ClassroomAuthenticationType,
        intentUri: Uri,
        domain: String,
        partnerCode: String
    ): String {
        val bookingId =
            queryParameterValue(
                intentUri.getQueryParameter("parameters") ?: "",
                "classId",
            )
        val cultureCode = intentUri.getQueryParameter("cultureCode")
        val uri = Uri.parse(domain)
        val authority = uri.authority ?: ""
        // This throws if the classId is missing or the domain has no authority, for example a
        // domain string written without a scheme and "//".
        if (bookingId.isEmpty() || authority.isEmpty()) {
            throw MalformedURLException("Missing url details")
        }

        // Only the authority is taken from the domain; the scheme is always https and the path
        // comes from the authentication type. Each call makes a new random request_id, so repeated
        // calls give different URLs.
        val privateClassDetailsUrl =
            Uri
                .Builder()
                .scheme("https")
                .authority(authority)
                .appendEncodedPath(resolveBookingPath(authenticationType))
                .appendQueryParameter("classid", bookingId)
                .appendQueryParameter("has_efevc", "true")
                .appendQueryParameter("platform", "Android")
                .appendQueryParameter("partnercode", partnerCode)
                .appendQueryParameter("devicemode", "Android")
                .appendQueryParameter("appname", "engage")
                .appendQueryParameter("culturecode", cultureCode)
                .appendQueryParameter("request_id", UUID.randomUUID().toString())
                .build()

        return privateClassDetailsUrl.toString()
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        val uri = Uri.parse(url)
        // An opaque URI has no query, and getQueryParameter throws on it, so action is set to null
        // for such URIs.
        val action = if (uri.isHierarchical) uri.getQueryParameter(ACTION_PARAM_KEY) else null

        when (action) {
            UPDATE_TITLE -> {
                // The title is nested in the encoded "parameters" value, in the same way as
                // classId; if it is missing, the title becomes an empty string.
                val parameters =
                    queryParameterValue(
                        uri.getQueryParameter("parameters") ?: "",
                        "title",
                    )
                webViewActions.titleUpdate(parameters)
            }

            LOADING_STARTED -> webViewActions.loadingStarted()
            LOADING_FINISHED -> webViewActions.loadingFinished()
            CLOSE_AND_INVALIDATE -> webViewActions.viewFinished()
        }

        // This returns false whatever the action, so an action URL is never reported as handled;
        // the callbacks are side effects only.
        return false
    }
}
