/*
 * Lets the Dagger object graph build SendLoginEmailTask and set its userUtilities field. The
 * constructor registers the task's provide and members keys. attach resolves the
 * AbstractUserUtilities binding and the members binding for Task, and getDependencies reports both
 * for validation. get creates a task and passes it to injectMembers, which assigns userUtilities
 * and then lets the Task binding fill the inherited fields. Until attach has run, both binding
 * fields are null, so it must precede get and injectMembers.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SendLoginEmailTask$$InjectAdapter extends Binding<SendLoginEmailTask> implements Provider<SendLoginEmailTask>, MembersInjector<SendLoginEmailTask> {
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<Task> supertype;

  public SendLoginEmailTask$$InjectAdapter() {
    // Because of the false flag, the binding is not a singleton and each get creates a new task.
    super("com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask", "members/com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask", false, com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask.class);
  }

  @Override
  public void attach(Linker linker) {
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask.class, com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask$$InjectAdapter.class.getClassLoader());
    // The members/ key requests only Task's field injection, not a constructor binding for Task.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask.class, com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SendLoginEmailTask get() {
    SendLoginEmailTask result = new SendLoginEmailTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SendLoginEmailTask object) {
    object.userUtilities = userUtilities.get();
    supertype.injectMembers(object);
  }

}
