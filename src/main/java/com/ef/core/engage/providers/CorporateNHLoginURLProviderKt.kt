package com.ef.core.engage.providers

/**
 * Private to this file, so it does not clash with the old-house suffix.
 */
private const val LOGIN_URL_SUFFX = "/oauth2/initiate"
/**
 * Public so other code can recognise logins started from this app.
 */
const val CORPORATE_LOGIN_INITIATOR = "SCHOOL_ANDROID"
