/*
 * Answers domain lookups for the networking layer. Most domains come straight from the local
 * provider, but the mobile proxy domain prefers a domain persisted from a redirect and falls back
 * to the provider's default when none is stored. setDomainFromRedirectDomains saves a redirect,
 * choosing the http or https variant by the debug flag. resetPersistedRedirectDomains clears it,
 * so the default returns.
 */
package com.ef.engage.common.networking.DomainURLProvider

class DomainURLService : IDomainURLService {
    private var localDomainURLProvider: IDomainURLProvider
    private var domainPersistenceService: IDomainURLPersistenceService
    /**
     * When true, redirects persist the http domain; otherwise they persist the https one.
     */
    private var isDebug: Boolean = false

    /**
     * @param localDomainURLProvider - The `IDomainURLProvider` instance, responsible for providing us with
     * the default domain values.
     * @param domainPersistenceService - The `IDomainURLPersistenceService` instance, responsible for storing
     * whatever domain URLs are currently in use.
     */
    constructor(isDebug: Boolean, localDomainURLProvider : IDomainURLProvider, domainPersistenceService: IDomainURLPersistenceService) {
        this.isDebug = isDebug
        this.localDomainURLProvider = localDomainURLProvider
        this.domainPersistenceService = domainPersistenceService
    }

    override fun resetPersistedRedirectDomains() {
        domainPersistenceService.clearCurrentDomain()
    }

    override fun setDomainFromRedirectDomains(httpDomain: String, httpsDomain: String) {
        domainPersistenceService.setCurrentDomain( if (isDebug) httpDomain else httpsDomain)
    }

    override fun getAuthenticationDomain(): String {
        return localDomainURLProvider.getAuthenticationDomain()
    }

    override fun getHelpCenterDomain(): String {
        return localDomainURLProvider.getHelpCenterDomain()
    }

    override fun getLoginControllerDomain(): String {
        return localDomainURLProvider.getLoginControllerDomain()
    }

    override fun getNewHouseDomain(): String {
        return localDomainURLProvider.getNewHouseDomain()
    }

    override fun getSchoolDomain(): String {
        return localDomainURLProvider.getSchoolDomain()
    }

    override fun getMobileProxyDomain(): String {
        val persistedDomain = this.domainPersistenceService.getCurrentDomain()
        // A null, empty or whitespace-only stored value counts as absent; for example, a persisted
        // "  " yields the provider's proxy domain.
        return if (persistedDomain.isNullOrBlank()) this.localDomainURLProvider.getMobileProxyDomain() else persistedDomain
    }
}
