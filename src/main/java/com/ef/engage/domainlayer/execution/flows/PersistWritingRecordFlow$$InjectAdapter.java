package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.ef.engage.domainlayer.execution.flows.PersistWritingRecordFlow}.
 * Note that this implementation does not support injection of constructors with arguments
 * annotated with {@code @Inject}.
 *
 * @see com.ef.engage.domainlayer.execution.flows.PersistWritingRecordFlow
 * @generated
 */
public final class PersistWritingRecordFlow$$InjectAdapter extends Binding<PersistWritingRecordFlow> implements Provider<PersistWritingRecordFlow>, MembersInjector<PersistWritingRecordFlow> {
  private Binding<Task> persistWritingRecordTask;
  private Binding<Flow> supertype;

  public PersistWritingRecordFlow$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.flows.PersistWritingRecordFlow", "members/com.ef.engage.domainlayer.execution.flows.PersistWritingRecordFlow", false, PersistWritingRecordFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    persistWritingRecordTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=persistWritingRecord)/com.ef.engage.domainlayer.workflow.Task", PersistWritingRecordFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", PersistWritingRecordFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(persistWritingRecordTask);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PersistWritingRecordFlow get() {
    PersistWritingRecordFlow result = new PersistWritingRecordFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PersistWritingRecordFlow object) {
    object.persistWritingRecordTask = persistWritingRecordTask.get();
    supertype.injectMembers(object);
  }

}
