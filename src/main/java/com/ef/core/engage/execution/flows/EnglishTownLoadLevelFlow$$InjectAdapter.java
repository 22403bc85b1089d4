package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.flows.LoadLevelFlow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<EnglishTownLoadLevelFlow>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of EnglishTownLoadLevelFlow
 * <li>Satisfying the injection requirements of all
 *     {@code EnglishTownLoadLevelFlow}'s {@code @Inject}
 *     members.
 * </ul>
 */
public final class EnglishTownLoadLevelFlow$$InjectAdapter extends Binding<EnglishTownLoadLevelFlow> implements Provider<EnglishTownLoadLevelFlow>, MembersInjector<EnglishTownLoadLevelFlow> {
  /**
   * Set in attach(). get() and injectMembers() must not run before attach().
   */
  private Binding<Task> initClassroomsTask;
  private Binding<LoadLevelFlow> supertype;

  public EnglishTownLoadLevelFlow$$InjectAdapter() {
    // The first key serves get() and the "members/" key serves injectMembers(). false makes it
    // unscoped, so each get() builds a new flow.
    super("com.ef.core.engage.execution.flows.EnglishTownLoadLevelFlow", "members/com.ef.core.engage.execution.flows.EnglishTownLoadLevelFlow", false, EnglishTownLoadLevelFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key must match the @Named("initClassrooms") qualifier and the Task type exactly, or no
    // binding resolves.
    initClassroomsTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=initClassrooms)/com.ef.engage.domainlayer.workflow.Task", EnglishTownLoadLevelFlow.class, EnglishTownLoadLevelFlow$$InjectAdapter.class.getClassLoader());
    // "members/" requests only LoadLevelFlow's field injection, not construction. The false flag
    // lets it have no @Inject members.
    supertype = (Binding<LoadLevelFlow>) linker.requestBinding("members/com.ef.engage.domainlayer.execution.flows.LoadLevelFlow", EnglishTownLoadLevelFlow.class, EnglishTownLoadLevelFlow$$InjectAdapter.class.getClassLoader(), false, true);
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
   * {@code Provider<EnglishTownLoadLevelFlow>}.
   */
  @Override
  public EnglishTownLoadLevelFlow get() {
    // The no-arg constructor injects nothing, so initClassroomsTask stays null until injectMembers
    // runs.
    EnglishTownLoadLevelFlow result = new EnglishTownLoadLevelFlow();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<EnglishTownLoadLevelFlow>}.
   */
  @Override
  public void injectMembers(EnglishTownLoadLevelFlow object) {
    // The subclass field is set first, then LoadLevelFlow's fields.
    object.initClassroomsTask = initClassroomsTask.get();
    supertype.injectMembers(object);
  }

}
