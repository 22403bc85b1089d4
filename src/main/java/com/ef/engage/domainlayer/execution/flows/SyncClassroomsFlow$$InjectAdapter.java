package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.ef.engage.domainlayer.execution.flows.SyncClassroomsFlow}.
 * Note that this implementation does not support injection of constructors with arguments
 * annotated with {@code @Inject}.
 *
 * @see com.ef.engage.domainlayer.execution.flows.SyncClassroomsFlow
 * @generated
 */
public final class SyncClassroomsFlow$$InjectAdapter extends Binding<SyncClassroomsFlow> implements Provider<SyncClassroomsFlow>, MembersInjector<SyncClassroomsFlow> {
  private Binding<Task> syncClassroomsTask;
  private Binding<Flow> supertype;

  public SyncClassroomsFlow$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.flows.SyncClassroomsFlow", "members/com.ef.engage.domainlayer.execution.flows.SyncClassroomsFlow", false, SyncClassroomsFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    syncClassroomsTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncClassrooms)/com.ef.engage.domainlayer.workflow.Task", SyncClassroomsFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", SyncClassroomsFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(syncClassroomsTask);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SyncClassroomsFlow get() {
    SyncClassroomsFlow result = new SyncClassroomsFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SyncClassroomsFlow object) {
    object.syncClassroomsTask = syncClassroomsTask.get();
    supertype.injectMembers(object);
  }

}
