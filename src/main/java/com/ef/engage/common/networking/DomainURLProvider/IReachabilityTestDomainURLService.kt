package com.ef.engage.common.networking.DomainURLProvider

/**
 * Protocol representing a domain URL service for running reachability tests.
 */
interface IReachabilityTestDomainURLService {
    /**
     * Switches the region used for later domain lookups.
     */
    fun setRegionWithDomainURLString(domainURLString: String)
    /// Returns the list of reachability domains.
    fun getReachabilityDomains() : List<String>
}
