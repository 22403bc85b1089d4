package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link LoadLevelFlow}s constructor and members injections.
 */
public final class LoadLevelFlow$$InjectAdapter extends Binding<LoadLevelFlow>
    implements Provider<LoadLevelFlow>, MembersInjector<LoadLevelFlow> {
  private Binding<Task> loadLevelTask;
  private Binding<Task> loadProgressTask;
  private Binding<Flow> supertype;

  public LoadLevelFlow$$InjectAdapter() {
    // The provider and members keys name this class. The false means a new flow is built for every
    // get.
    super("com.ef.engage.domainlayer.execution.flows.LoadLevelFlow", "members/com.ef.engage.domainlayer.execution.flows.LoadLevelFlow", false, LoadLevelFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key must match the @Named value loadLevel on the field, or the binding will not resolve.
    loadLevelTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=loadLevel)/com.ef.engage.domainlayer.workflow.Task", LoadLevelFlow.class, getClass().getClassLoader());
    loadProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=loadProgress)/com.ef.engage.domainlayer.workflow.Task", LoadLevelFlow.class, getClass().getClassLoader());
    // Flow's members are requested without requiring it to have injections of its own.
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", LoadLevelFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings this binding depends upon to the members
   * injection set.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, since the constructor takes no injected arguments.
    injectMembersBindings.add(loadLevelTask);
    injectMembersBindings.add(loadProgressTask);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the task fields, then the members of the supertype.
   */
  @Override
  public void injectMembers(LoadLevelFlow object) {
    object.loadLevelTask = loadLevelTask.get();
    object.loadProgressTask = loadProgressTask.get();
    // Flow's members are injected after the subclass fields.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance for this binding. It must include a call to
   * {@link #injectMembers} on that instance.
   */
  @Override
  public LoadLevelFlow get() {
    // The constructor already injects through the domain graph. injectMembers then assigns both
    // task fields again, replacing those instances.
    LoadLevelFlow result = new LoadLevelFlow();
    injectMembers(result);
    return result;
  }
}
