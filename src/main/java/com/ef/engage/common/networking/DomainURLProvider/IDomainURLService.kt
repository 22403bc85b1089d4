/*
 * Adds saving and clearing redirect domains to the plain domain lookups.
 */
package com.ef.engage.common.networking.DomainURLProvider

interface IDomainURLService : IDomainURLProvider {
    fun setDomainFromRedirectDomains(httpDomain: String, httpsDomain: String)
    fun resetPersistedRedirectDomains()
}
