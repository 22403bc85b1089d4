/*
 * Dagger members injector that fills the three injected fields of BasePresenter. The linker calls
 * attach first to resolve each dependency's binding by key, and getDependencies reports them for
 * graph validation. Only after that may injectMembers read values from those bindings.
 */
package com.ef.core.engage.ui.presenters.baseclass;

import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger members injector for {@link BasePresenter}.
 */
public final class BasePresenter$$InjectAdapter extends Binding<BasePresenter> implements MembersInjector<BasePresenter> {
    /**
     * Resolved in attach and null until then. This binding yields a Provider, so the presenter
     * gets a fresh lookup each time it calls get.
     */
    private Binding<Provider<AbstractDomainErrors>> domainErrors;
    private Binding<AbstractEngageProvider> engageProvider;
    private Binding<AbstractEngageUtilities> engageUtilities;

    public BasePresenter$$InjectAdapter() {
        // The null provide key means this binding never constructs presenters; it only injects
        // members into instances that already exist.
        super(null, "members/com.ef.core.engage.ui.presenters.baseclass.BasePresenter", false, BasePresenter.class);
    }

    @Override public void attach(Linker linker) {
        domainErrors = (Binding<Provider<AbstractDomainErrors>>) linker.requestBinding("javax.inject.Provider<com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors>", BasePresenter.class, BasePresenter$$InjectAdapter.class.getClassLoader());
        engageProvider = (Binding<AbstractEngageProvider>) linker.requestBinding("com.ef.core.engage.providers.interfaces.AbstractEngageProvider", BasePresenter.class, BasePresenter$$InjectAdapter.class.getClassLoader());
        engageUtilities = (Binding<AbstractEngageUtilities>) linker.requestBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities", BasePresenter.class, BasePresenter$$InjectAdapter.class.getClassLoader());
    }

    /**
     * All three go into the members-injection set and none into getBindings, because this binding
     * does no constructor injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(domainErrors);
        injectMembersBindings.add(engageProvider);
        injectMembersBindings.add(engageUtilities);
    }

    /**
     * Requires attach to have run first, otherwise each binding field is null and the get calls
     * throw.
     */
    @Override public void injectMembers(BasePresenter object) {
        object.domainErrors = domainErrors.get();
        object.engageProvider = engageProvider.get();
        object.engageUtilities = engageUtilities.get();
    }
}
