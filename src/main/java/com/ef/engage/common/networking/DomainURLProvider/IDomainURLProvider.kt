/*
 * Declares one lookup for each domain the app uses, each returning a domain string.
 */
package com.ef.engage.common.networking.DomainURLProvider

interface IDomainURLProvider {
    fun getSchoolDomain() : String
    fun getLoginControllerDomain() : String
    fun getHelpCenterDomain() : String
    fun getMobileProxyDomain() : String
    fun getNewHouseDomain() : String
    fun getAuthenticationDomain() : String
}
