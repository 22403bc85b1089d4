/*
 * Dagger binding that creates CheckEmailFromMemberIdTask and fills its user utilities field.
 * attach asks the Linker for the utilities binding and for the Task superclass members binding;
 * getDependencies lists both as member-injection dependencies; get builds the task and runs
 * injectMembers on it. attach must come first, because get and injectMembers read the bindings it
 * stores.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.ef.engage.domainlayer.execution.tasks.CheckEmailFromMemberIdTask
 */
public final class CheckEmailFromMemberIdTask$$InjectAdapter extends Binding<CheckEmailFromMemberIdTask> implements Provider<CheckEmailFromMemberIdTask>, MembersInjector<CheckEmailFromMemberIdTask> {
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<Task> supertype;

  public CheckEmailFromMemberIdTask$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false means
    // each get builds a new task.
    super("com.ef.engage.domainlayer.execution.tasks.CheckEmailFromMemberIdTask", "members/com.ef.engage.domainlayer.execution.tasks.CheckEmailFromMemberIdTask", false, CheckEmailFromMemberIdTask.class);
  }

  @Override
  public void attach(Linker linker) {
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", CheckEmailFromMemberIdTask.class, CheckEmailFromMemberIdTask$$InjectAdapter.class.getClassLoader());
    // The superclass members binding is requested as not requiring injections and as a library
    // binding.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", CheckEmailFromMemberIdTask.class, CheckEmailFromMemberIdTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CheckEmailFromMemberIdTask get() {
    CheckEmailFromMemberIdTask result = new CheckEmailFromMemberIdTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CheckEmailFromMemberIdTask object) {
    object.userUtilities = userUtilities.get();
    // Superclass members are injected after this class's field.
    supertype.injectMembers(object);
  }

}
