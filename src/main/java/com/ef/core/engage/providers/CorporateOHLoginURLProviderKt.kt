package com.ef.core.engage.providers

/**
 * File-private; CorporateOHLoginURLProvider resolves LOGIN_URL_SUFFX to this value.
 */
private const val LOGIN_URL_SUFFX = "/old-house-login/"
