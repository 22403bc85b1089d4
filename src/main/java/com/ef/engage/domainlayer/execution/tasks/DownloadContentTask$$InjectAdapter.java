package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation that is used to construct injectable types via the constructor and assign their
 * dependencies.
 */
public final class DownloadContentTask$$InjectAdapter extends Binding<DownloadContentTask>
    implements Provider<DownloadContentTask>, MembersInjector<DownloadContentTask> {

  /**
   * These are set in attach and stay null until then, so get() and injectMembers need attach to
   * have run first.
   */
  private Binding<Courseware> courseware;
  private Binding<AbstractDownloadUtilities> downloadUtilities;
  private Binding<Task> supertype;

  public DownloadContentTask$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.tasks.DownloadContentTask", "members/com.ef.engage.domainlayer.execution.tasks.DownloadContentTask", NOT_SINGLETON, DownloadContentTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time according to their
   * dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Binding<Courseware> is a field-only dependency of type, so it should be a member injection.
    // Binding<AbstractDownloadUtilities> is a field-only dependency of type, so it should be a member injection.
    // Binding<Task> is a supertype dependency of type, so it should be a members injection.
    courseware = (Binding<Courseware>)linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", DownloadContentTask.class, DownloadContentTask$$InjectAdapter.class.getClassLoader());
    downloadUtilities = (Binding<AbstractDownloadUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities", DownloadContentTask.class, DownloadContentTask$$InjectAdapter.class.getClassLoader());
    // The members-only Task binding fills the fields declared on Task, after the subclass fields.
    supertype = (Binding<Task>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", DownloadContentTask.class, DownloadContentTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field or supertype dependencies; getBindings stays empty because construction
    // needs no injected arguments.
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(downloadUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DownloadContentTask get() {
    // The constructor injects through the domain graph; injectMembers then overwrites those fields
    // with this adapter's linked values.
    DownloadContentTask result = new DownloadContentTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DownloadContentTask object) {
    object.courseware = courseware.get();
    object.downloadUtilities = downloadUtilities.get();
    // Task members are injected last, after courseware and downloadUtilities.
    supertype.injectMembers(object);
  }

}
