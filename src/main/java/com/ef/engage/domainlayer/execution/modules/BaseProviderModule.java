package com.ef.engage.domainlayer.execution.modules;

import android.content.Context;

import com.ef.core.datalayer.BaasConfig;
import com.ef.core.datalayer.DataProvider;
import com.ef.core.datalayer.IAuthorizationUpdateListener;
import com.ef.core.datalayer.IDataProviderRefreshTokenHandler;
import com.ef.core.datalayer.ISharedPreferencesProvider;
import com.ef.core.datalayer.SharedPreferencesProvider;
import com.ef.core.datalayer.repository.IDataProvider;
import com.ef.core.datalayer.util.WritingHelper;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.DomainListener;
import com.ef.engage.domainlayer.workflow.AbstractWorkflowExecutor;
import com.ef.engage.domainlayer.workflow.WorkflowExecutor;
import com.ef.mobile.persistence.PersistenceManager;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module for data providers
 */
@dagger.Module(complete = false, library = true)
public class BaseProviderModule {

    /**
     * These fields stay null when the no-argument constructor is used, and only the data and
     * shared preferences providers read them.
     */
    protected Context context;
    protected BaasConfig domain;
    protected IDataProviderRefreshTokenHandler dataProviderRefreshTokenHandler;
    protected IAuthorizationUpdateListener authorizationUpdateListener;
    protected PersistenceManager persistenceManager;
    protected IDomainURLService domainURLService;

    /**
     * Base constructor
     *
     * @param context                        base app context
     * @param domain                         domain
     * @param dataProviderRefreshTokenHandler token provider
     * @param authorizationUpdateListener    authorization update listener
     * @param persistenceManager             persistence manager
     * @param domainURLService               domain URL service
     */
    public BaseProviderModule(Context context,
                              BaasConfig domain,
                              IDataProviderRefreshTokenHandler dataProviderRefreshTokenHandler,
                              IAuthorizationUpdateListener authorizationUpdateListener,
                              PersistenceManager persistenceManager,
                              IDomainURLService domainURLService) {

        this.context = context;
        this.domain = domain;
        this.dataProviderRefreshTokenHandler = dataProviderRefreshTokenHandler;
        this.authorizationUpdateListener = authorizationUpdateListener;
        this.persistenceManager = persistenceManager;
        this.domainURLService = domainURLService;
    }

    /**
     * Default constructor mandatory by Dagger
     */
    public BaseProviderModule() {
    }

    /**
     * Provide the domain listener
     *
     * @return {@link DomainListener}
     */
    @Provides
    @Singleton
    DomainListener providesDomainListener() {
        // The Singleton scope makes Dagger call this once per object graph, so every injectee
        // shares one listener; calling the method directly yields a fresh, unshared instance.
        return new DomainListener();
    }

    /**
     * Provide domain certification
     *
     * @return {@link Certification}
     */
    @Provides
    @Singleton
    Certification providesCertification() {
        return new Certification();
    }

    /**
     * Provide current domain user
     *
     * @return the current domain user
     */
    @Provides
    @Singleton
    User providesUser() {
        // Every class injecting User within one graph sees the same instance, so state written by
        // one consumer is visible to all others.
        return new User();
    }

    /**
     * Provide domain courseware
     *
     * @return {@link Courseware}
     */
    @Provides
    @Singleton
    Courseware providesCourseware() {
        return new Courseware();
    }

    /**
     * Provides the domain workflow provider
     *
     * @return provider for workflow requests
     */
    @Provides
    @Singleton
    AbstractWorkflowExecutor providesWorkflowProvider() {
        // Bound as the abstract type so consumers depend only on AbstractWorkflowExecutor and the
        // concrete executor can be swapped here alone.
        return new WorkflowExecutor();
    }

    /**
     * Provides the data provider
     *
     * @return IDataProvider data provider
     */
    @Provides
    @Singleton
    IDataProvider providesDataProvider() {
        // This SharedPreferencesProvider is built only for WritingHelper and is not the instance
        // bound by providesSharedPreferencesProvider, so the data provider and other injectees get
        // two separate provider objects over the same PersistenceManager.
        SharedPreferencesProvider sharedPreferencesProvider = new SharedPreferencesProvider(persistenceManager);
        // The school id is read from domain here, so domain must be non-null; a module built with
        // the no-argument constructor throws a NullPointerException on the first request for
        // IDataProvider.
        return new DataProvider(context, domain, dataProviderRefreshTokenHandler, authorizationUpdateListener, domain.getSchoolId(),
                persistenceManager, WritingHelper.getInstance(sharedPreferencesProvider), domainURLService);
    }

    /**
     * Provides the shared preferences provider
     *
     * @return shared preferences provider
     */
    @Provides
    @Singleton
    ISharedPreferencesProvider providesSharedPreferencesProvider() {
        // Called once per graph because of the Singleton scope; it shares the PersistenceManager
        // with the one built inside providesDataProvider.
        return new SharedPreferencesProvider(persistenceManager);
    }

}
