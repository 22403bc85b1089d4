package com.ef.engage.common.networking.DomainURLProvider

/**
 * Struct representing a collection of important domain URLs used throughout the app.
 */
data class DomainURLs (
    val schoolDomain: String,
    val loginControllerDomain: String,
    val helpCenter: String,
    val usMobileProxyDomain: String,
    val cnMobileProxyDomain: String,
    val usAuthenticationDomain: String,
    val cnAuthenticationDomain: String,
    val isUSBuild: Boolean
)
