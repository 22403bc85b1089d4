package com.ef.engage.common.networking.DomainURLProvider

/**
 * Interface representing a service that is responsible for persisting the current
 * domain URL.
 */
interface IDomainURLPersistenceService {
    fun clearCurrentDomain()
    fun setCurrentDomain(domain : String)
    /**
     * Returns null when no domain has been stored or after clearCurrentDomain.
     */
    fun getCurrentDomain() : String?
}
