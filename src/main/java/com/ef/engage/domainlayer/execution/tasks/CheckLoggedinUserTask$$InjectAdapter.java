/*
 * Dagger binding that creates CheckLoggedinUserTask and sets its user utilities. attach looks up
 * the utilities binding and the Task superclass members binding through the Linker;
 * getDependencies lists both as member-injection dependencies; get constructs the task and injects
 * it. attach must run before get or injectMembers, since both read the bindings it sets.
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
 * A binding for com.ef.engage.domainlayer.execution.tasks.CheckLoggedinUserTask
 */
public final class CheckLoggedinUserTask$$InjectAdapter extends Binding<CheckLoggedinUserTask> implements Provider<CheckLoggedinUserTask>, MembersInjector<CheckLoggedinUserTask> {
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<Task> supertype;

  public CheckLoggedinUserTask$$InjectAdapter() {
    // Not a singleton, so each get returns a new task.
    super("com.ef.engage.domainlayer.execution.tasks.CheckLoggedinUserTask", "members/com.ef.engage.domainlayer.execution.tasks.CheckLoggedinUserTask", false, CheckLoggedinUserTask.class);
  }

  @Override
  public void attach(Linker linker) {
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", CheckLoggedinUserTask.class, CheckLoggedinUserTask$$InjectAdapter.class.getClassLoader());
    // The superclass members are requested as not requiring injections and as a library binding.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", CheckLoggedinUserTask.class, CheckLoggedinUserTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CheckLoggedinUserTask get() {
    CheckLoggedinUserTask result = new CheckLoggedinUserTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CheckLoggedinUserTask object) {
    object.userUtilities = userUtilities.get();
    // The field is set before the superclass members are injected.
    supertype.injectMembers(object);
  }

}
