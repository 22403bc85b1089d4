/*
 * Gives the app layer its three services. The constructor asks the domain graph to fill the
 * injected fields, and each getter returns its field as it was injected, with no further lookup.
 * The domain graph must therefore be ready before an instance is built.
 */
package com.ef.core.engage.providers;

import com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService;
import com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService;
import com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService;
import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;

import javax.inject.Inject;

/**
 * Holds the app-layer services from the domain graph (bound in EngageProviderModule).
 */
public class EngageProvider implements AbstractEngageProvider {

    /**
     * The injected fields are not private so that Dagger's field injection can set them.
     */
    @Inject
    AbstractDownloadProgressService downloadProgressService;

    @Inject
    AbstractCheckUnitService checkUnitService;

    @Inject
    AbstractEngageUserService engageUserService;

    /**
     * Injects itself, so the provider made with new by EngageProviderModule has its services.
     */
    public EngageProvider() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public AbstractDownloadProgressService getDownloadProgressService() {
        return downloadProgressService;
    }

    @Override
    public AbstractCheckUnitService getCheckUnitService() {
        return checkUnitService;
    }

    @Override
    public AbstractEngageUserService getEngageUserService() {
        return engageUserService;
    }
}
