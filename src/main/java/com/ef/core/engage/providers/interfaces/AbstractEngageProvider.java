package com.ef.core.engage.providers.interfaces;

import com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService;
import com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService;
import com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService;

/**
 * Entry point to the services of the app layer, as DomainProvider is for the domain services.
 */
public interface AbstractEngageProvider {

    /**
     * Each getter returns the service injected into this provider, so callers never build the
     * services themselves.
     */
    AbstractDownloadProgressService getDownloadProgressService();

    AbstractCheckUnitService getCheckUnitService();

    AbstractEngageUserService getEngageUserService();
}
