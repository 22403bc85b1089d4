package com.ef.engage.common.networking.DomainURLProvider

/**
 * Exposes the shared domain service so callers can reach it.
 */
interface IDomainURLServiceProvider {
    /**
     * The current instance of the `IDomainURLService`.
     */
    val domainURLService: IDomainURLService
}
