package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link DownloadFlow}s constructor and members injections.
 */
public final class DownloadFlow$$InjectAdapter extends Binding<DownloadFlow>
    implements Provider<DownloadFlow>, MembersInjector<DownloadFlow> {
  private Binding<Task> loadActivities;
  private Binding<Task> download;
  private Binding<Flow> supertype;

  public DownloadFlow$$InjectAdapter() {
    // The first two strings are the provider and members keys. The false means each get builds a
    // new flow rather than reusing a single instance.
    super("com.ef.engage.domainlayer.execution.flows.DownloadFlow", "members/com.ef.engage.domainlayer.execution.flows.DownloadFlow", false, DownloadFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // These keys must match the @Named values on the fields. Renaming a qualifier on one side
    // alone leaves the binding unresolved.
    loadActivities = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=loadActivities)/com.ef.engage.domainlayer.workflow.Task", DownloadFlow.class, getClass().getClassLoader());
    download = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=downloadTask)/com.ef.engage.domainlayer.workflow.Task", DownloadFlow.class, getClass().getClassLoader());
    // Flow's members are requested without requiring it to have injections of its own, so a Flow
    // with no injected fields still links.
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", DownloadFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings this binding depends upon to the members
   * injection set.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the constructor takes no injected arguments.
    injectMembersBindings.add(loadActivities);
    injectMembersBindings.add(download);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the task fields, then the members of the supertype.
   */
  @Override
  public void injectMembers(DownloadFlow object) {
    object.loadActivities = loadActivities.get();
    object.download = download.get();
    // Flow's members are injected after the subclass fields.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance for this binding. It must include a call to
   * {@link #injectMembers} on that instance.
   */
  @Override
  public DownloadFlow get() {
    // The constructor already injects through the domain graph. injectMembers then assigns the
    // task fields again, so the tasks kept are the ones from this adapter's bindings.
    DownloadFlow result = new DownloadFlow();
    injectMembers(result);
    return result;
  }
}
