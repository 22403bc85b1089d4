package com.ef.core.engage.ui.presenters;

import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injector for ModulePresenter. It fills enrollmentSyncHandler, then passes the instance
 * to the BasePresenter members binding.
 */
public final class ModulePresenter$$InjectAdapter extends Binding<ModulePresenter> implements MembersInjector<ModulePresenter> {
	private Binding<AbstractEnrollmentSyncHandler> enrollmentSyncHandler;
	private Binding<BasePresenter> supertype;

	public ModulePresenter$$InjectAdapter() {
		super(null, "members/com.ef.core.engage.ui.presenters.ModulePresenter", false, ModulePresenter.class);
	}

	/**
	 * Got binding for field
	 *
	 * @param linker linker instance.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		enrollmentSyncHandler = (Binding<AbstractEnrollmentSyncHandler>) linker.requestBinding("com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler", ModulePresenter.class, getClass().getClassLoader());
		// BasePresenter is requested as a members-only binding, so this covers only its injected
		// fields.
		supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.ef.core.engage.ui.presenters.baseclass.BasePresenter", ModulePresenter.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Adds dependencies to injectMembersBindings set.
	 *
	 * @param getBindings      getBindings set.
	 * @param injectMembersBindings injectMembersBindings set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(enrollmentSyncHandler);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Injects all fields in provided class
	 *
	 * @param object Class instance to inject fields in
	 */
	@Override
	public void injectMembers(ModulePresenter object) {
		// The presenter's own field is set before the supertype's fields are injected.
		object.enrollmentSyncHandler = enrollmentSyncHandler.get();
		supertype.injectMembers(object);
	}

}
