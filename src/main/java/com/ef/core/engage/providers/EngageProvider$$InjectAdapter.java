/*
 * Dagger 1 binding that creates EngageProvider and fills its three service fields. attach looks up
 * each service binding by its interface key through the Linker. getDependencies reports them as
 * member-injection dependencies. get builds the object with the no-argument constructor and then
 * calls injectMembers. attach must run before get or injectMembers, or the binding fields are
 * still null.
 */
package com.ef.core.engage.providers;

import com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService;
import com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService;
import com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EngageProvider$$InjectAdapter extends Binding<EngageProvider> implements Provider<EngageProvider>, MembersInjector<EngageProvider> {
  private Binding<AbstractDownloadProgressService> downloadProgressService;
  private Binding<AbstractCheckUnitService> checkUnitService;
  private Binding<AbstractEngageUserService> engageUserService;

  public EngageProvider$$InjectAdapter() {
    // Arguments are the provider key, the members-injection key, false for not singleton, and the
    // class that requires the binding.
    super("com.ef.core.engage.providers.EngageProvider", "members/com.ef.core.engage.providers.EngageProvider", false, EngageProvider.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are requested with EngageProvider as the requiring class, so errors name it, and
    // with this class's loader.
    downloadProgressService = (Binding<AbstractDownloadProgressService>) linker.requestBinding("com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService", EngageProvider.class, getClass().getClassLoader());
    checkUnitService = (Binding<AbstractCheckUnitService>) linker.requestBinding("com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService", EngageProvider.class, getClass().getClassLoader());
    engageUserService = (Binding<AbstractEngageUserService>) linker.requestBinding("com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService", EngageProvider.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled. Construction takes no arguments, so getBindings stays empty.
    injectMembersBindings.add(downloadProgressService);
    injectMembersBindings.add(checkUnitService);
    injectMembersBindings.add(engageUserService);
  }

  @Override
  public EngageProvider get() {
    EngageProvider result = new EngageProvider();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EngageProvider object) {
    // Each get call asks the service binding for its instance at injection time rather than
    // caching one here.
    object.downloadProgressService = downloadProgressService.get();
    object.checkUnitService = checkUnitService.get();
    object.engageUserService = engageUserService.get();
  }
}
