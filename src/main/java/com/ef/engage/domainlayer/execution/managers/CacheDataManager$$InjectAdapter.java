/*
 * Fills the preferences provider field of an existing CacheDataManager from the Dagger graph.
 * attach resolves the provider binding, getDependencies reports it, and injectMembers assigns it.
 * attach must run before injectMembers.
 */
package com.ef.engage.domainlayer.execution.managers;

import com.ef.core.datalayer.ISharedPreferencesProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for {@link com.ef.engage.domainlayer.execution.managers.CacheDataManager}.
 */
public final class CacheDataManager$$InjectAdapter extends Binding<CacheDataManager> implements MembersInjector<CacheDataManager> {
    private Binding<ISharedPreferencesProvider> sharedPreferencesProvider;

    public CacheDataManager$$InjectAdapter() {
        // The provide key is null, so this binding can only inject members into an existing object
        // and cannot create one. That fits CacheDataManager's private constructor.
        super(null, "members/com.ef.engage.domainlayer.execution.managers.CacheDataManager", false, CacheDataManager.class);
    }

    @Override
    public void attach(Linker linker) {
        sharedPreferencesProvider = (Binding<ISharedPreferencesProvider>) linker.requestBinding("com.ef.core.datalayer.ISharedPreferencesProvider", CacheDataManager.class, CacheDataManager$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(CacheDataManager object) {
        object.sharedPreferencesProvider = sharedPreferencesProvider.get();
    }
}
