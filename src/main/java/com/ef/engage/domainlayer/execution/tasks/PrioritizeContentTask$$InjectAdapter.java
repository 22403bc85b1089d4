/*
 * Connects PrioritizeContentTask to the Dagger object graph. attach looks up a binding for
 * AbstractDownloadUtilities and another for the fields Task injects itself, and getDependencies
 * lists both so the graph can validate them. get constructs a new task and runs injectMembers on
 * it. injectMembers assigns downloadUtilities first and then passes the object to the Task members
 * binding for the inherited fields. Both binding fields stay null until attach has run, so attach
 * must come before get or injectMembers.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PrioritizeContentTask$$InjectAdapter extends Binding<PrioritizeContentTask> implements Provider<PrioritizeContentTask>, MembersInjector<PrioritizeContentTask> {
  private Binding<AbstractDownloadUtilities> downloadUtilities;
  private Binding<Task> supertype;

  public PrioritizeContentTask$$InjectAdapter() {
    // The false argument declares the binding non-singleton, so each get produces a fresh task.
    super("com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask", "members/com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask", false, com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask.class);
  }

  @Override
  public void attach(Linker linker) {
    downloadUtilities = (Binding<AbstractDownloadUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities", com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask.class, com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask.class, com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as members-injection dependencies, since they only fill fields
    // after construction.
    injectMembersBindings.add(downloadUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PrioritizeContentTask get() {
    PrioritizeContentTask result = new PrioritizeContentTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PrioritizeContentTask object) {
    object.downloadUtilities = downloadUtilities.get();
    supertype.injectMembers(object);
  }

}
