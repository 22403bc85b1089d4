package com.ef.engage.domainlayer.graduation;

import com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<GraduationEngine>} implementation which satisfies JIT injections of
 * {@code GraduationEngine}, as well as injections of any injectable fields declared by
 * that class.
 */
public final class GraduationEngine$$InjectAdapter extends Binding<GraduationEngine> implements Provider<GraduationEngine>, MembersInjector<GraduationEngine> {
  /**
   * Binding for the injected progressEngine field, resolved in attach().
   */
  private Binding<AbstractProgress> progressEngine;

  public GraduationEngine$$InjectAdapter() {
    super("com.ef.engage.domainlayer.graduation.GraduationEngine", "members/com.ef.engage.domainlayer.graduation.GraduationEngine", false, GraduationEngine.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Looks the binding up by interface name, so the graph must hold a binding for
    // AbstractProgress or linking fails.
    progressEngine = (Binding<AbstractProgress>) linker.requestBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress", GraduationEngine.class, GraduationEngine$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Adds the bindings needed for member injection to the given set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Lists the field binding only as a members dependency, because GraduationEngine is built with
    // its no-argument constructor.
    injectMembersBindings.add(progressEngine);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   * Most implementations should have two stages:
   *
   * 1) call the injectable constructor and assign to a temporary variable.
   * 2) pass that variable to {@link #injectMembers}, then return it.
   */
  @Override public GraduationEngine get() {
    // The constructor injects itself through the domain graph, and injectMembers then sets
    // progressEngine again.
    GraduationEngine result = new GraduationEngine();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code GraduationEngine} members.
   *
   * Note that this may be called explicitly by other MembersInjectors if
   * their members/supertypes include {@code GraduationEngine}, and this
   * method will ensure that those members have also been injected.
   */
  @Override public void injectMembers(GraduationEngine object) {
    object.progressEngine = progressEngine.get();
  }

}
