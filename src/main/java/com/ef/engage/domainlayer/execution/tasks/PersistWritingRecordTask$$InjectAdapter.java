/*
 * Wires PersistWritingRecordTask into the Dagger object graph. The constructor registers the
 * task's provide key and members key. attach resolves the AbstractProgressUtilities binding and
 * the binding for Task's own injected members, and getDependencies hands both to the graph for
 * checking. get creates a task and runs injectMembers on it, which sets the progressUtilities
 * field and then delegates to the Task members binding for inherited fields. attach must run
 * first, since the two binding fields start out null.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PersistWritingRecordTask$$InjectAdapter extends Binding<PersistWritingRecordTask> implements Provider<PersistWritingRecordTask>, MembersInjector<PersistWritingRecordTask> {
  private Binding<AbstractProgressUtilities> progressUtilities;
  private Binding<Task> supertype;

  public PersistWritingRecordTask$$InjectAdapter() {
    // Passing false means the binding is not a singleton, so each get returns a separate task.
    super("com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask", "members/com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask", false, com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask.class);
  }

  @Override
  public void attach(Linker linker) {
    progressUtilities = (Binding<AbstractProgressUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask.class, com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask$$InjectAdapter.class.getClassLoader());
    // The members/ key asks only for Task's field injection, not for a way to construct a Task.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask.class, com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(progressUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PersistWritingRecordTask get() {
    PersistWritingRecordTask result = new PersistWritingRecordTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PersistWritingRecordTask object) {
    object.progressUtilities = progressUtilities.get();
    supertype.injectMembers(object);
  }

}
