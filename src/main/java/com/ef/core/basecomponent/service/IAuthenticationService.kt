package com.ef.core.basecomponent.service

interface IAuthenticationService {
    /**
     * use the custom to check user is login,
     * @return true if authenticated.
     */
    val isAuthenticated: Boolean get() = false

    /**
     * Default is a no-op; implementations that keep a session clear it here.
     */
    fun invalid() {
        // do nothing
    }

    fun authenticate(account: String, pwd: String) {
        // do nothing
    }

    /**
     * The only member with no default body, so every implementation must supply it.
     */
    fun setAuthInfo(
        token: String,
        sessionId: String,
        dataStore: String,
        memberId: Long,
        host: String,
        secureHost: String
    )
}
