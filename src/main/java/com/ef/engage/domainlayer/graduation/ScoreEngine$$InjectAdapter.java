package com.ef.engage.domainlayer.graduation;

import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ScoreEngine>} implementation which satisfies JIT injections of
 * {@code ScoreEngine}, as well as injections of any injectable fields declared by
 * that class.
 */
public final class ScoreEngine$$InjectAdapter extends Binding<ScoreEngine> implements Provider<ScoreEngine>, MembersInjector<ScoreEngine> {
  /**
   * Binding for the injected progressUpdateListener field, resolved in attach().
   */
  private Binding<AbstractGraduationEngine> progressUpdateListener;

  public ScoreEngine$$InjectAdapter() {
    super("com.ef.engage.domainlayer.graduation.ScoreEngine", "members/com.ef.engage.domainlayer.graduation.ScoreEngine", false, ScoreEngine.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Resolved by interface name, so the graph must bind AbstractGraduationEngine.
    progressUpdateListener = (Binding<AbstractGraduationEngine>) linker.requestBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine", ScoreEngine.class, ScoreEngine$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Adds the bindings needed for member injection to the given set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency, because ScoreEngine is built with its no-argument constructor.
    injectMembersBindings.add(progressUpdateListener);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   * Most implementations should have two stages:
   *
   * 1) call the injectable constructor and assign to a temporary variable.
   * 2) pass that variable to {@link #injectMembers}, then return it.
   */
  @Override public ScoreEngine get() {
    // The constructor already injects the field and adds it to the listener list; injectMembers
    // then replaces the field but not the list entry.
    ScoreEngine result = new ScoreEngine();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code ScoreEngine} members.
   *
   * Note that this may be called explicitly by other MembersInjectors if
   * their members/supertypes include {@code ScoreEngine}, and this
   * method will ensure that those members have also been injected.
   */
  @Override public void injectMembers(ScoreEngine object) {
    object.progressUpdateListener = progressUpdateListener.get();
  }

}
