/*
 * Wires DownloadService into the Dagger 1 graph. attach looks up the download utilities, the named
 * downloadFlow provider and the BaseProvider members binding, and injectMembers copies them into
 * the service before filling the inherited fields. All three bindings are members-injection
 * dependencies because construction takes no arguments, and attach must run before get or
 * injectMembers.
 */
package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DownloadService$$InjectAdapter extends Binding<DownloadService> implements Provider<DownloadService>, MembersInjector<DownloadService> {
  private Binding<AbstractDownloadUtilities> downloadUtilities;
  /**
   * Bound as a Provider, so the service receives a Provider<Flow> it can ask for a Flow on every
   * download, rather than one fixed Flow.
   */
  private Binding<Provider<Flow>> downloadFlow;
  private Binding<BaseProvider> supertype;

  public DownloadService$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.services.DownloadService", "members/com.ef.engage.domainlayer.execution.services.DownloadService", false, DownloadService.class);
  }

  @Override
  public void attach(Linker linker) {
    downloadUtilities = (Binding<AbstractDownloadUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities", DownloadService.class, DownloadService$$InjectAdapter.class.getClassLoader());
    // The key text pairs the @Named value downloadFlow with the Provider type, and it must match
    // the annotation on the service field exactly.
    downloadFlow = (Binding<Provider<Flow>>) linker.requestBinding("@javax.inject.Named(value=downloadFlow)/javax.inject.Provider<com.ef.engage.domainlayer.workflow.Flow>", DownloadService.class, DownloadService$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", DownloadService.class, DownloadService$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(downloadUtilities);
    injectMembersBindings.add(downloadFlow);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DownloadService get() {
    // The service's constructor already injects itself from the domain graph, so injectMembers
    // assigns the same fields a second time.
    DownloadService result = new DownloadService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DownloadService object) {
    object.downloadUtilities = downloadUtilities.get();
    object.downloadFlow = downloadFlow.get();
    supertype.injectMembers(object);
  }
}
