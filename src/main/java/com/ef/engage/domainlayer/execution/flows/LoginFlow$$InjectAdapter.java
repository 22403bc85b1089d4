package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link LoginFlow}s constructor and members injections.
 */
public final class LoginFlow$$InjectAdapter extends Binding<LoginFlow>
    implements Provider<LoginFlow>, MembersInjector<LoginFlow> {
  private Binding<Task> authenticateUserTask;
  private Binding<Task> loadUserContextTask;
  private Binding<Flow> supertype;

  public LoginFlow$$InjectAdapter() {
    // The provider and members keys name this class. The false means a new flow is built for every
    // get.
    super("com.ef.engage.domainlayer.execution.flows.LoginFlow", "members/com.ef.engage.domainlayer.execution.flows.LoginFlow", false, LoginFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys follow the qualifiers authentication and loadContext. They must match the @Named values
    // on the fields.
    authenticateUserTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=authentication)/com.ef.engage.domainlayer.workflow.Task", LoginFlow.class, getClass().getClassLoader());
    loadUserContextTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=loadContext)/com.ef.engage.domainlayer.workflow.Task", LoginFlow.class, getClass().getClassLoader());
    // Flow's members are requested without requiring Flow to declare injections of its own.
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", LoginFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings this binding depends upon to the members
   * injection set.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the constructor takes no injected arguments.
    injectMembersBindings.add(authenticateUserTask);
    injectMembersBindings.add(loadUserContextTask);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the task fields, then the members of the supertype.
   */
  @Override
  public void injectMembers(LoginFlow object) {
    object.authenticateUserTask = authenticateUserTask.get();
    object.loadUserContextTask = loadUserContextTask.get();
    // Flow's members are injected after both task fields.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance for this binding. It must include a call to
   * {@link #injectMembers} on that instance.
   */
  @Override
  public LoginFlow get() {
    // The constructor already injects through the domain graph. injectMembers then overwrites both
    // task fields with this adapter's instances.
    LoginFlow result = new LoginFlow();
    injectMembers(result);
    return result;
  }
}
