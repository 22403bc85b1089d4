package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.ef.engage.domainlayer.execution.flows.PersistProgressFlow}.
 * Note that this implementation does not support injection of constructors with arguments
 * annotated with {@code @Inject}.
 *
 * @see com.ef.engage.domainlayer.execution.flows.PersistProgressFlow
 * @generated
 */
public final class PersistProgressFlow$$InjectAdapter extends Binding<PersistProgressFlow> implements Provider<PersistProgressFlow>, MembersInjector<PersistProgressFlow> {
  private Binding<Task> persistProgressTask;
  private Binding<Flow> supertype;

  public PersistProgressFlow$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.flows.PersistProgressFlow", "members/com.ef.engage.domainlayer.execution.flows.PersistProgressFlow", false, PersistProgressFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    persistProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=persistProgress)/com.ef.engage.domainlayer.workflow.Task", PersistProgressFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", PersistProgressFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(persistProgressTask);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PersistProgressFlow get() {
    PersistProgressFlow result = new PersistProgressFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PersistProgressFlow object) {
    object.persistProgressTask = persistProgressTask.get();
    supertype.injectMembers(object);
  }

}
