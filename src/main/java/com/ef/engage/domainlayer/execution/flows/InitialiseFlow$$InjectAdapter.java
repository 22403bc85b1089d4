package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link InitialiseFlow}s constructor and members injections.
 */
public final class InitialiseFlow$$InjectAdapter extends Binding<InitialiseFlow>
    implements Provider<InitialiseFlow>, MembersInjector<InitialiseFlow> {
  private Binding<Task> supportLanguagesTask;
  private Binding<Task> checkLoggedinUserTask;
  private Binding<Task> updateUserContextTask;
  private Binding<Task> initStaticBlurbTask;
  private Binding<Flow> supertype;

  public InitialiseFlow$$InjectAdapter() {
    // The provider and members keys name this class. The false means a new flow is built for every
    // get.
    super("com.ef.engage.domainlayer.execution.flows.InitialiseFlow", "members/com.ef.engage.domainlayer.execution.flows.InitialiseFlow", false, InitialiseFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is built from the @Named qualifier, not the field name. For example,
    // checkLoggedinUserTask resolves through the prelogin key. Changing a qualifier on the field
    // requires the same change here.
    supportLanguagesTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=supportLanguages)/com.ef.engage.domainlayer.workflow.Task", InitialiseFlow.class, getClass().getClassLoader());
    checkLoggedinUserTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=prelogin)/com.ef.engage.domainlayer.workflow.Task", InitialiseFlow.class, getClass().getClassLoader());
    updateUserContextTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=updateContext)/com.ef.engage.domainlayer.workflow.Task", InitialiseFlow.class, getClass().getClassLoader());
    initStaticBlurbTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=initStaticBlurb)/com.ef.engage.domainlayer.workflow.Task", InitialiseFlow.class, getClass().getClassLoader());
    // Flow's members are requested without requiring it to declare injections of its own.
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", InitialiseFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings this binding depends upon to the members
   * injection set.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the constructor takes no injected arguments. The
    // supertype is included so Flow's dependencies are linked too.
    injectMembersBindings.add(supportLanguagesTask);
    injectMembersBindings.add(checkLoggedinUserTask);
    injectMembersBindings.add(updateUserContextTask);
    injectMembersBindings.add(initStaticBlurbTask);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the task fields, then the members of the supertype.
   */
  @Override
  public void injectMembers(InitialiseFlow object) {
    // The fields are assigned in this order. It has no effect on task order, which init alone
    // decides.
    object.supportLanguagesTask = supportLanguagesTask.get();
    object.checkLoggedinUserTask = checkLoggedinUserTask.get();
    object.updateUserContextTask = updateUserContextTask.get();
    object.initStaticBlurbTask = initStaticBlurbTask.get();
    // Flow's members are injected last, after every task field is set.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance for this binding. It must include a call to
   * {@link #injectMembers} on that instance.
   */
  @Override
  public InitialiseFlow get() {
    // The constructor has already injected through the domain graph. injectMembers then overwrites
    // the four task fields with instances from these bindings.
    InitialiseFlow result = new InitialiseFlow();
    injectMembers(result);
    return result;
  }
}
