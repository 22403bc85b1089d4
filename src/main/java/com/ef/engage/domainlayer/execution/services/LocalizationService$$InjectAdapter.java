/*
 * Wires LocalizationService into the Dagger 1 graph. attach resolves the localization utilities,
 * two named Lazy flows and the BaseProvider members binding, and getDependencies marks all four as
 * members-injection dependencies. get builds the service with its no-argument constructor, then
 * injectMembers copies the bindings into the service's fields and finally fills the inherited
 * ones. attach must run before get or injectMembers.
 */
package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LocalizationService$$InjectAdapter extends Binding<LocalizationService> implements Provider<LocalizationService>, MembersInjector<LocalizationService> {
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  /**
   * These two Lazy bindings let the service defer building each Flow until it first uses it.
   */
  private Binding<Lazy<Flow>> languageChangeFlow;
  private Binding<Lazy<Flow>> getLocalBlurbFlow;
  private Binding<BaseProvider> supertype;

  public LocalizationService$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.services.LocalizationService", "members/com.ef.engage.domainlayer.execution.services.LocalizationService", false, LocalizationService.class);
  }

  @Override
  public void attach(Linker linker) {
    localizationUtilities = (Binding<AbstractLocalizationUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", LocalizationService.class, LocalizationService$$InjectAdapter.class.getClassLoader());
    languageChangeFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=languageChangeFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", LocalizationService.class, LocalizationService$$InjectAdapter.class.getClassLoader());
    // The key must match the @Named value on the target field, so renaming either side alone
    // breaks linking.
    getLocalBlurbFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=getLocalBlurbFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", LocalizationService.class, LocalizationService$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", LocalizationService.class, LocalizationService$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(languageChangeFlow);
    injectMembersBindings.add(getLocalBlurbFlow);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LocalizationService get() {
    // The service's constructor also injects itself from the domain graph, so its fields end up
    // assigned twice.
    LocalizationService result = new LocalizationService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LocalizationService object) {
    object.localizationUtilities = localizationUtilities.get();
    object.languageChangeFlow = languageChangeFlow.get();
    object.getLocalBlurbFlow = getLocalBlurbFlow.get();
    // Called after the three own fields, so the BaseProvider fields are filled last.
    supertype.injectMembers(object);
  }
}
