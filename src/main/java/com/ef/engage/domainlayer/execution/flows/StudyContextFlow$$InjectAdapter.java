package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.ef.engage.domainlayer.execution.flows.StudyContextFlow}.
 * Note that this implementation does not support injection of constructors with arguments
 * annotated with {@code @Inject}.
 *
 * @see com.ef.engage.domainlayer.execution.flows.StudyContextFlow
 * @generated
 */
public final class StudyContextFlow$$InjectAdapter extends Binding<StudyContextFlow> implements Provider<StudyContextFlow>, MembersInjector<StudyContextFlow> {
  private Binding<Task> loadUserContextTask;
  private Binding<Flow> supertype;

  public StudyContextFlow$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.flows.StudyContextFlow", "members/com.ef.engage.domainlayer.execution.flows.StudyContextFlow", false, StudyContextFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    loadUserContextTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=loadContext)/com.ef.engage.domainlayer.workflow.Task", StudyContextFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", StudyContextFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(loadUserContextTask);
    injectMembersBindings.add(supertype);
  }

  @Override
  public StudyContextFlow get() {
    StudyContextFlow result = new StudyContextFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StudyContextFlow object) {
    object.loadUserContextTask = loadUserContextTask.get();
    supertype.injectMembers(object);
  }

}
