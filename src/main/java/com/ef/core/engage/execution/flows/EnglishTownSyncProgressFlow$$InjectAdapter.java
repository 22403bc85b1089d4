package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.flows.SyncProgressFlow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<EnglishTownSyncProgressFlow>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of EnglishTownSyncProgressFlow
 * <li>Satisfying the injection requirements of all
 *     {@code EnglishTownSyncProgressFlow}'s {@code @Inject}
 *     members.
 * </ul>
 */
public final class EnglishTownSyncProgressFlow$$InjectAdapter extends Binding<EnglishTownSyncProgressFlow> implements Provider<EnglishTownSyncProgressFlow>, MembersInjector<EnglishTownSyncProgressFlow> {
  /**
   * Set in attach(). get() and injectMembers() must not run before attach().
   */
  private Binding<Task> syncClassroomsTask;
  private Binding<SyncProgressFlow> supertype;

  public EnglishTownSyncProgressFlow$$InjectAdapter() {
    // The first key serves get() and the "members/" key serves injectMembers(). false makes it
    // unscoped, so each get() builds a new flow.
    super("com.ef.core.engage.execution.flows.EnglishTownSyncProgressFlow", "members/com.ef.core.engage.execution.flows.EnglishTownSyncProgressFlow", false, EnglishTownSyncProgressFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key must match the @Named("syncClassrooms") qualifier and the Task type exactly, or no
    // binding resolves.
    syncClassroomsTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncClassrooms)/com.ef.engage.domainlayer.workflow.Task", EnglishTownSyncProgressFlow.class, EnglishTownSyncProgressFlow$$InjectAdapter.class.getClassLoader());
    // "members/" requests only SyncProgressFlow's field injection, not construction. The false
    // flag lets it have no @Inject members.
    supertype = (Binding<SyncProgressFlow>) linker.requestBinding("members/com.ef.engage.domainlayer.execution.flows.SyncProgressFlow", EnglishTownSyncProgressFlow.class, EnglishTownSyncProgressFlow$$InjectAdapter.class.getClassLoader(), false, true);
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
   * {@code Provider<EnglishTownSyncProgressFlow>}.
   */
  @Override
  public EnglishTownSyncProgressFlow get() {
    // The no-arg constructor injects nothing, so syncClassroomsTask stays null until injectMembers
    // runs.
    EnglishTownSyncProgressFlow result = new EnglishTownSyncProgressFlow();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<EnglishTownSyncProgressFlow>}.
   */
  @Override
  public void injectMembers(EnglishTownSyncProgressFlow object) {
    // The subclass field is set first, then SyncProgressFlow's fields.
    object.syncClassroomsTask = syncClassroomsTask.get();
    supertype.injectMembers(object);
  }

}
