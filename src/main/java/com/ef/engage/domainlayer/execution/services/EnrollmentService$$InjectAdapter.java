/*
 * Wires EnrollmentService into the Dagger 1 graph. attach resolves a Lazy Flow named
 * syncEnrollmentFlow, the User and the BaseProvider members binding, and getDependencies lists all
 * three for members injection. get builds the service with its no-argument constructor, and
 * injectMembers sets syncEnrollmentFlow and user before filling the inherited fields. attach must
 * run first, because the binding fields are null until then.
 */
package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EnrollmentService$$InjectAdapter extends Binding<EnrollmentService> implements Provider<EnrollmentService>, MembersInjector<EnrollmentService> {
  private Binding<Lazy<Flow>> syncEnrollmentFlow;
  private Binding<User> user;
  private Binding<BaseProvider> supertype;

  public EnrollmentService$$InjectAdapter() {
    // Passes false for the singleton flag, so every get returns a new EnrollmentService.
    super("com.ef.engage.domainlayer.execution.services.EnrollmentService", "members/com.ef.engage.domainlayer.execution.services.EnrollmentService", false, EnrollmentService.class);
  }

  @Override
  public void attach(Linker linker) {
    // Requesting a Lazy key gives the service a wrapper, and the Flow itself is built only when
    // the service first calls get on it.
    syncEnrollmentFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=syncEnrollmentFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", EnrollmentService.class, EnrollmentService$$InjectAdapter.class.getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", EnrollmentService.class, EnrollmentService$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", EnrollmentService.class, EnrollmentService$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(syncEnrollmentFlow);
    injectMembersBindings.add(user);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EnrollmentService get() {
    EnrollmentService result = new EnrollmentService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EnrollmentService object) {
    object.syncEnrollmentFlow = syncEnrollmentFlow.get();
    object.user = user.get();
    // Runs after the two own fields are set, so the BaseProvider fields are assigned last.
    supertype.injectMembers(object);
  }
}
