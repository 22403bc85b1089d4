package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow}.
 * Note that this implementation does not support injection of constructors with arguments
 * annotated with {@code @Inject}.
 *
 * @see com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow
 * @generated
 */
public final class SyncEnrollmentFlow$$InjectAdapter extends Binding<SyncEnrollmentFlow> implements Provider<SyncEnrollmentFlow>, MembersInjector<SyncEnrollmentFlow> {
  private Binding<Task> submitProgressTask;
  private Binding<Task> syncEnrollmentTask;
  private Binding<Task> syncProgressTask;
  private Binding<Flow> supertype;

  public SyncEnrollmentFlow$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow", "members/com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow", false, SyncEnrollmentFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    submitProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=submitProgress)/com.ef.engage.domainlayer.workflow.Task", SyncEnrollmentFlow.class, getClass().getClassLoader());
    syncEnrollmentTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncEnrollment)/com.ef.engage.domainlayer.workflow.Task", SyncEnrollmentFlow.class, getClass().getClassLoader());
    syncProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncProgress)/com.ef.engage.domainlayer.workflow.Task", SyncEnrollmentFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", SyncEnrollmentFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(submitProgressTask);
    injectMembersBindings.add(syncEnrollmentTask);
    injectMembersBindings.add(syncProgressTask);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SyncEnrollmentFlow get() {
    SyncEnrollmentFlow result = new SyncEnrollmentFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SyncEnrollmentFlow object) {
    object.submitProgressTask = submitProgressTask.get();
    object.syncEnrollmentTask = syncEnrollmentTask.get();
    object.syncProgressTask = syncProgressTask.get();
    supertype.injectMembers(object);
  }

}
