package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<EnglishTownSyncEnrollmentFlow>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of EnglishTownSyncEnrollmentFlow
 * <li>Satisfying the injection requirements of all
 *     {@code EnglishTownSyncEnrollmentFlow}'s {@code @Inject}
 *     members.
 * </ul>
 */
public final class EnglishTownSyncEnrollmentFlow$$InjectAdapter extends Binding<EnglishTownSyncEnrollmentFlow> implements Provider<EnglishTownSyncEnrollmentFlow>, MembersInjector<EnglishTownSyncEnrollmentFlow> {
  /**
   * Set in attach(). get() and injectMembers() must not run before attach().
   */
  private Binding<Task> syncClassroomsTask;
  private Binding<SyncEnrollmentFlow> supertype;

  public EnglishTownSyncEnrollmentFlow$$InjectAdapter() {
    // The first key serves get() and the "members/" key serves injectMembers(). false makes it
    // unscoped, so each get() builds a new flow.
    super("com.ef.core.engage.execution.flows.EnglishTownSyncEnrollmentFlow", "members/com.ef.core.engage.execution.flows.EnglishTownSyncEnrollmentFlow", false, EnglishTownSyncEnrollmentFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key must match the @Named("syncClassrooms") qualifier and the Task type exactly, or no
    // binding resolves.
    syncClassroomsTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncClassrooms)/com.ef.engage.domainlayer.workflow.Task", EnglishTownSyncEnrollmentFlow.class, EnglishTownSyncEnrollmentFlow$$InjectAdapter.class.getClassLoader());
    // "members/" requests only SyncEnrollmentFlow's field injection, not construction. The false
    // flag lets it have no @Inject members.
    supertype = (Binding<SyncEnrollmentFlow>) linker.requestBinding("members/com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow", EnglishTownSyncEnrollmentFlow.class, EnglishTownSyncEnrollmentFlow$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the constructor takes no arguments.
    injectMembersBindings.add(syncClassroomsTask);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<EnglishTownSyncEnrollmentFlow>}.
   */
  @Override
  public EnglishTownSyncEnrollmentFlow get() {
    // The no-arg constructor injects nothing, so syncClassroomsTask stays null until injectMembers
    // runs.
    EnglishTownSyncEnrollmentFlow result = new EnglishTownSyncEnrollmentFlow();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<EnglishTownSyncEnrollmentFlow>}.
   */
  @Override
  public void injectMembers(EnglishTownSyncEnrollmentFlow object) {
    // The subclass field is set first, then SyncEnrollmentFlow's fields.
    object.syncClassroomsTask = syncClassroomsTask.get();
    supertype.injectMembers(object);
  }

}
