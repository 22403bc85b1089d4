/*
 * Serves domains from a fixed DomainURLs set, switching the mobile proxy and authentication
 * domains between the US and CN entries by a region flag. The flag starts from isUSBuild and is
 * changed by setRegionWithDomainURLString, so later proxy and authentication lookups follow the
 * last string given. It also builds reachability test URLs for both proxy domains.
 */
package com.ef.engage.common.networking.DomainURLProvider

import com.ef.engage.common.ApplicationBlurbs

/**
 * Implementation of the `IDomainURLProvider` interface.
 * Returns domain strings from the DomainURLs struct.
 */
class LocalDomainURLProvider : IReachabilityTestDomainURLService, IDomainURLProvider {
    override fun getSchoolDomain(): String {
        return domainURLs.schoolDomain
    }

    override fun getLoginControllerDomain(): String {
        return domainURLs.loginControllerDomain;
    }

    override fun getHelpCenterDomain(): String {
        return domainURLs.helpCenter;
    }

    override fun getMobileProxyDomain(): String {
        return if (isUSRegion) domainURLs.usMobileProxyDomain else domainURLs.cnMobileProxyDomain;
    }

    override fun getNewHouseDomain(): String {
        // Always returns the US proxy domain, whatever the region flag.
        return domainURLs.usMobileProxyDomain
    }

    override fun getAuthenticationDomain(): String {
        return if (isUSRegion) domainURLs.usAuthenticationDomain else domainURLs.cnAuthenticationDomain;
    }

    private val domainURLs : DomainURLs
    private var isUSRegion : Boolean
    constructor(domainURLs: DomainURLs) {
        this.domainURLs = domainURLs
        isUSRegion = domainURLs.isUSBuild
    }

    override fun setRegionWithDomainURLString(domainURLString: String) {
        // Any string that contains the CN proxy domain selects CN; any other string selects US.
        isUSRegion = !domainURLString.contains(domainURLs.cnMobileProxyDomain)
    }

    override fun getReachabilityDomains(): List<String> {
        val postfix = "/services/api/proxy/queryproxy?q=blurb!${ApplicationBlurbs.BLURB_LOGIN.blurbId}"
        return listOf(
                domainURLs.usMobileProxyDomain + postfix,
                domainURLs.cnMobileProxyDomain + postfix
        )
    }
}
