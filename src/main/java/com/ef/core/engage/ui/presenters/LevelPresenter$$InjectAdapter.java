/*
 * Fills the injected fields of an existing LevelPresenter for Dagger's object graph. attach asks
 * the Linker for the sync handler binding and for BasePresenter's members binding, getDependencies
 * reports both as members-injection dependencies, and injectMembers sets enrollmentSyncHandler
 * before passing the same object to the superclass binding.
 */
package com.ef.core.engage.ui.presenters;

import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Provide Injector
 */
public final class LevelPresenter$$InjectAdapter extends Binding<LevelPresenter> implements MembersInjector<LevelPresenter> {
    private Binding<AbstractEnrollmentSyncHandler> enrollmentSyncHandler;
    private Binding<BasePresenter> supertype;

    public LevelPresenter$$InjectAdapter() {
        // A null provide key with a members key makes this a members-only binding, which fills
        // fields of an instance created elsewhere and never constructs one.
        super(null, "members/com.ef.core.engage.ui.presenters.LevelPresenter", false, LevelPresenter.class);
    }

    /**
     * Request all bindings.
     * @param linker linker resolving the bindings
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        enrollmentSyncHandler = (Binding<AbstractEnrollmentSyncHandler>) linker.requestBinding("com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler", LevelPresenter.class, LevelPresenter$$InjectAdapter.class.getClassLoader());
        // The members/ prefix requests the superclass's field injector rather than a provider, so
        // BasePresenter's own injected fields are filled in the same pass.
        supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.ef.core.engage.ui.presenters.baseclass.BasePresenter", LevelPresenter.class, LevelPresenter$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(enrollmentSyncHandler);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(LevelPresenter object) {
        // The handler field is set first, then the superclass binding fills the inherited fields
        // on the same object.
        object.enrollmentSyncHandler = enrollmentSyncHandler.get();
        supertype.injectMembers(object);
    }

}
