package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Inject} annotated members in class com.ef.engage.domainlayer.execution.tasks.WritingStatusTask.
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
public final class WritingStatusTask$$InjectAdapter extends Binding<WritingStatusTask> implements Provider<WritingStatusTask>, MembersInjector<WritingStatusTask> {
  /**
   * These bindings stay null until attach() runs, and get() and injectMembers() depend on them.
   */
  private Binding<AbstractProgressUtilities> progressUtilities;
  private Binding<Task> supertype;

  public WritingStatusTask$$InjectAdapter() {
    // The "members/" key serves member injection on an existing task. False marks the binding as
    // not a singleton, and get() returns a new task on every call.
    super("com.ef.engage.domainlayer.execution.tasks.WritingStatusTask", "members/com.ef.engage.domainlayer.execution.tasks.WritingStatusTask", false, WritingStatusTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    progressUtilities = (Binding<AbstractProgressUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", WritingStatusTask.class, WritingStatusTask$$InjectAdapter.class.getClassLoader());
    // This requests Task's members binding, so fields declared on Task are filled too. The flags
    // allow Task to have no injected members.
    supertype = (Binding<Task>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", WritingStatusTask.class, WritingStatusTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally gather class dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(progressUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of this class.
   */
  @Override public WritingStatusTask get() {
    // The constructor already injects through the domain graph, so progressUtilities ends up
    // assigned twice.
    WritingStatusTask result = new WritingStatusTask();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * this will also invoke {@code injectMembers} on the super classes.
   */
  @Override public void injectMembers(WritingStatusTask object) {
    object.progressUtilities = progressUtilities.get();
    // The subclass field is assigned before Task's own fields.
    supertype.injectMembers(object);
  }

}
