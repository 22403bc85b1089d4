/*
 * Wires SendUserFeedbackTask into the Dagger object graph. attach asks the linker for the
 * AbstractUserUtilities binding and for the binding of Task's own injected fields. getDependencies
 * adds both to the members-injection set so the graph can check them. get builds a task and runs
 * injectMembers on it. injectMembers sets userUtilities first and then delegates to the Task
 * members binding for the inherited fields. Calling get or injectMembers before attach would find
 * both binding fields still null.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SendUserFeedbackTask$$InjectAdapter extends Binding<SendUserFeedbackTask> implements Provider<SendUserFeedbackTask>, MembersInjector<SendUserFeedbackTask> {
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<Task> supertype;

  public SendUserFeedbackTask$$InjectAdapter() {
    // The false value marks the binding as not a singleton, so each get returns its own task.
    super("com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask", "members/com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask", false, com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask.class);
  }

  @Override
  public void attach(Linker linker) {
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask.class, com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask.class, com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These bindings are reported as members-injection dependencies because they fill fields, not
    // constructor arguments.
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SendUserFeedbackTask get() {
    SendUserFeedbackTask result = new SendUserFeedbackTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SendUserFeedbackTask object) {
    object.userUtilities = userUtilities.get();
    supertype.injectMembers(object);
  }

}
