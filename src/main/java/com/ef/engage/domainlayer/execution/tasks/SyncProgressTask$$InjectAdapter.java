package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Inject} annotated members in class com.ef.engage.domainlayer.execution.tasks.SyncProgressTask.
 * Note that this class has only those members that can be reached from the
 * {@link #get get()} entry point. Members directly reachable only
 * from a {@link MembersInjector#injectMembers MembersInjector}
 * requested from the {@link Injector} are omitted.
 *
 * Members injections methods are used by InjectAdapters to assign values to
 * {@code @Inject} fields and to call {@code @Inject} methods. Members
 * injection methods are used by MembersInjectors to do the same for an
 * existing instance.
 *
 * Factory methods return a new instance of the class, injecting the dependencies of its constructor.
 */
public final class SyncProgressTask$$InjectAdapter extends Binding<SyncProgressTask> implements Provider<SyncProgressTask>, MembersInjector<SyncProgressTask> {
  /**
   * These bindings stay null until attach() runs, and get() and injectMembers() depend on them.
   */
  private Binding<User> user;
  private Binding<Courseware> courseware;
  private Binding<AbstractProgressUtilities> progressUtilities;
  private Binding<Task> supertype;

  public SyncProgressTask$$InjectAdapter() {
    // The "members/" key serves member injection on an existing task. False marks the binding as
    // not a singleton, and get() builds a new task on every call.
    super("com.ef.engage.domainlayer.execution.tasks.SyncProgressTask", "members/com.ef.engage.domainlayer.execution.tasks.SyncProgressTask", false, SyncProgressTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    user = (Binding<User>)linker.requestBinding("com.ef.engage.domainlayer.model.User", SyncProgressTask.class, SyncProgressTask$$InjectAdapter.class.getClassLoader());
    courseware = (Binding<Courseware>)linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", SyncProgressTask.class, SyncProgressTask$$InjectAdapter.class.getClassLoader());
    progressUtilities = (Binding<AbstractProgressUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", SyncProgressTask.class, SyncProgressTask$$InjectAdapter.class.getClassLoader());
    // This requests Task's members binding, so fields declared on Task are filled as well. The
    // flags allow Task to have no injected members.
    supertype = (Binding<Task>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", SyncProgressTask.class, SyncProgressTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally gather class dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go in the members set, because the task is filled through fields and never through
    // constructor arguments.
    injectMembersBindings.add(user);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(progressUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of this class.
   */
  @Override public SyncProgressTask get() {
    // The constructor already injects through the domain graph, so the fields end up assigned
    // twice, the second time from these bindings.
    SyncProgressTask result = new SyncProgressTask();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * this will also invoke {@code injectMembers} on the super classes.
   */
  @Override public void injectMembers(SyncProgressTask object) {
    object.user = user.get();
    object.courseware = courseware.get();
    object.progressUtilities = progressUtilities.get();
    // Subclass fields are assigned before Task's own fields.
    supertype.injectMembers(object);
  }

}
