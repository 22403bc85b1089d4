package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link ModulePrioritizeFlow}s constructor and members injections.
 */
public final class ModulePrioritizeFlow$$InjectAdapter extends Binding<ModulePrioritizeFlow>
    implements Provider<ModulePrioritizeFlow>, MembersInjector<ModulePrioritizeFlow> {
  private Binding<Task> prioritizeTask;
  private Binding<Flow> supertype;

  public ModulePrioritizeFlow$$InjectAdapter() {
    // The provider and members keys name this class. The false means every get returns a new flow.
    super("com.ef.engage.domainlayer.execution.flows.ModulePrioritizeFlow", "members/com.ef.engage.domainlayer.execution.flows.ModulePrioritizeFlow", false, ModulePrioritizeFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key must match the @Named value prioritizeTask on the field. Otherwise this flow's
    // binding cannot be linked.
    prioritizeTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=prioritizeTask)/com.ef.engage.domainlayer.workflow.Task", ModulePrioritizeFlow.class, getClass().getClassLoader());
    // Flow's members are requested without requiring Flow to declare injections of its own.
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", ModulePrioritizeFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings this binding depends upon to the members
   * injection set.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the constructor takes no injected arguments.
    injectMembersBindings.add(prioritizeTask);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the task field, then the members of the supertype.
   */
  @Override
  public void injectMembers(ModulePrioritizeFlow object) {
    object.prioritizeTask = prioritizeTask.get();
    // Flow's members are injected after the task field.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance for this binding. It must include a call to
   * {@link #injectMembers} on that instance.
   */
  @Override
  public ModulePrioritizeFlow get() {
    // The constructor already injects through the domain graph. injectMembers then assigns the
    // task field again from this binding.
    ModulePrioritizeFlow result = new ModulePrioritizeFlow();
    injectMembers(result);
    return result;
  }
}
