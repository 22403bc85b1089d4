package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link LoadLocalBlurbFlow}s constructor and members injections.
 */
public final class LoadLocalBlurbFlow$$InjectAdapter extends Binding<LoadLocalBlurbFlow>
    implements Provider<LoadLocalBlurbFlow>, MembersInjector<LoadLocalBlurbFlow> {
  private Binding<Task> initStaticBlurbTask;
  private Binding<Flow> supertype;

  public LoadLocalBlurbFlow$$InjectAdapter() {
    // The provider and members keys name this class. The false means every get returns a new flow.
    super("com.ef.engage.domainlayer.execution.flows.LoadLocalBlurbFlow", "members/com.ef.engage.domainlayer.execution.flows.LoadLocalBlurbFlow", false, LoadLocalBlurbFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key must match the @Named value initStaticBlurb on the field. Otherwise linking fails
    // for this flow.
    initStaticBlurbTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=initStaticBlurb)/com.ef.engage.domainlayer.workflow.Task", LoadLocalBlurbFlow.class, getClass().getClassLoader());
    // Flow's members are requested without requiring Flow to declare injections of its own.
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", LoadLocalBlurbFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings this binding depends upon to the members
   * injection set.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the constructor takes no injected arguments.
    injectMembersBindings.add(initStaticBlurbTask);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the task field, then the members of the supertype.
   */
  @Override
  public void injectMembers(LoadLocalBlurbFlow object) {
    object.initStaticBlurbTask = initStaticBlurbTask.get();
    // Flow's members are injected after the task field.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance for this binding. It must include a call to
   * {@link #injectMembers} on that instance.
   */
  @Override
  public LoadLocalBlurbFlow get() {
    // The constructor already injects through the domain graph. injectMembers then assigns the
    // task field again with this binding's instance.
    LoadLocalBlurbFlow result = new LoadLocalBlurbFlow();
    injectMembers(result);
    return result;
  }
}
