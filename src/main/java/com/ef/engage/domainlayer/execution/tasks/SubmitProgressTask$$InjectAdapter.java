/*
 * Lets the Dagger object graph create SubmitProgressTask and set its progressUtilities field. The
 * constructor registers the provide and members keys. attach resolves the
 * AbstractProgressUtilities binding and the Task members binding, and getDependencies reports both
 * so the graph can validate them. get constructs a task and passes it to injectMembers, which
 * assigns progressUtilities and then has the Task binding inject the inherited fields. attach must
 * run before the other two methods, because the binding fields start as null.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SubmitProgressTask$$InjectAdapter extends Binding<SubmitProgressTask> implements Provider<SubmitProgressTask>, MembersInjector<SubmitProgressTask> {
  private Binding<AbstractProgressUtilities> progressUtilities;
  private Binding<Task> supertype;

  public SubmitProgressTask$$InjectAdapter() {
    // With false here the binding is not a singleton, so every get yields a separate task.
    super("com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask", "members/com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask", false, com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask.class);
  }

  @Override
  public void attach(Linker linker) {
    progressUtilities = (Binding<AbstractProgressUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask.class, com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask$$InjectAdapter.class.getClassLoader());
    // The members/ key asks for Task's field injection only, not for a way to build a Task.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask.class, com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(progressUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SubmitProgressTask get() {
    SubmitProgressTask result = new SubmitProgressTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SubmitProgressTask object) {
    object.progressUtilities = progressUtilities.get();
    supertype.injectMembers(object);
  }

}
