/*
 * Supplies the AbstractDomainProvider that callers use to reach domain services.
 */
package com.ef.engage.domainlayer.providers.interfaces;

public interface DomainProviderMediator {
    AbstractDomainProvider supplyDomainProvider();
}
