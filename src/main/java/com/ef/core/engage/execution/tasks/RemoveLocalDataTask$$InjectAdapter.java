/*
 * Supplies Dagger's runtime linker with a binding for RemoveLocalDataTask. attach resolves
 * bindings for the user utilities and the download progress utilities, plus a members binding for
 * Task. getDependencies reports all three for member injection. get constructs a task and fills it
 * through injectMembers. attach has to run before get or injectMembers, because both dereference
 * the binding fields it sets.
 */
package com.ef.core.engage.execution.tasks;

import com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUserUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@code RemoveLocalDataTask} instances and injects their members.
 */
public final class RemoveLocalDataTask$$InjectAdapter extends Binding<RemoveLocalDataTask>
    implements Provider<RemoveLocalDataTask>, MembersInjector<RemoveLocalDataTask> {
  private Binding<AbstractEngageUserUtilities> engageUserUtilities;
  private Binding<AbstractDownloadProgressUtilities> downloadProgressUtilities;
  private Binding<Task> supertype;

  public RemoveLocalDataTask$$InjectAdapter() {
    // Provide key and members key for the task class; false means a new instance per get call
    // rather than a singleton.
    super("com.ef.core.engage.execution.tasks.RemoveLocalDataTask", "members/com.ef.core.engage.execution.tasks.RemoveLocalDataTask", false, RemoveLocalDataTask.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype's members.
   */
  @Override public void attach(Linker linker) {
    engageUserUtilities = (Binding<AbstractEngageUserUtilities>) linker.requestBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUserUtilities", RemoveLocalDataTask.class, RemoveLocalDataTask$$InjectAdapter.class.getClassLoader());
    downloadProgressUtilities = (Binding<AbstractDownloadProgressUtilities>) linker.requestBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities", RemoveLocalDataTask.class, RemoveLocalDataTask$$InjectAdapter.class.getClassLoader());
    // Requests only Task's injected members, under the members/ key, rather than a provider for
    // Task.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", RemoveLocalDataTask.class, RemoveLocalDataTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Adds the bindings needed for member injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are added, because construction needs no arguments.
    injectMembersBindings.add(engageUserUtilities);
    injectMembersBindings.add(downloadProgressUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override public RemoveLocalDataTask get() {
    // The RemoveLocalDataTask constructor already injects itself from the domain graph, so
    // injectMembers assigns these fields a second time.
    RemoveLocalDataTask result = new RemoveLocalDataTask();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RemoveLocalDataTask object) {
    object.engageUserUtilities = engageUserUtilities.get();
    object.downloadProgressUtilities = downloadProgressUtilities.get();
    // Runs after the subclass fields so that Task's own members are injected too.
    supertype.injectMembers(object);
  }
}
