package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.flows.ChangeLevelFlow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<EnglishTownChangeLevelFlow>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of EnglishTownChangeLevelFlow
 * <li>Satisfying the injection requirements of all
 *     {@code EnglishTownChangeLevelFlow}'s {@code @Inject}
 *     members.
 * </ul>
 */
public final class EnglishTownChangeLevelFlow$$InjectAdapter extends Binding<EnglishTownChangeLevelFlow> implements Provider<EnglishTownChangeLevelFlow>, MembersInjector<EnglishTownChangeLevelFlow> {
  /**
   * Set in attach(). get() and injectMembers() must not run before attach().
   */
  private Binding<Task> initClassroomsTask;
  private Binding<ChangeLevelFlow> supertype;

  public EnglishTownChangeLevelFlow$$InjectAdapter() {
    // The first key serves get() and the "members/" key serves injectMembers(). false makes it
    // unscoped, so each get() builds a new flow.
    super("com.ef.core.engage.execution.flows.EnglishTownChangeLevelFlow", "members/com.ef.core.engage.execution.flows.EnglishTownChangeLevelFlow", false, EnglishTownChangeLevelFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key must match the @Named("initClassrooms") qualifier and the Task type exactly, or no
    // binding resolves.
    initClassroomsTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=initClassrooms)/com.ef.engage.domainlayer.workflow.Task", EnglishTownChangeLevelFlow.class, EnglishTownChangeLevelFlow$$InjectAdapter.class.getClassLoader());
    // "members/" requests only ChangeLevelFlow's field injection, not construction. The false flag
    // lets it have no @Inject members.
    supertype = (Binding<ChangeLevelFlow>) linker.requestBinding("members/com.ef.engage.domainlayer.execution.flows.ChangeLevelFlow", EnglishTownChangeLevelFlow.class, EnglishTownChangeLevelFlow$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the constructor takes no arguments.
    injectMembersBindings.add(initClassroomsTask);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<EnglishTownChangeLevelFlow>}.
   */
  @Override
  public EnglishTownChangeLevelFlow get() {
    // The no-arg constructor injects nothing, so initClassroomsTask stays null until injectMembers
    // runs.
    EnglishTownChangeLevelFlow result = new EnglishTownChangeLevelFlow();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<EnglishTownChangeLevelFlow>}.
   */
  @Override
  public void injectMembers(EnglishTownChangeLevelFlow object) {
    // The subclass field is set first, then ChangeLevelFlow's fields.
    object.initClassroomsTask = initClassroomsTask.get();
    supertype.injectMembers(object);
  }

}
