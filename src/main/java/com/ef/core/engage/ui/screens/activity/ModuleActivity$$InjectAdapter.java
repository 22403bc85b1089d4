/*
 * Dagger 1 binding adapter that creates ModuleActivity instances and fills their injected members.
 * The linker calls attach first, which resolves the AbstractEngageProvider binding and the
 * BaseActivity members binding. getDependencies then reports both as members-injection
 * dependencies, and get or injectMembers use them, so attach must run before either of those.
 */
package com.ef.core.engage.ui.screens.activity;

import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to inject dependencies into ModuleActivity.
 */
public final class ModuleActivity$$InjectAdapter extends Binding<ModuleActivity> implements Provider<ModuleActivity>, MembersInjector<ModuleActivity> {
  private Binding<AbstractEngageProvider> engageProvider;
  private Binding<BaseActivity> supertype;

  public ModuleActivity$$InjectAdapter() {
    // Registers a provide key that carries the class's type parameter and a members key, marks the
    // binding as not singleton, and names ModuleActivity as the class that requires it.
    super("com.ef.core.engage.ui.screens.activity.ModuleActivity<P>", "members/com.ef.core.engage.ui.screens.activity.ModuleActivity", false, ModuleActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    engageProvider = (Binding<AbstractEngageProvider>) linker.requestBinding("com.ef.core.engage.providers.interfaces.AbstractEngageProvider", ModuleActivity.class, ModuleActivity$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity", ModuleActivity.class, ModuleActivity$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(engageProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ModuleActivity get() {
    ModuleActivity result = new ModuleActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModuleActivity object) {
    object.engageProvider = engageProvider.get();
    // Injection continues into the superclass binding, so fields declared on BaseActivity are set
    // as well.
    supertype.injectMembers(object);
  }

}
