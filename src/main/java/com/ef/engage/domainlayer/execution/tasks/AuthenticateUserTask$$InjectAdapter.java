/*
 * Dagger binding that builds AuthenticateUserTask and fills its fields. attach asks the Linker for
 * the user utilities, the Certification and the members binding of the Task superclass;
 * getDependencies reports all three as member-injection dependencies; get constructs the task and
 * then injects it. attach must run before get or injectMembers, because both read the bindings it
 * sets.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.ef.engage.domainlayer.execution.tasks.AuthenticateUserTask
 */
public final class AuthenticateUserTask$$InjectAdapter extends Binding<AuthenticateUserTask> implements Provider<AuthenticateUserTask>, MembersInjector<AuthenticateUserTask> {
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<Certification> certification;
  private Binding<Task> supertype;

  public AuthenticateUserTask$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not a singleton, so each get builds a new task.
    super("com.ef.engage.domainlayer.execution.tasks.AuthenticateUserTask", "members/com.ef.engage.domainlayer.execution.tasks.AuthenticateUserTask", false, AuthenticateUserTask.class);
  }

  @Override
  public void attach(Linker linker) {
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", AuthenticateUserTask.class, AuthenticateUserTask$$InjectAdapter.class.getClassLoader());
    certification = (Binding<Certification>) linker.requestBinding("com.ef.engage.domainlayer.model.Certification", AuthenticateUserTask.class, AuthenticateUserTask$$InjectAdapter.class.getClassLoader());
    // The trailing false and true ask for the superclass members binding without requiring it to
    // have injections, and as a library binding.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", AuthenticateUserTask.class, AuthenticateUserTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(certification);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticateUserTask get() {
    // The task's own constructor also injects through the domain graph, so the fields are assigned
    // there and again here.
    AuthenticateUserTask result = new AuthenticateUserTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticateUserTask object) {
    object.userUtilities = userUtilities.get();
    object.certification = certification.get();
    // Superclass members are injected last, after this class's two fields.
    supertype.injectMembers(object);
  }

}
