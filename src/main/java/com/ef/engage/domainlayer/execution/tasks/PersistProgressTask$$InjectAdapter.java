/*
 * Lets the Dagger object graph create PersistProgressTask instances and fill their injected
 * fields. attach asks the linker for two bindings, one for AbstractProgressUtilities and one for
 * the members that Task injects itself, and getDependencies reports both so the graph can check
 * them. get builds a task with its no-argument constructor and passes it to injectMembers, which
 * sets progressUtilities first and then lets the Task binding fill the inherited fields. attach
 * has to run before get or injectMembers, because both binding fields are null until then.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PersistProgressTask$$InjectAdapter extends Binding<PersistProgressTask> implements Provider<PersistProgressTask>, MembersInjector<PersistProgressTask> {
  private Binding<AbstractProgressUtilities> progressUtilities;
  private Binding<Task> supertype;

  public PersistProgressTask$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new task.
    super("com.ef.engage.domainlayer.execution.tasks.PersistProgressTask", "members/com.ef.engage.domainlayer.execution.tasks.PersistProgressTask", false, com.ef.engage.domainlayer.execution.tasks.PersistProgressTask.class);
  }

  @Override
  public void attach(Linker linker) {
    progressUtilities = (Binding<AbstractProgressUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", com.ef.engage.domainlayer.execution.tasks.PersistProgressTask.class, com.ef.engage.domainlayer.execution.tasks.PersistProgressTask$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", com.ef.engage.domainlayer.execution.tasks.PersistProgressTask.class, com.ef.engage.domainlayer.execution.tasks.PersistProgressTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members-injection set, not the get set, because they fill fields
    // rather than constructor arguments.
    injectMembersBindings.add(progressUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PersistProgressTask get() {
    PersistProgressTask result = new PersistProgressTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PersistProgressTask object) {
    object.progressUtilities = progressUtilities.get();
    supertype.injectMembers(object);
  }

}
