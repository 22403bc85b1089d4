package com.ef.core.engage.providers.interfaces

/**
 * Implementations always return a non-null URL, even when the email is null.
 */
interface ICorporateLoginURLProvider {
    /**
     * Returns the login URL to be used for the given email.
     */
    fun getLoginURL(email: String?): String
}
