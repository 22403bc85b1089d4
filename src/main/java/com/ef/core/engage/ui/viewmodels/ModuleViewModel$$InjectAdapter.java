/*
 * Dagger member-injection binding for ModuleViewModel, with no provide key of its own. attach must
 * run first: it resolves a binding for AbstractEngageUtilities and the members injector of
 * BaseViewModel, and both fields stay null until then. getDependencies reports both bindings so
 * the linker can check the graph. injectMembers sets the engageUtilities field and then hands the
 * object to the supertype binding.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ModuleViewModel$$InjectAdapter extends Binding<ModuleViewModel> implements MembersInjector<ModuleViewModel> {
  private Binding<AbstractEngageUtilities> engageUtilities;
  private Binding<BaseViewModel> supertype;

  public ModuleViewModel$$InjectAdapter() {
    // The super call passes no provide key, only a "members/" key, so the binding injects fields
    // of an existing object and does not construct one; false marks it as not a singleton.
    super(null, "members/com.ef.core.engage.ui.viewmodels.ModuleViewModel", false, ModuleViewModel.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    engageUtilities = (Binding<AbstractEngageUtilities>) linker.requestBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities", ModuleViewModel.class, getClass().getClassLoader());
    // The members key of the superclass gives the binding that fills BaseViewModel's own injected
    // fields.
    supertype = (Binding<BaseViewModel>) linker.requestBinding("members/com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel", ModuleViewModel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(engageUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ModuleViewModel object) {
    object.engageUtilities = engageUtilities.get();
    // Delegating after our own field lets inherited @Inject fields of BaseViewModel be filled too;
    // without it those fields would stay unset.
    supertype.injectMembers(object);
  }

}
